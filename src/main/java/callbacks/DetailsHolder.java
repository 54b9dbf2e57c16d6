package callbacks;

/**
 * Listener handed to list adapters: type says which screen and list it serves, target is that
 * screen and items the list shown, which the click handlers (ClickListener, ItemClickListener)
 * read back. Types: 12 cast of a movie, 15 player choices, 16 settings entries.
 */
public final class DetailsHolder {

    public final int type;
    public final Object target;
    public final Object items;

    public DetailsHolder(int type, Object target, Object items) {
        this.type = type;
        this.target = target;
        this.items = items;
    }
}
