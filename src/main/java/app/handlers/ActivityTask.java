/*
 * Runs one load for one of several screens, chosen by the integer type passed with the activity.
 * checkExpiry prepares the screen, mostly by showing its progress dialog and sometimes hiding the
 * list, then calls the base class. runTask reads from the screen's cache, database, MediaStore or
 * file system into lists held on the activity and returns "1", or "0" when a step throws. onResult
 * dismisses the dialog, wraps the filled list in an adapter and lets the screen refresh its empty
 * state. The activity's lists and fields are the only state these three steps share.
 */
package app.handlers;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.Action;
import app.welmetro.adapter.DownloadAdapter;
import app.welmetro.adapter.ItemAdapter;
import app.welmetro.adapter.MixedListAdapter;
import app.welmetro.adapter.MultiTypeAdapter;
import app.executor.TaskExecutor;
import app.welmetro.item.DateItem;
import model.DownloadItem;
import model.CatchUpItem;
import model.TitledItem;
import app.welmetro.listener.ActionCallback;
import app.welmetro.ui.ItemHolder;
import utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;
import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.FilterCategoriesActivity;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.SettingClearDataActivity;
import lantevik.welmetro.activity.SingleStreamActivity;
import lantevik.welmetro.activity.UsersListActivity;

public final class ActivityTask extends TaskExecutor {

    /**
     * Selects the branch in every switch, by the activity class each branch casts to: 0 catch-up,
     * 1 catch-up EPG, 2 catch-up live, 3 categories, 4 downloads, 5 filter categories, 6 local
     * storage, 7 clear data, 8 single stream, and any other value the users list.
     */
    public final int type;
    /**
     * Cast to a concrete screen class in each branch, so it must match type. A mismatch throws
     * ClassCastException, which runTask turns into "0" but checkExpiry and onResult do not catch.
     */
    public final androidx.nemosofts.BaseActivity activity;

