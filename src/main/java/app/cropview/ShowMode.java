/*
 * Three modes, each with a fixed id from 1 to 3 that getId returns.
 */
package app.cropview;

public enum ShowMode {
    SHOW_ALWAYS(1), SHOW_ON_TOUCH(2), NOT_SHOW(3);

    private final int ID;

    ShowMode(int id) {
        this.ID = id;
    }

    public int getId() {
        return ID;
    }
}
