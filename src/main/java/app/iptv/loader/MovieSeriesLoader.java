/*
 * Loads one page of movies or series for a list screen: the constructor fixes the mode and type
 * picks the source. Types 1 and 2 read favourite and recent lists from StreamDatabase, type 3
 * takes 50 entries of the whole cache after sorting, and any other type pages through one category
 * at 15 per page. checkExpiry calls the Action's onStart, runTask fills the shared items list and
 * returns "1" or "0", and onResult passes both to onEnd.
 */
package app.iptv.loader;

import model.MovieItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import actions.Action;

import app.executor.AppHelper;
import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;
import app.iptv.cache.StreamDatabase;

import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;

import app.core.KeyComparator;

public final class MovieSeriesLoader extends TaskExecutor {

    /**
     * 1 reads favourites, 2 recent items, 3 a sorted cut of everything, and any other value a
     * category page.
     */
    public final int type;
    public final String categoryId;
    /**
     * One-based: page 1 starts at offset 0.
     */
    public final int page;
    /**
     * Untyped so it can hold movies or series; runTask appends to it and onResult hands this same
     * list to the callback.
     */
    public final ArrayList items = new ArrayList<>();
    public final StreamCache streamCache;
    public final StreamDatabase database;
    public final Object callback;
    public final int mode;

    /**
     * The two constructors differ only in mode, which picks the movie or series queries and
     * preference keys; both open the cache and the shared database instance.
     */
    public MovieSeriesLoader(MovieActivity requireActivity, int page, String id, int type, Action jsonListCallback) {
        this.mode = 0;
        this.callback = jsonListCallback;
        this.type = type;
        this.categoryId = id;
        this.page = page;
        this.streamCache = new StreamCache(requireActivity);
        this.database = StreamDatabase.getInstance(requireActivity);
    }

    public MovieSeriesLoader(SeriesActivity requireActivity, int page, String id, int type, Action jsonListCallback) {
        this.mode = 1;
        this.callback = jsonListCallback;
        this.type = type;
        this.categoryId = id;
        this.page = page;
        this.streamCache = new StreamCache(requireActivity);
        this.database = StreamDatabase.getInstance(requireActivity);
    }

    @Override
    public final void checkExpiry() {
        // default sits with case 0, so any mode other than 1 is handled as movies.
        switch (mode) {
            case 1: /* series */
                ((Action) callback).onStart();

                super.checkExpiry();
                break;

            default:
            case 0: /* movie */
                ((Action) callback).onStart();
                super.checkExpiry();
                break;
        }
    }

