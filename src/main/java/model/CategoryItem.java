package model;

/**
 * A category of live, movie or series content: the server's category_id and category_name. The
 * built-in entries use the ids "01" (all), "02" (favourites) and "03" (recent); playlist groups
 * have no id and are told apart by name.
 */
public final class CategoryItem {

    public final String categoryId;
    public final String categoryName;
    /** Checked state in the category filter list. */
    public boolean selected;

    public CategoryItem(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
