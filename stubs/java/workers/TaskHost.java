// Stands in for a library internal merged by R8: a host whose work a posted runnable resumes.
package workers;

/** Resumes its work. */
public interface TaskHost {
    void resume();
}
