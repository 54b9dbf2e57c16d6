/*
 * Callback that receives the position of a selected item as an int.
 */
package app.welmetro.adapter;

public interface PositionListener {
    void onPositionSelected(int position);
}
