/*
 * Click handler for the movie screen, chosen by mode: mode 0 shows DialogHelper dialog 2 with a
 * MovieActivityCallback of mode 1, mode 1 opens search, mode 2 opens the category filter, and any
 * other mode closes the screen.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import dialogs.DialogHelper;

import lantevik.welmetro.activity.FilterCategoriesActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SearchActivity;

public final class MovieClickListener implements View.OnClickListener {

    public final int mode;
    public final MovieActivity activity;

    public MovieClickListener(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int defaultMode = MovieActivity.defaultMode;
                DialogHelper.show(activity, 2, new MovieActivityCallback(activity, 1));
                break;
            case 1:
                int defaultMode1 = MovieActivity.defaultMode;
                Intent searchIntent = new Intent(activity, SearchActivity.class);
                // pageType must not be null here. A "playlist" page searches as "MoviePlaylist";
                // any other page searches as "Movie".
                if (activity.pageType.equals("playlist")) {
                    searchIntent.putExtra("page", "MoviePlaylist");
                } else {
                    searchIntent.putExtra("page", "Movie");
                }
                activity.startActivity(searchIntent);
                break;
            case 2:
                int defaultMode2 = MovieActivity.defaultMode;
                Intent intent = new Intent(activity, FilterCategoriesActivity.class);
                intent.putExtra("cat_type", "movie");
                // The filter screen is launched through refreshLauncher, not startActivity, so its
                // result reaches the callback registered for that launcher.
                activity.refreshLauncher.launch(intent);
                break;
            default:
                int defaultMode3 = MovieActivity.defaultMode;
                activity.finish();
                break;
        }
    }
}
