package app.helper;

/** Callback of the multi-screen layout picker: show the layouts, then save the chosen one. */
public interface ScreenSelectListener {

    void showScreenLayout();

    void saveScreenSetting(int screen);
}