    public ActivityTask(androidx.nemosofts.BaseActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void checkExpiry() {
        // Type 8 and unmatched values show no dialog here, so their onResult branches dismiss none
        // either.
        switch (type) {
            case 3:
                CategoriesActivity categoriesScreen = (CategoriesActivity) activity;
                categoriesScreen.progressDialog.show();
                super.checkExpiry();
                break;
            case 0:
                CatchUpActivity catchUpScreen = (CatchUpActivity) activity;
                catchUpScreen.progressDialog.show();
                super.checkExpiry();
                break;
            case 1:
                CatchUpEpgActivity catchUpEpgScreen = (CatchUpEpgActivity) activity;
                // Only this branch can skip super.checkExpiry(): a finishing EPG screen gets
                // neither the dialog nor the base call.
                if (!catchUpEpgScreen.isFinishing()) {
                    catchUpEpgScreen.progressDialog.show();
                    super.checkExpiry();
                }
                break;
            case 2:
                CatchUpLiveActivity catchUpLiveScreen = (CatchUpLiveActivity) activity;
                catchUpLiveScreen.progressDialog.show();
                super.checkExpiry();
                break;
            case 5:
                FilterCategoriesActivity filterCategoriesScreen = (FilterCategoriesActivity) activity;
                filterCategoriesScreen.progressDialog.show();
                super.checkExpiry();
                break;
            case 6:
                LocalStorageActivity localStorageScreen = (LocalStorageActivity) activity;
                // The list is hidden while the MediaStore query runs and is shown again through
                // updateListVisibility in onResult.
                localStorageScreen.recyclerView.setVisibility(View.GONE);
                localStorageScreen.progressDialog.show();
                super.checkExpiry();
                break;
            case 4:
                DownloadActivity downloadScreen = (DownloadActivity) activity;
                // The download list is emptied here because runTask only appends, so a repeat run
                // does not stack old entries. List and empty view both stay hidden until onResult
                // picks one.
                downloadScreen.arrayList.clear();
                downloadScreen.emptyView.setVisibility(View.GONE);
                downloadScreen.recyclerView.setVisibility(View.GONE);
                downloadScreen.progressDialog.show();
                super.checkExpiry();
                break;
            case 7:
                SettingClearDataActivity clearDataScreen = (SettingClearDataActivity) activity;
                clearDataScreen.progressDialog.show();
                super.checkExpiry();
                break;
            default:
                super.checkExpiry();
                break;
        }
    }

    @Override
    public final String runTask() {
        // Stays "0" unless a branch returns. The outer catch drops any exception and falls through
        // to return it, so a partly filled list can still reach onResult.
        String result = "0";
        try {
            switch (type) {
                case 3:
                    CategoriesActivity categoriesScreen = (CategoriesActivity) activity;
                    // Appends without clearing, so anything already in items stays ahead of the
                    // fetched categories. Boolean.TRUE.equals treats a null ordering flag as false
                    // and keeps the cache order.
                    categoriesScreen.items.addAll(categoriesScreen.streamCache.getCategories("json_live_cat", ""));
                    if (!categoriesScreen.items.isEmpty() && Boolean.TRUE.equals(categoriesScreen.streamCache.isCategoriesOrdered())) {
                        Collections.reverse(categoriesScreen.items);
                    }
                    return "1";
                case 5:
                    FilterCategoriesActivity filterCategoriesScreen = (FilterCategoriesActivity) activity;
                    // Any categoryType other than "movie" or "series" loads live categories. A
                    // null categoryType throws in the string switch, and the branch yields "0".
                    switch (filterCategoriesScreen.categoryType) {
                        case "movie":
                            filterCategoriesScreen.items.addAll(filterCategoriesScreen.streamCache.getCategories("json_movie_cat", ""));
                            // filter gets the stored filter ids for the same content kind.
                            // onResult hands it to the adapter together with items.
                            filterCategoriesScreen.filter = filterCategoriesScreen.database.getFilterIds("filter_movie");
                            break;
                        case "series":
                            filterCategoriesScreen.items.addAll(filterCategoriesScreen.streamCache.getCategories("json_series_cat", ""));
                            filterCategoriesScreen.filter = filterCategoriesScreen.database.getFilterIds("filter_series");
                            break;
                        default:
                            filterCategoriesScreen.items.addAll(filterCategoriesScreen.streamCache.getCategories("json_live_cat", ""));
                            filterCategoriesScreen.filter = filterCategoriesScreen.database.getFilterIds("filter_live");
                            break;
                    }
                    return "1";
                case 8:
                    SingleStreamActivity singleStreamScreen = (SingleStreamActivity) activity;
                    singleStreamScreen.streamItems.addAll(singleStreamScreen.appDataStore.getSingles());
                    return "1";
                // Java tests every numbered case before default, wherever default sits, so only a
                // type with no case, such as 9 or -1, reaches the users list.
                default:
                    UsersListActivity usersListScreen = (UsersListActivity) activity;
                    usersListScreen.usersList.addAll(usersListScreen.database.getUsers());
                    return "1";
                case 0:
                    CatchUpActivity catchUpScreen = (CatchUpActivity) activity;
                    // Cleared first, unlike the categories branch, so a reload replaces the list
                    // instead of appending to it.
                    if (!catchUpScreen.arrayList.isEmpty()) {
                        catchUpScreen.arrayList.clear();
                    }
                    catchUpScreen.arrayList.addAll(catchUpScreen.streamCache.getArchiveCategories());
                    if (!catchUpScreen.arrayList.isEmpty() && Boolean.TRUE.equals(catchUpScreen.streamCache.isCategoriesOrdered())) {
                        Collections.reverse(catchUpScreen.arrayList);
                    }
                    return "1";
                case 2:
                    CatchUpLiveActivity catchUpLiveScreen = (CatchUpLiveActivity) activity;
                    if (!catchUpLiveScreen.items.isEmpty()) {
                        catchUpLiveScreen.items.clear();
                    }
                    // categoryId picks which archive channels are fetched; the same ordering flag
                    // as the categories decides whether they are reversed.
                    catchUpLiveScreen.items.addAll(catchUpLiveScreen.streamCache.getArchiveChannels(catchUpLiveScreen.categoryId));
                    if (!catchUpLiveScreen.items.isEmpty() && Boolean.TRUE.equals(catchUpLiveScreen.streamCache.isCategoriesOrdered())) {
                        Collections.reverse(catchUpLiveScreen.items);
                    }
                    return "1";
                case 1:
                    CatchUpEpgActivity catchUpEpgScreen = (CatchUpEpgActivity) activity;
                    Locale locale1 = Locale.getDefault();
                    // Each parsed start gives two strings in the device locale: "MMM dd" is the
                    // label and the key for spotting repeats, and "yyyy-MM-dd" is stored as the
                    // DateItem's second value.
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd", locale1);
                    Locale locale2 = Locale.getDefault();
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", locale2);
                    // Collect each distinct day found in the EPG entries
                    Set<String> seenStarts = new HashSet<>();
                    int i = 0;
                    while (i < catchUpEpgScreen.arrayList.size()) {
                        // A start string that epgFormat cannot parse gives null and adds no day.
                        Date date = catchUpEpgScreen.epgFormat.parse(((CatchUpItem) catchUpEpgScreen.arrayList.get(i)).start, new ParsePosition(0));
                        if (date != null) {
                            String formattedDate = dateFormat.format(date);
                            String apiDate = originalFormat.format(date);
                            // The key has no year, so the same month and day in different years
                            // merge into the first one seen. dateList keeps the order in which
                            // days first appear in arrayList.
                            if (!seenStarts.contains(formattedDate)) {
                                seenStarts.add(formattedDate);
                                catchUpEpgScreen.dateList.add(new DateItem(formattedDate, apiDate));
                            }
                        }
                        i++;
                    }
                    return "1";
                case 4:
                    DownloadActivity downloadScreen = (DownloadActivity) activity;
                    ArrayList<DownloadItem> items = downloadScreen.dbHelper.getDownloads();
                    // If external storage is unavailable this is null and requireNonNull throws,
                    // which ends the branch with "0".
                    File dataDir = downloadScreen.getExternalFilesDir("");
                    Objects.requireNonNull(dataDir);
                    String downloadTemp = dataDir.getAbsolutePath() + File.separator + "temp";
                    File file = new File(downloadTemp);
                    // listFiles returns null when temp is missing or is not a directory. The list
                    // is then left empty and the branch still reports "1".
                    File[] listFile = file.listFiles();
                    if (listFile != null) {
                        // Pair each temp file with the stored download whose name it contains
                        for (File downloadFile : listFile) {
                            for (int j = 0; j < items.size(); j++) {
                                String downloadPath = downloadFile.getAbsolutePath();
                                File tempFile = new File(downloadPath);
                                // Matching is by substring: a file is attached to the first stored
                                // item whose name occurs in its file name, and break stops the
                                // search there. Items with no temp file are not shown. One item
                                // matched by two files is added twice, and its videoUrl holds the
                                // later file's path.
                                if (tempFile.getName().contains(items.get(j).name)) {
                                    DownloadItem downloadItem = items.get(j);
                                    downloadItem.videoUrl = downloadFile.getAbsolutePath();
                                    downloadScreen.arrayList.add(downloadItem);
                                    break;
                                }
                            }
                        }
                    }
                    return "1";
                case 6:
                    LocalStorageActivity localStorageScreen = (LocalStorageActivity) activity;
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DATA
                    };
                    // Only videos whose MIME type is MP4 or AVI are selected. The sort order is
                    // null, so rows come in the provider's default order.
                    String selection = MediaStore.Video.Media.MIME_TYPE + "=? OR " + MediaStore.Video.Media.MIME_TYPE + "=?";
                    String[] selectionArgs = new String[]{"video/mp4", "video/x-msvideo"};
                    // try-with-resources closes the cursor even when reading a row throws. A null
                    // cursor adds no items but still returns "1".
                    try (Cursor cursor = localStorageScreen.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // getColumnIndexOrThrow throws if a column is absent. The outer
                                // catch then returns "0", and the rows already added stay in
                                // items.
                                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                TitledItem item = new TitledItem();
                                item.title = title;
                                item.path = path;
                                localStorageScreen.items.add(item);
                            }
                        }
                    }
                    return "1";
                case 7:
                    SettingClearDataActivity clearDataScreen = (SettingClearDataActivity) activity;
                    // Each delete has its own try, so a failure on the internal cache does not
                    // stop the external one. deleteDir runs only for a directory, then delete() is
                    // called on the directory itself and its boolean result is ignored.
                    try {
                        File fileCacheDir = clearDataScreen.getCacheDir();
                        if (fileCacheDir != null) {
                            try {
                                if (fileCacheDir.isDirectory()) {
                                    FileUtils.deleteDir(fileCacheDir);
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                //noinspection ResultOfMethodCallIgnored
                                fileCacheDir.delete();
                            } catch (Exception ignored) {
                            }
                        }
                        // getExternalCacheDir can be null when shared storage is unavailable; that
                        // case is skipped.
                        File externalCacheDir = clearDataScreen.getExternalCacheDir();
                        if (externalCacheDir != null) {
                            try {
                                if (externalCacheDir.isDirectory()) {
                                    FileUtils.deleteDir(externalCacheDir);
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                //noinspection ResultOfMethodCallIgnored
                                externalCacheDir.delete();
                            } catch (Exception ignored) {
                            }
                        }
                        // Reported as success whether or not anything was removed, because the
                        // failures above are swallowed.
                        return "1";
                    } catch (Exception e) {
                        return result;
                    }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * ignoredResult is not read. Each screen decides what to show only from its lists. The isFinishing
     * checks keep views of a closing activity from being touched.
     */
    @Override
    public final void onResult(Object ignoredResult) {
        switch (type) {
            case 3:
                CategoriesActivity categoriesScreen = (CategoriesActivity) activity;
                if (!categoriesScreen.isFinishing()) {
                    categoriesScreen.progressDialog.dismiss();
                    if (!categoriesScreen.items.isEmpty()) {
                        // The search box is revealed only when there are items to filter. updateListVisibility
                        // runs in both branches to update the empty-state view.
                        categoriesScreen.categoryAdapter = new ItemAdapter(true, categoriesScreen.items, new CategoriesItemListener(categoriesScreen));
                        categoriesScreen.recyclerView.setAdapter(categoriesScreen.categoryAdapter);
                        EditText searchEt = categoriesScreen.findViewById(R.id.et_search);
                        searchEt.setVisibility(View.VISIBLE);
                        searchEt.setOnEditorActionListener(new EditorActionListener(categoriesScreen, 2));
                        searchEt.addTextChangedListener(new TextFilterWatcher(categoriesScreen, 2));
                        categoriesScreen.updateListVisibility();
                    } else {
                        categoriesScreen.updateListVisibility();
                    }
                }
                break;
            case 5:
                FilterCategoriesActivity filterCategoriesScreen = (FilterCategoriesActivity) activity;
                if (!filterCategoriesScreen.isFinishing()) {
                    filterCategoriesScreen.progressDialog.dismiss();
                    if (!filterCategoriesScreen.items.isEmpty()) {
                        // The stored filter ids go to the adapter alongside the categories, and
                        // updateViewState runs in both branches.
                        MixedListAdapter adapterVod = new MixedListAdapter(filterCategoriesScreen.items, filterCategoriesScreen.filter, new ActionCallback(filterCategoriesScreen, 24));
                        filterCategoriesScreen.recyclerView.setAdapter(adapterVod);
                        filterCategoriesScreen.updateViewState();
                    } else {
                        filterCategoriesScreen.updateViewState();
                    }
                }
                break;
            case 8:
                SingleStreamActivity singleStreamScreen = (SingleStreamActivity) activity;
                if (!singleStreamScreen.isFinishing()) {
                    if (!singleStreamScreen.streamItems.isEmpty()) {
                        // No dialog is dismissed, since checkExpiry showed none for this type. On
                        // a TV box the list takes focus so D-pad input starts there.
                        ItemHolder itemHolder = new ItemHolder(singleStreamScreen, singleStreamScreen.streamItems, new MultiCallback(singleStreamScreen, 5));
                        singleStreamScreen.streamList.setAdapter(itemHolder);
                        if (DeviceUtils.isTvBox(singleStreamScreen)) {
                            singleStreamScreen.streamList.requestFocus();
                        }
                        singleStreamScreen.refreshStreamView();
                    } else {
                        singleStreamScreen.refreshStreamView();
                    }
                }
                break;
            default:
                UsersListActivity usersListScreen = (UsersListActivity) activity;
                if (!usersListScreen.isFinishing()) {
                    // This is the only branch that checks the list for null; a null list goes
                    // straight to updateEmptyState without an adapter.
                    if (usersListScreen.usersList != null && !usersListScreen.usersList.isEmpty()) {
                        MultiTypeAdapter adapter = new MultiTypeAdapter(usersListScreen, usersListScreen.usersList, new MultiCallback(usersListScreen, 6));
                        usersListScreen.usersRecyclerView.setAdapter(adapter);
                        usersListScreen.updateEmptyState();
                    } else {
                        usersListScreen.updateEmptyState();
                    }
                }
                break;
            case 0:
                CatchUpActivity catchUpScreen = (CatchUpActivity) activity;
                if (!catchUpScreen.isFinishing()) {
                    catchUpScreen.progressDialog.dismiss();
                    if (!catchUpScreen.arrayList.isEmpty()) {
                        catchUpScreen.adapter = new ItemAdapter(false, catchUpScreen.arrayList, new CatchUpListener(catchUpScreen));
                        catchUpScreen.recyclerView.setAdapter(catchUpScreen.adapter);
                        EditText catchUpSearch = catchUpScreen.findViewById(R.id.et_search);
                        catchUpSearch.setVisibility(View.VISIBLE);
                        catchUpSearch.setOnEditorActionListener(new EditorActionListener(catchUpScreen, 0));
                        catchUpSearch.addTextChangedListener(new TextFilterWatcher(catchUpScreen, 0));
                        catchUpScreen.setEmpty();
                    } else {
                        catchUpScreen.setEmpty();
                    }
                }
                break;
            case 2:
                CatchUpLiveActivity catchUpLiveScreen = (CatchUpLiveActivity) activity;
                if (!catchUpLiveScreen.isFinishing()) {
                    catchUpLiveScreen.progressDialog.dismiss();
                    // The test is inverted compared with the other branches, with the same effect:
                    // the adapter and the search box appear only for a non-empty list.
                    if (catchUpLiveScreen.items.isEmpty()) {
                        catchUpLiveScreen.updateListVisibility();
                    } else {
                        catchUpLiveScreen.itemHolder = new ItemHolder(catchUpLiveScreen.items, new CatchUpLiveItemClickListener(catchUpLiveScreen));
                        catchUpLiveScreen.recyclerView.setAdapter(catchUpLiveScreen.itemHolder);
                        EditText catchUpLiveSearch = catchUpLiveScreen.findViewById(R.id.et_search);
                        catchUpLiveSearch.setVisibility(View.VISIBLE);
                        catchUpLiveSearch.setOnEditorActionListener(new EditorActionListener(catchUpLiveScreen, 1));
                        catchUpLiveSearch.addTextChangedListener(new TextFilterWatcher(catchUpLiveScreen, 1));
                        catchUpLiveScreen.updateListVisibility();
                    }
                }
                break;
            case 1:
                CatchUpEpgActivity catchUpEpgScreen = (CatchUpEpgActivity) activity;
                if (!catchUpEpgScreen.isFinishing()) {
                    catchUpEpgScreen.progressDialog.dismiss();
                    if (catchUpEpgScreen.dateList.isEmpty()) {
                        // An empty dateList, for example when no start string parsed, ends here
                        // and AsyncLoadTask is never started.
                        catchUpEpgScreen.setEmpty(false);
                    } else {
                        RecyclerView rvDate = catchUpEpgScreen.findViewById(R.id.rv_date);
                        // The date strip scrolls horizontally with nested scrolling turned off,
                        // and each DateItem is shown through EpgActivityHolder.
                        rvDate.setLayoutManager(new LinearLayoutManager(catchUpEpgScreen, LinearLayoutManager.HORIZONTAL, false));
                        rvDate.setNestedScrollingEnabled(false);
                        MultiTypeAdapter dateAdapter = new MultiTypeAdapter(catchUpEpgScreen, catchUpEpgScreen.dateList, new EpgActivityHolder(catchUpEpgScreen));
                        rvDate.setAdapter(dateAdapter);
                        // The last entry, which is the day whose first appearance came latest in
                        // the EPG list, is loaded first by passing its DateItem to AsyncLoadTask.
                        DateItem dateItem = (DateItem) catchUpEpgScreen.dateList.get(catchUpEpgScreen.dateList.size() - 1);
                        new AsyncLoadTask(catchUpEpgScreen, dateItem).execute();
                        if (DeviceUtils.isTvBox(catchUpEpgScreen)) {
                            rvDate.requestFocus();
                        }
                    }
                }
                break;
            case 4:
                DownloadActivity downloadActivity = (DownloadActivity) activity;
                if (!downloadActivity.isFinishing()) {
                    downloadActivity.progressDialog.dismiss();
                    if (!downloadActivity.arrayList.isEmpty()) {
                        // An adapter is built only for temp files that matched a stored download.
                        // setEmpty runs in both branches to choose between the list and the empty
                        // view.
                        DownloadAdapter adapterDownload = new DownloadAdapter(downloadActivity, downloadActivity.arrayList, new Action(downloadActivity, 15));
                        downloadActivity.recyclerView.setAdapter(adapterDownload);
                        if (DeviceUtils.isTvBox(downloadActivity)) {
                            downloadActivity.recyclerView.requestFocus();
                        }
                        downloadActivity.setEmpty();
                    } else {
                        downloadActivity.setEmpty();
                    }
                }
                break;
            case 6:
                LocalStorageActivity localStorageScreen = (LocalStorageActivity) activity;
                if (!localStorageScreen.isFinishing()) {
                    localStorageScreen.progressDialog.dismiss();
                    if (!localStorageScreen.items.isEmpty()) {
                        // Adapter and search box are set up only when MediaStore returned rows,
                        // and updateListVisibility shows the list again after checkExpiry hid it.
                        localStorageScreen.adapter = new ItemHolder(localStorageScreen.items, new LocalStoragePermissionCallback(localStorageScreen));
                        localStorageScreen.recyclerView.setAdapter(localStorageScreen.adapter);
                        EditText localStorageSearch = localStorageScreen.findViewById(R.id.et_search);
                        localStorageSearch.setVisibility(View.VISIBLE);
                        localStorageSearch.setOnEditorActionListener(new EditorActionListener(localStorageScreen, 5));
                        localStorageSearch.addTextChangedListener(new TextFilterWatcher(localStorageScreen, 5));
                        localStorageScreen.updateListVisibility();
                    } else {
                        localStorageScreen.updateListVisibility();
                    }
                }
                break;
            case 7:
                SettingClearDataActivity clearDataActivity = (SettingClearDataActivity) activity;
                // A closing activity is left as it is. The shown size is set to "0 MB" without
                // measuring the directories again.
                if (clearDataActivity.isFinishing()) break;
                clearDataActivity.progressDialog.dismiss();
                clearDataActivity.cacheSizeText = "0 MB";
                clearDataActivity.refreshList();
                // The toast text is the clear_data string followed by " Success"; the 1 is passed
                // to Toasty unchanged.
                Toasty.makeText(clearDataActivity, clearDataActivity.getResources().getString(R.string.clear_data) + " Success", 1);
                break;
        }
    }
}
