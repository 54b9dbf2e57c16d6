package actions;

import java.util.ArrayList;

import app.handlers.MovieLoadCallback;
import lantevik.welmetro.activity.MovieActivity;

/**
 * Callback handed to loaders, tasks, adapters and result launchers; type says which screen and
 * use it serves, and target is that screen (the tasks read it back). Types: 12 playlist save,
 * 15 downloads list, 20 playlist categories, 21 gallery images, 23 local storage settings result,
 * 24 movie pages, 27 series pages, 29 device accounts.
 */
public class Action {

    public final int type;
    public final Object target;

    public Action(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /** A page load starts. Type 24: as the movie screen's own page callback. */
    public void onStart() {
        if (type == 24) {
            new MovieLoadCallback((MovieActivity) target, 1).onStart();
        }
    }

    /** A page load ended with result "1" (success) and the items. Type 24: appends the movies. */
    public void onEnd(String result, ArrayList items) {
        if (type == 24) {
            new MovieLoadCallback((MovieActivity) target, 1).onEnd(result, items);
        }
    }
}
