package dialogs;

/** Marks a screen callback that its list dialogs report to. */
public interface DialogCallback {
}
