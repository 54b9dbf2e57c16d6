/*
 * Callback taking the position of a selected item; the mode 0 CardGridAdapter constructor accepts
 * it.
 */
package app.welmetro.adapter;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
