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

/**
 * This is one background task shared by several screens. type picks the activity class that
 * activity is cast to: 0 CatchUp, 1 CatchUpEpg, 2 CatchUpLive, 3 Categories, 4 Download, 5
 * FilterCategories, 6 LocalStorage, 7 SettingClearData, 8 SingleStream, and any other value
 * UsersList. A mismatched pair throws ClassCastException.
 */
public final class ActivityTask extends TaskExecutor {

    public final int type;
    public final androidx.nemosofts.BaseActivity activity;

    public ActivityTask(androidx.nemosofts.BaseActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    /**
     * This runs before runTask and shows each screen's progress dialog. Types 8 and the default
     * show nothing and only call through.
     */
    @Override
    public void checkExpiry() {
        switch (type) {
            case 3:
                CategoriesActivity activity3 = (CategoriesActivity) activity;
                activity3.progressDialog.show();
                super.checkExpiry();
                break;
            case 0:
                CatchUpActivity activity0 = (CatchUpActivity) activity;
                activity0.progressDialog.show();
                super.checkExpiry();
                break;
            case 1:
                CatchUpEpgActivity activity1 = (CatchUpEpgActivity) activity;
                // While the activity is finishing, neither the dialog is shown nor
                // super.checkExpiry() called.
                if (!activity1.isFinishing()) {
                    activity1.progressDialog.show();
                    super.checkExpiry();
                }
                break;
            case 2:
                CatchUpLiveActivity activity2 = (CatchUpLiveActivity) activity;
                activity2.progressDialog.show();
                super.checkExpiry();
                break;
            case 5:
                FilterCategoriesActivity activity5 = (FilterCategoriesActivity) activity;
                activity5.progressDialog.show();
                super.checkExpiry();
                break;
            case 6:
                LocalStorageActivity activity6 = (LocalStorageActivity) activity;
                // The list is hidden while loading and is not shown again here.
                activity6.recyclerView.setVisibility(View.GONE);
                activity6.progressDialog.show();
                super.checkExpiry();
                break;
            case 4:
                DownloadActivity activity4 = (DownloadActivity) activity;
                // runTask only appends to this list, so it is emptied first to keep a reload from
                // showing each download twice.
                activity4.arrayList.clear();
                activity4.emptyView.setVisibility(View.GONE);
                activity4.recyclerView.setVisibility(View.GONE);
                activity4.progressDialog.show();
                super.checkExpiry();
                break;
            case 7:
                SettingClearDataActivity activity7 = (SettingClearDataActivity) activity;
                activity7.progressDialog.show();
                super.checkExpiry();
                break;
            default:
                super.checkExpiry();
                break;
        }
    }

    /**
     * This returns "1" when the branch completes. It returns "0" when any exception escapes,
     * including a bad cast, a failed JSON or database read, or a failed cursor lookup.
     */
    @Override
    public final String runTask() {
        String result = "0";
        try {
            switch (type) {
                case 3:
                    CategoriesActivity activity3 = (CategoriesActivity) activity;
                    activity3.items.addAll(activity3.streamCache.getCategories("json_live_cat", ""));
                    // Boolean.TRUE.equals treats a null reverse-order setting as false. The list
                    // keeps its stored order unless the setting is explicitly true.
                    if (!activity3.items.isEmpty() && Boolean.TRUE.equals(activity3.streamCache.isCategoriesOrdered())) {
                        Collections.reverse(activity3.items);
                    }
                    return "1";
                case 5:
                    FilterCategoriesActivity activity5 = (FilterCategoriesActivity) activity;
                    // Only "movie" and "series" are matched. Any other value loads live
                    // categories. A null filterType throws here, which leads to a "0" result.
                    switch (activity5.categoryType) {
                        case "movie":
                            activity5.items.addAll(activity5.streamCache.getCategories("json_movie_cat", ""));
                            activity5.filter = activity5.database.getFilterIds("filter_movie");
                            break;
                        case "series":
                            activity5.items.addAll(activity5.streamCache.getCategories("json_series_cat", ""));
                            activity5.filter = activity5.database.getFilterIds("filter_series");
                            break;
                        default:
                            activity5.items.addAll(activity5.streamCache.getCategories("json_live_cat", ""));
                            activity5.filter = activity5.database.getFilterIds("filter_live");
                            break;
                    }
                    return "1";
                case 8:
                    SingleStreamActivity activity8 = (SingleStreamActivity) activity;
                    activity8.streamItems.addAll(activity8.appDataStore.getSingles());
                    return "1";
                default:
                    UsersListActivity activity9 = (UsersListActivity) activity;
                    activity9.usersList.addAll(activity9.database.getUsers());
                    return "1";
                case 0:
                    CatchUpActivity activity0 = (CatchUpActivity) activity;
                    // Clearing here makes a repeated run replace the list instead of appending to
                    // it. Cases 3, 5, 8 and the default do not clear here.
                    if (!activity0.arrayList.isEmpty()) {
                        activity0.arrayList.clear();
                    }
                    activity0.arrayList.addAll(activity0.streamCache.getArchiveCategories());
                    if (!activity0.arrayList.isEmpty() && Boolean.TRUE.equals(activity0.streamCache.isCategoriesOrdered())) {
                        Collections.reverse(activity0.arrayList);
                    }
                    return "1";
                case 2:
                    CatchUpLiveActivity activity2 = (CatchUpLiveActivity) activity;
                    if (!activity2.items.isEmpty()) {
                        activity2.items.clear();
                    }
                    activity2.items.addAll(activity2.streamCache.getArchiveChannels(activity2.categoryId));
                    if (!activity2.items.isEmpty() && Boolean.TRUE.equals(activity2.streamCache.isCategoriesOrdered())) {
                        Collections.reverse(activity2.items);
                    }
                    return "1";
                case 1:
                    CatchUpEpgActivity activity1 = (CatchUpEpgActivity) activity;
                    // Both formats use the device locale, so the date labels follow its month
                    // names.
                    Locale locale1 = Locale.getDefault();
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd", locale1);
                    Locale locale2 = Locale.getDefault();
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", locale2);
                    // Collect each distinct day found in the EPG entries
                    Set<String> seenStarts = new HashSet<>();
                    int i = 0;
                    while (i < activity1.arrayList.size()) {
                        // A start string that epgFormat cannot parse gives null and adds no day.
                        Date date = activity1.epgFormat.parse(((CatchUpItem) activity1.arrayList.get(i)).start, new ParsePosition(0));
                        if (date != null) {
                            String formattedDate = dateFormat.format(date);
                            String apiDate = originalFormat.format(date);
                            // Days are de-duplicated by the "MMM dd" label, not by the full date.
                            // The first entry seen for a label sets its API date, so entries with
                            // the same month and day in different years collapse into one chip.
                            if (!seenStarts.contains(formattedDate)) {
                                seenStarts.add(formattedDate);
                                activity1.dateList.add(new DateItem(formattedDate, apiDate));
                            }
                        }
                        i++;
                    }
                    return "1";
                case 4:
                    DownloadActivity activity4 = (DownloadActivity) activity;
                    ArrayList<DownloadItem> items = activity4.dbHelper.getDownloads();
                    // Without external storage, requireNonNull throws and the task returns "0".
                    File dataDir = activity4.getExternalFilesDir("");
                    Objects.requireNonNull(dataDir);
                    String downloadTemp = dataDir.getAbsolutePath() + File.separator + "temp";
                    File file = new File(downloadTemp);
                    // listFiles gives null when the temp folder is missing, and then the result is
                    // an empty list with "1".
                    File[] listFile = file.listFiles();
                    if (listFile != null) {
                        // Pair each temp file with the stored download whose name it contains
                        for (File downloadFile : listFile) {
                            for (int j = 0; j < items.size(); j++) {
                                String downloadPath = downloadFile.getAbsolutePath();
                                File file2 = new File(downloadPath);
                                // The match is by substring, so a stored name can also match a
                                // longer temp file name. Only the first matching item is taken per
                                // file, and stored downloads with no temp file are left out of the
                                // list.
                                if (file2.getName().contains(items.get(j).name)) {
                                    DownloadItem downloadItem = items.get(j);
                                    // This sets the path on the item loaded from the database, and
                                    // that same object goes into the adapter list.
                                    downloadItem.videoUrl = downloadFile.getAbsolutePath();
                                    activity4.arrayList.add(downloadItem);
                                    break;
                                }
                            }
                        }
                    }
                    return "1";
                case 6:
                    LocalStorageActivity activity6 = (LocalStorageActivity) activity;
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DATA
                    };
                    // The query matches MP4 and AVI by MIME type only. Other video types in
                    // MediaStore are skipped.
                    String selection = MediaStore.Video.Media.MIME_TYPE + "=? OR " + MediaStore.Video.Media.MIME_TYPE + "=?";
                    String[] selectionArgs = new String[]{"video/mp4", "video/x-msvideo"};
                    // try-with-resources closes the cursor even when a column lookup throws. A
                    // null cursor yields an empty list.
                    try (Cursor cursor = activity6.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                TitledItem item = new TitledItem();
                                item.title = title;
                                item.path = path;
                                activity6.items.add(item);
                            }
                        }
                    }
                    return "1";
                case 7:
                    SettingClearDataActivity activity7 = (SettingClearDataActivity) activity;
                    try {
                        File fileCacheDir = activity7.getCacheDir();
                        if (fileCacheDir != null) {
                            // Each step sits in its own try, so a failure on the internal cache
                            // does not stop the external cache from being cleared.
                            try {
                                if (fileCacheDir.isDirectory()) {
                                    FileUtils.deleteDir(fileCacheDir);
                                }
                            } catch (Exception ignored) {
                            }
                            // The directory itself is deleted after its contents, and the boolean
                            // result is ignored.
                            try {
                                //noinspection ResultOfMethodCallIgnored
                                fileCacheDir.delete();
                            } catch (Exception ignored) {
                            }
                        }
                        File externalCacheDir = activity7.getExternalCacheDir();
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
                        // "1" is returned whether or not any deletion succeeded.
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
     * result1 is not read. Each screen decides what to show only from its lists. The isFinishing
     * checks keep views of a closing activity from being touched.
     */
    @Override
    public final void onResult(Object result1) {
        switch (type) {
            case 3:
                CategoriesActivity activity3 = (CategoriesActivity) activity;
                if (!activity3.isFinishing()) {
                    activity3.progressDialog.dismiss();
                    if (!activity3.items.isEmpty()) {
                        // The search box is revealed only when there are items to filter. updateListVisibility
                        // runs in both branches to update the empty-state view.
                        activity3.categoryAdapter = new ItemAdapter(true, activity3.items, new CategoriesItemListener(activity3));
                        activity3.recyclerView.setAdapter(activity3.categoryAdapter);
                        EditText searchEt = activity3.findViewById(R.id.et_search);
                        searchEt.setVisibility(View.VISIBLE);
                        searchEt.setOnEditorActionListener(new EditorActionListener(activity3, 2));
                        searchEt.addTextChangedListener(new TextFilterWatcher(activity3, 2));
                        activity3.updateListVisibility();
                    } else {
                        activity3.updateListVisibility();
                    }
                }
                break;
            case 5:
                FilterCategoriesActivity activity5 = (FilterCategoriesActivity) activity;
                if (!activity5.isFinishing()) {
                    activity5.progressDialog.dismiss();
                    if (!activity5.items.isEmpty()) {
                        MixedListAdapter adapterVod = new MixedListAdapter(activity5.items, activity5.filter, new ActionCallback(activity5, 24));
                        activity5.recyclerView.setAdapter(adapterVod);
                        activity5.updateViewState();
                    } else {
                        activity5.updateViewState();
                    }
                }
                break;
            case 8:
                SingleStreamActivity activity8 = (SingleStreamActivity) activity;
                if (!activity8.isFinishing()) {
                    if (!activity8.streamItems.isEmpty()) {
                        ItemHolder itemHolder = new ItemHolder(activity8, activity8.streamItems, new MultiCallback(activity8, 5));
                        activity8.streamList.setAdapter(itemHolder);
                        // On TV boxes, focus moves into the list so a remote can navigate it
                        // without touch.
                        if (DeviceUtils.isTvBox(activity8)) {
                            activity8.streamList.requestFocus();
                        }
                        activity8.refreshStreamView();
                    } else {
                        activity8.refreshStreamView();
                    }
                }
                break;
            default:
                UsersListActivity activity9 = (UsersListActivity) activity;
                if (!activity9.isFinishing()) {
                    // This is the only branch that allows a null list. The others call isEmpty
                    // directly.
                    if (activity9.usersList != null && !activity9.usersList.isEmpty()) {
                        MultiTypeAdapter adapter = new MultiTypeAdapter(activity9, activity9.usersList, new MultiCallback(activity9, 6));
                        activity9.usersRecyclerView.setAdapter(adapter);
                        activity9.updateEmptyState();
                    } else {
                        activity9.updateEmptyState();
                    }
                }
                break;
            case 0:
                CatchUpActivity activity0 = (CatchUpActivity) activity;
                if (!activity0.isFinishing()) {
                    activity0.progressDialog.dismiss();
                    if (!activity0.arrayList.isEmpty()) {
                        activity0.adapter = new ItemAdapter(false, activity0.arrayList, new CatchUpListener(activity0));
                        activity0.recyclerView.setAdapter(activity0.adapter);
                        EditText searchEt0 = activity0.findViewById(R.id.et_search);
                        searchEt0.setVisibility(View.VISIBLE);
                        searchEt0.setOnEditorActionListener(new EditorActionListener(activity0, 0));
                        searchEt0.addTextChangedListener(new TextFilterWatcher(activity0, 0));
                        activity0.setEmpty();
                    } else {
                        activity0.setEmpty();
                    }
                }
                break;
            case 2:
                CatchUpLiveActivity activity2 = (CatchUpLiveActivity) activity;
                if (!activity2.isFinishing()) {
                    activity2.progressDialog.dismiss();
                    if (activity2.items.isEmpty()) {
                        activity2.updateListVisibility();
                    } else {
                        activity2.itemHolder = new ItemHolder(activity2.items, new CatchUpLiveItemClickListener(activity2));
                        activity2.recyclerView.setAdapter(activity2.itemHolder);
                        EditText searchEt2 = activity2.findViewById(R.id.et_search);
                        searchEt2.setVisibility(View.VISIBLE);
                        searchEt2.setOnEditorActionListener(new EditorActionListener(activity2, 1));
                        searchEt2.addTextChangedListener(new TextFilterWatcher(activity2, 1));
                        activity2.updateListVisibility();
                    }
                }
                break;
            case 1:
                CatchUpEpgActivity activityChPoster = (CatchUpEpgActivity) activity;
                if (!activityChPoster.isFinishing()) {
                    activityChPoster.progressDialog.dismiss();
                    // With no dates found, setEmpty(false) is called and no date list or programme
                    // load is set up.
                    if (activityChPoster.dateList.isEmpty()) {
                        activityChPoster.setEmpty(false);
                    } else {
                        RecyclerView rvDate = activityChPoster.findViewById(R.id.rv_date);
                        // The date strip scrolls horizontally. Nested scrolling is turned off for
                        // it.
                        rvDate.setLayoutManager(new LinearLayoutManager(activityChPoster, LinearLayoutManager.HORIZONTAL, false));
                        rvDate.setNestedScrollingEnabled(false);
                        MultiTypeAdapter dateAdapter = new MultiTypeAdapter(activityChPoster, activityChPoster.dateList, new EpgActivityHolder(activityChPoster));
                        rvDate.setAdapter(dateAdapter);
                        DateItem dateItem = (DateItem) activityChPoster.dateList.get(activityChPoster.dateList.size() - 1);
                        // The programme list for the chosen date is loaded in a separate task
                        // after the date strip is bound.
                        new AsyncLoadTask(activityChPoster, dateItem).execute();
                        if (DeviceUtils.isTvBox(activityChPoster)) {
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
                LocalStorageActivity activity6 = (LocalStorageActivity) activity;
                if (!activity6.isFinishing()) {
                    activity6.progressDialog.dismiss();
                    if (!activity6.items.isEmpty()) {
                        activity6.adapter = new ItemHolder(activity6.items, new LocalStoragePermissionCallback(activity6));
                        activity6.recyclerView.setAdapter(activity6.adapter);
                        EditText searchEt6 = activity6.findViewById(R.id.et_search);
                        searchEt6.setVisibility(View.VISIBLE);
                        searchEt6.setOnEditorActionListener(new EditorActionListener(activity6, 5));
                        searchEt6.addTextChangedListener(new TextFilterWatcher(activity6, 5));
                        activity6.updateListVisibility();
                    } else {
                        activity6.updateListVisibility();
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
                Toasty.makeText(clearDataActivity, clearDataActivity.getResources().getString(R.string.clear_data) + " Success", 1);
                break;
        }
    }
}
