/*
 * Opens CatchUpLiveActivity for the category at a clicked or selected position, passing its id and
 * name as the cat_id and cat_name extras; onPositionSelected simply reuses onItemClick.
 */
package app.handlers;

import android.content.Intent;

import app.welmetro.adapter.PositionListener;
import callback.ItemClickListener;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;

public final class CatchUpListener implements ItemClickListener, PositionListener {

    public final CatchUpActivity activity;

    public CatchUpListener(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, CatchUpLiveActivity.class);
        // position indexes activity.arrayList directly, so it must be within the list's bounds or
        // get throws IndexOutOfBoundsException.
        intent.putExtra("cat_id", activity.arrayList.get(position).categoryId);
        intent.putExtra("cat_name", activity.arrayList.get(position).categoryName);
        activity.startActivity(intent);
    }

    @Override
    public void onPositionSelected(int position) {
        onItemClick(position);
    }
}
