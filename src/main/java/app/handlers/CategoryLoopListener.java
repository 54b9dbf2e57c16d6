package app.handlers;

import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.utils.ui.LoopingLinearLayoutManager;

/**
 * Told when D-pad focus in the live player's category list wraps around: the category it wrapped
 * to becomes the selected one, as a D-pad move does.
 */
public final class CategoryLoopListener implements LoopingLinearLayoutManager.OnLoopListener {

    public final ExoPlayerLiveActivity activity;

    public CategoryLoopListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoop(int position) {
        activity.currentCategoryIndex = position;
        activity.updateCategorySelection();
    }
}
