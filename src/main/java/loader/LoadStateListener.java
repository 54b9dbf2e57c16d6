package loader;

/** The view side of a section load: put the section back to its idle look, hide its progress. */
public interface LoadStateListener {

    void resetView();

    void hideProgress();
}
