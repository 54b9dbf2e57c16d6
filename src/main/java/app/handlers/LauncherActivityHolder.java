package app.handlers;

import lantevik.welmetro.activity.LauncherActivity;

/**
 * A lightweight class to hold only the LauncherActivity instance.
 */
public final class LauncherActivityHolder {
    /**
     * This is the only state the holder keeps. The holder adds no behaviour of its own.
     */
    public final LauncherActivity activity;

    public LauncherActivityHolder(LauncherActivity activity) {
        this.activity = activity;
    }
}
