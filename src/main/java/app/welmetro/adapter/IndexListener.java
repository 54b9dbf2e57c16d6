/*
 * Callback that receives one int index when an index is selected.
 */
package app.welmetro.adapter;

public interface IndexListener {
    void onIndexSelected(int index);
}
