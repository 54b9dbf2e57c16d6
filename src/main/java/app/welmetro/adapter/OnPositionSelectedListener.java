/*
 * Single-method callback that takes an int position; GridAdapter's stream-tile mode receives one
 * in its constructor.
 */
package app.welmetro.adapter;

public interface OnPositionSelectedListener {
    void onItemSelected(int position);
}
