package app.handlers;

import lantevik.welmetro.activity.CatchUpEpgActivity;

/**
 * Holds the {@link CatchUpEpgActivity} handed to its EPG list adapter.
 */
public final class EpgActivityHolder {

    /**
     * Set once: the activity whose matched entries the adapter shows.
     */
    public final CatchUpEpgActivity activity;

    public EpgActivityHolder(CatchUpEpgActivity activity) {
        this.activity = activity;
    }
}
