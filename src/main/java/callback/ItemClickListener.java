package callback;

/**
 * Called with the position of the clicked item.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
