package app.welmetro.item;

import java.io.Serializable;

/**
 * A chip of a date or season strip: the label shown and the id it stands for (for dates the
 * "yyyy-MM-dd" day).
 */
public final class DateItem implements Serializable {

    public final String label;
    public final String id;

    public DateItem(String label, String id) {
        this.label = label;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
}
