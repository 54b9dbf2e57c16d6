/*
 * Callback that receives a single int value for a selected item.
 */
package app.welmetro.adapter;

public interface ValueListener {
    void onItemSelected(int value);
}
