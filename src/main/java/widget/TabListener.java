package widget;

import callback.ItemClickListener;

/** Callback of a tab or page of items: called with the position of the opened item. */
public interface TabListener extends ItemClickListener {
}
