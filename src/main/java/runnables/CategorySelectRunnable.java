package runnables;

import lantevik.welmetro.activity.FilterActivity;

/**
 * Mode 0 (FilterItemHandler mode 0, a chosen row) selects the category at index. Otherwise, posted
 * by FilterActivity.selectCategory: the grid starts over from page 1 and its first page is loaded.
 */
public final class CategorySelectRunnable implements Runnable {

    public final FilterActivity activity;
    public final int index;
    public final int mode;

    public CategorySelectRunnable(FilterActivity activity, int index, int mode) {
        this.activity = activity;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.selectCategory(index);
            return;
        }
        activity.items.clear();
        if (activity.filterAdapter != null) {
            activity.filterAdapter.notifyDataSetChanged();
        }
        activity.isOver = Boolean.FALSE;
        activity.hasLoaded = Boolean.FALSE;
        activity.pageNumber = 1;
        activity.loadFilters();
    }
}
