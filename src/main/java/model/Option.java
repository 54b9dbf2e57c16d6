package model;

/**
 * One choice of a settings option list: its value and the label shown for it.
 */
public final class Option {

    public final int id;
    public final String name;

    public Option(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
