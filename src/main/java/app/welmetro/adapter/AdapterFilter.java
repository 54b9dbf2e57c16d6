/*
 * Filters search results for four adapter shapes, and mode chooses the adapter cast, the source
 * list, the matched field and the target list. Android runs performFiltering off the main thread,
 * then passes its FilterResults to publishResults on the main thread. publishResults stores the
 * list in the adapter and redraws it. Matching lowercases both the query and the field and keeps
 * items whose field contains the query, so "news" matches "World News". An empty query skips
 * matching and returns the source list object itself, so the adapter shows its full list again.
 */
package app.welmetro.adapter;

import android.widget.Filter;

import java.util.ArrayList;

import model.CategoryItem;
import model.StreamItem;
import model.TitledItem;
import app.welmetro.ui.ItemHolder;
import androidx.recyclerview.widget.RecyclerView;

// mode selects which adapter type and which of its lists is filtered
public final class AdapterFilter extends Filter {

	/**
	 * 0 filters ItemAdapter categories and 1 filters CategoryAdapter categories. 2 filters
	 * ItemHolder stream items by name, and any other value filters ItemHolder titled items.
	 */
	public final int mode;
	public final RecyclerView.Adapter adapter;

	public AdapterFilter(RecyclerView.Adapter adapter, int mode) {
		super();
		this.mode = mode;
		this.adapter = adapter;
	}

	@Override
	public final FilterResults performFiltering(CharSequence constraint) {
		String query;
        return switch (mode) {
            case 0 -> {
                String categoryQuery = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // Matches are added in source order, so the filtered list keeps the original
                // ordering.
                if (!categoryQuery.isEmpty()) {
                    ArrayList<CategoryItem> tempList = new ArrayList<>();
                    for (int i = 0, j = ((ItemAdapter) adapter).allItems.size(); i < j; i++) {
                        if (((ItemAdapter) adapter).allItems.get(i).categoryName.toLowerCase().contains(categoryQuery)) {
                            tempList.add(((ItemAdapter) adapter).allItems.get(i));
                        }
                    }
                    result.count = tempList.size();
                    result.values = tempList;
                } else {
                    synchronized (this) {
                        // Returning allItems itself means publishResults makes items and allItems
                        // the same list again.
                        result.values = ((ItemAdapter) adapter).allItems;
                        result.count = ((ItemAdapter) adapter).allItems.size();
                    }
                }
                yield result;
            }
            case 1 -> filterItems(constraint);
            case 2 -> filterRecords(constraint);
            default -> {
                query = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                if (!query.isEmpty()) {
                    ArrayList<TitledItem> tempList = new ArrayList<>();
                    // The default mode reads allItems and matches on title, while mode 2 reads
                    // items and matches on name.
                    for (int i = 0, j = ((ArrayList<?>) ((ItemHolder) adapter).allItems).size(); i < j; i++) {
                        if (((TitledItem) ((ArrayList<?>) ((ItemHolder) adapter).allItems).get(i)).title.toLowerCase().contains(query)) {
                            tempList.add((TitledItem) ((ArrayList<?>) ((ItemHolder) adapter).allItems).get(i));
                        }
                    }
                    result.count = tempList.size();
                    result.values = tempList;
                } else {
                    synchronized (this) {
                        result.values = ((ItemHolder) adapter).allItems;
                        result.count = ((ArrayList<TitledItem>) result.values).size();
                    }
                }
                yield result;
            }
        };

	}

	@Override
	public final void publishResults(CharSequence constraint, FilterResults results) {
		switch (mode) {
			case 0:
				((ItemAdapter) adapter).items = (ArrayList<CategoryItem>) results.values;
				((ItemAdapter) adapter).notifyDataSetChanged();
				break;
			case 1:
				((CategoryAdapter) adapter).items = (ArrayList<CategoryItem>) results.values;
				((CategoryAdapter) adapter).notifyDataSetChanged();
				break;
			case 2:
				((ItemHolder) adapter).primary = (ArrayList<StreamItem>) results.values;
				((ItemHolder) adapter).showFilteredItems();
				break;
			default:
				((ItemHolder) adapter).items = (ArrayList<TitledItem>) results.values;
				((ItemHolder) adapter).showFilteredItems();
				break;
		}
	}

	private FilterResults filterItems(CharSequence constraint) {
		String query = constraint.toString().toLowerCase();
		FilterResults result = new FilterResults();

		if (!query.isEmpty()) {
			ArrayList<CategoryItem> tempList = new ArrayList<>();
			for (int i = 0, j = ((CategoryAdapter) adapter).allItems.size(); i < j; i++) {
				if (((CategoryItem) ((CategoryAdapter) adapter).allItems.get(i)).categoryName.toLowerCase().contains(query)) {
					tempList.add((CategoryItem) ((CategoryAdapter) adapter).allItems.get(i));
				}
			}
			result.count = tempList.size();
			result.values = tempList;
			((CategoryAdapter) adapter).selectionEnabled = false;
		} else {
			synchronized (this) {
				result.values = ((CategoryAdapter) adapter).allItems;
				result.count = ((CategoryAdapter) adapter).allItems.size();
			}
			((CategoryAdapter) adapter).selectionEnabled = true;
		}
		return result;
	}

	private FilterResults filterRecords(CharSequence constraint) {
		String query = constraint.toString().toLowerCase();
		FilterResults result = new FilterResults();

		if (!query.isEmpty()) {
			ArrayList<StreamItem> tempList = new ArrayList<>();
			// The source here is items, the same list that the default mode writes into.
			for (int i = 0, j = ((ArrayList<?>) ((ItemHolder) adapter).items).size(); i < j; i++) {
				if (((StreamItem) ((ArrayList<?>) ((ItemHolder) adapter).items).get(i)).name.toLowerCase().contains(query)) {
					tempList.add((StreamItem) ((ArrayList<?>) ((ItemHolder) adapter).items).get(i));
				}
			}
			result.count = tempList.size();
			result.values = tempList;
		} else {
			synchronized (this) {
				result.values = ((ItemHolder) adapter).items;
				result.count = ((ArrayList<?>) ((ItemHolder) adapter).items).size();
			}
		}
		return result;
	}
}