    @Override
    public final String runTask() {
        String result = "0";
        // Types 1 to 3 are one page: a later page is empty, which ends the screen's paging.
        if (type >= 1 && type <= 3 && page > 1) {
            return "1";
        }

        switch (mode) {
            case 1: /* series */
                try {
                    if (type == 1) {
                        // The series_order preference is passed to getSeries along with the table
                        // name.
                        List pojoArrayList  = database.getSeries("fav_series", streamCache.getBooleanPref("series_order"));
                        items.addAll(pojoArrayList);
                    } else if (type == 2) {
                        List  pojoArrayList = database.getSeries("recent_series", streamCache.getBooleanPref("series_order"));
                        items.addAll(pojoArrayList);
                    } else if (type == 3) {
                        List videoArrayList = streamCache.getAllSeries();

                        ArrayList tempList = new ArrayList<>(videoArrayList);
                        if (tempList.isEmpty()) {
                            return result;
                        }
                        // Sorting with KeyComparator(19) and reversing flips its order before the
                        // first 50 are kept; when series_order is set, those 50 are reversed
                        // again.
                        Collections.sort(tempList, new KeyComparator(19));
                        Collections.reverse(tempList);
                        items.addAll(tempList.subList(0, Math.min(50, tempList.size())));
                        if (Boolean.TRUE.equals(streamCache.getBooleanPref("series_order")) && !items.isEmpty()) {
                            Collections.reverse(items);
                        }
                    } else {
                        List videoArrayList = new ArrayList<>();
                        if (categoryId != null && !categoryId.isEmpty()) {
                            // A null or empty category id, or one missing from the map, leaves the
                            // list empty and returns "0".
                            List categoryList = (List) ((HashMap) streamCache.getSeriesByCategory()).get(categoryId);
                            if (categoryList != null) {
                                videoArrayList.addAll(categoryList);
                            }
                        }

                        ArrayList tempList = new ArrayList<>(videoArrayList);
                        if (tempList.isEmpty()) {
                            return result;
                        }
                        // Reversal happens before paging, so series_order changes which entries
                        // land on each page, not only their order within it.
                        if (Boolean.TRUE.equals(streamCache.getBooleanPref("series_order"))) {
                            Collections.reverse(tempList);
                        }

                        // 15 items per page
                        int perPageVideo = (page - 1) * 15;

                        // Page 3 gives offset 30 and takes entries 30 to 44, or 30 to 39 if the
                        // category has 40; once the offset exceeds the list size, subList throws
                        // and the catch leaves "0".
                        items.addAll(tempList.subList(perPageVideo, Math.min(perPageVideo + 15, tempList.size())));
                    }
                    result = "1";
                } catch (Exception e) {
                    Random mRandom = AppHelper.random;
                }
                break;

            default:
            case 0: /* movie */
                try {
                    if (type == 1) {
                        // Movies mirror series with the fav_movie and recent_movie tables and the
                        // movie_order preference.
                        List<MovieItem> pojoArrayList = database.getMovies("fav_movie", streamCache.getBooleanPref("movie_order"));
                        items.addAll(pojoArrayList);
                    } else if (type == 2) {
                        items.addAll(database.getMovies("recent_movie", streamCache.getBooleanPref("movie_order")));
                    } else if (type == 3) {
                        List<MovieItem> videoArrayList = streamCache.getAllMovies();

                        ArrayList<MovieItem> tempList = new ArrayList<>(videoArrayList);
                        if (tempList.isEmpty()) {
                            return result;
                        }
                        // Same ranking as series, using KeyComparator(18) and movie_order.
                        Collections.sort(tempList, new KeyComparator(18));
                        Collections.reverse(tempList);
                        items.addAll(tempList.subList(0, Math.min(50, tempList.size())));
                        if (Boolean.TRUE.equals(streamCache.getBooleanPref("movie_order"))) {
                            Collections.reverse(items);
                        }
                    } else {
                        // Unlike series, the id goes straight to getMoviesByCategory with no null
                        // or empty check.
                        List<MovieItem> videoArrayList = streamCache.getMoviesByCategory(categoryId);

                        ArrayList<MovieItem> tempList = new ArrayList<>(videoArrayList);
                        if (tempList.isEmpty()) {
                            return result;
                        }
                        if (Boolean.TRUE.equals(streamCache.getBooleanPref("movie_order"))) {
                            Collections.reverse(tempList);
                        }

                        // 15 items per page
                        int perPageVideo = (page - 1) * 15;

                        // The loop stops at the list size, so a page past the end adds nothing and
                        // still returns "1": page 4 of 40 movies starts at 45.
                        for (int i = perPageVideo; i < Math.min(perPageVideo + 15, tempList.size()); i++) {
                            items.add(tempList.get(i));
                        }
                    }
                    result = "1";
                } catch (Exception e) {
                    Random mRandom = AppHelper.random;
                }
                break;

        }
        // Types 1 and 2 return "1" even for empty lists; only type 3 and category paging report
        // "0" for an empty source.
        return result;
    }

    @Override
    public final void onResult(Object o) {
        String s = (String) o;
        // Both branches make the same call, so mode has no effect here.
        switch (mode) {
            case 1: /* series */
                ((Action) callback).onEnd(s, items);
                break;

            default:
            case 0: /* movie */
                ((Action) callback).onEnd(s, items);
                break;
        }
    }
}
