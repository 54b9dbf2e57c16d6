/*
 * Callback taking a clicked position; the mode 1 CardGridAdapter constructor accepts it.
 */
package app.welmetro.adapter;

public interface OnPositionClickListener {
    void onPositionClick(int position);
}
