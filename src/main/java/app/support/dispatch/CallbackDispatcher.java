/*
 * Routes many unrelated callback interfaces through one class. Each instance holds an opaque
 * `target` and an int `type`, and each callback casts `target` to the object it expects before
 * acting on it. Methods shared by several screens (onStart, both onEnd overloads, onSuccess,
 * onError) switch on `type` to pick the screen, so the constructor's type and target must match
 * the callbacks that will later fire. Loading listeners work in pairs: onStart shows a progress
 * bar or dialog, then onEnd hides or dismisses it and fills lists or reports an error. Other
 * methods forward to a ContentInfo.Builder, a RecyclerView.LayoutManager, an RxJava observer
 * chain, a media Loader callback or the static download queue of DownloadService.
 */
package app.support.dispatch;

import app.iptv.cache.ImageCache;
import app.callback.EpgLoadListener;
import listeners.ItemsLoadListener;
import app.callback.PanelRequestCallback;
import listeners.PageLoadListener;
import app.handlers.ActivityActionRunnable;
import app.handlers.DownloadProgressListener;
import app.handlers.EditorActionListener;
import app.handlers.FilterItemHandler;
import app.handlers.FilterPlaylistCallback;
import app.handlers.SearchItemHandler;
import app.handlers.SeriesItemHandler;
import app.handlers.SeriesPostTask;
import app.handlers.SpeedUpdater;
import app.handlers.TextFilterWatcher;
import app.handlers.TrialAccountClickListener;
import dialogs.DialogHelper;
import app.helper.ScreenSelectListener;
import model.CategoryItem;
import model.DownloadItem;
import model.MovieItem;
import app.item.UserItem;
import app.welmetro.adapter.CardGridAdapter;
import app.welmetro.adapter.CategoryAdapter;
import app.welmetro.adapter.GridAdapter;
import app.welmetro.adapter.OnItemSelectedListener;
import app.task.LoginTask;
import app.executor.AppHelper;
import app.util.image.LoginHandler;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.core.view.ContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.migration.Migration;

import com.squareup.picasso.Callback;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.DownloadService;
import app.welmetro.listener.DispatchRunnable;
import lantevik.welmetro.activity.EPGTwoActivity;
import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;
import lantevik.welmetro.activity.NetworkSpeedActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SearchActivity;
import lantevik.welmetro.activity.SeriesActivity;
import lantevik.welmetro.activity.SettingMultiScreenActivity;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.TrialAccountActivity;

/**
 * Which methods make sense for an instance depends on how it was constructed. A call whose cast
 * does not fit the current `target` throws ClassCastException.
 */
public class CallbackDispatcher implements contentinfo.BuilderCompat, Loader.Callback, viewbounds.ViewBoundsCallback, Callback, okhttp3.Callback, EpgLoadListener, PageLoadListener,
        ItemsLoadListener, ScreenSelectListener, PanelRequestCallback, Function, MaybeObserver {

    /**
     * Selects the branch inside the multi-screen callbacks. The EditText, Uri and ClipData
     * constructors fix it at 29, 22 and 1.
     */
    public final int type;
    /**
     * Its runtime class must match the cast made by whichever method is invoked. For types the
     * int-only constructor does not handle, it stays null.
     */
    public Object target;

    /**
     * The caller supplies both the target and the type code that the switching callbacks read.
     */
    public CallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private final void y() {
    }

    /**
     * Steps over every consecutive ID3 tag at the current input position but decodes only the
     * first. It then leaves the peek position just past the last tag, so the caller can examine
     * the bytes that follow. Returns null when no tag is found.
     */
    public Metadata peekId3Data(ExtractorInput input, Id3Decoder.FramePredicate framePredicate) throws IOException {
        ParsableByteArray scratch = (ParsableByteArray) this.target;
        Metadata metadata = null;
        int bytesRead = 0;
        while (true) {
            try {
                if (false) {
                    throw (EOFException) null;
                }
                // Reads the 10-byte ID3 header into the scratch buffer. Reaching end of input here
                // ends the scan without an error.
                input.peekFully(scratch.getData(), 0, 10, false);
            } catch (EOFException eo) {
                break;
            }
            // Rewinds the scratch buffer so the marker is read from its first byte.
            scratch.setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (scratch.readUnsignedInt24() != 4801587) {
                // Any bytes other than the marker mean there are no more tags to skip.
                break;
            }
            // Skips the 2 version bytes and 1 flag byte of the ID3v2 header to reach the 4-byte
            // size field.
            scratch.skipBytes(3);
            // The size is synchsafe, so each byte contributes 7 bits: bytes 00 00 02 01 give
            // 2*128+1 = 257, making tagSize 267.
            int bodySize = scratch.readSynchSafeInt();
            int tagSize = bodySize + 10;
            // Only the first tag is read in full and decoded. Later tags are passed over by moving
            // the peek position.
            if (metadata == null) {
                byte[] data = new byte[tagSize];
                // The decoder is handed the whole tag, header included, so the 10 header bytes are
                // copied first and the body is peeked in right after them.
                System.arraycopy(scratch.getData(), 0, data, 0, 10);
                input.peekFully(data, 10, bodySize, false);
                metadata = new Id3Decoder(framePredicate).decode(data, tagSize);
            } else {
                input.advancePeekPosition(bodySize, false);
            }
            bytesRead += tagSize;
        }
        // Resetting and then advancing by the total leaves the peek position after all tags. For
        // example, tags of 267 and 110 bytes leave it at byte 377.
        input.resetPeekPosition();
        input.advancePeekPosition(bytesRead, false);
        return metadata;
    }

    /**
     * Declines every accessibility action by returning false.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Applies a finished list load to the screen chosen by `type`: 12 EPG, 13 filter, 14 playlist
     * filter, 17 search, 18 series, and any other value the sign-in-code screen. Each branch first
     * checks isFinishing, so a result that arrives after the activity closes touches no views.
     */
    @Override
    public void onEnd(String statusCode, ArrayList itemList) {
        switch (type) {
            case 12: {
                EPGTwoActivity activity = (EPGTwoActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    // An empty result passes null to showEpg instead of the empty list.
                    if (!itemList.isEmpty()) {
                        EPGTwoActivity.showEpg(activity, itemList);
                    } else {
                        EPGTwoActivity.showEpg(activity, null);
                    }
                }
                return;
            }
            case 13: {
                if (!((FilterActivity) this.target).isFinishing()) {
                    // Once `isOver` is TRUE, later responses are ignored. It becomes TRUE when a
                    // successful page comes back empty.
                    if (Boolean.FALSE.equals(((FilterActivity) this.target).isOver)) {
                        ((FilterActivity) this.target).progressBar.setVisibility(View.GONE);
                        // Status "1" means success. Any other status only refreshes the view
                        // state.
                        if (statusCode.equals("1")) {
                            if (itemList.isEmpty()) {
                                ((FilterActivity) this.target).isOver = Boolean.TRUE;
                                ((FilterActivity) this.target).updateViewState();
                            } else {
                                ((FilterActivity) this.target).items.addAll(itemList);
                                ((FilterActivity) this.target).pageNumber++;
                                // The first non-empty page creates the adapter and attaches it to
                                // the RecyclerView. Later pages only notify the existing adapter.
                                if (Boolean.FALSE.equals(((FilterActivity) this.target).hasLoaded)) {
                                    ((FilterActivity) this.target).filterAdapter = new GridAdapter((FilterActivity) this.target, ((FilterActivity) this.target).items, new FilterItemHandler((FilterActivity) this.target, 1));
                                    ((FilterActivity) this.target).recyclerView.setAdapter(((FilterActivity) this.target).filterAdapter);
                                    ((FilterActivity) this.target).updateViewState();
                                } else {
                                    RecyclerView.Adapter adapter = ((FilterActivity) this.target).filterAdapter;
                                    // With 40 items in `items`, size is 39, the index of the
                                    // last item.
                                    int size = ((FilterActivity) this.target).items.size() - 1;
                                    adapter.notifyItemRangeInserted(size, 1);
                                }
                            }
                        } else {
                            ((FilterActivity) this.target).updateViewState();
                        }
                        ((FilterActivity) this.target).selectionPending = Boolean.FALSE;
                    }
                }
                return;
            }
            // Mirrors the filter branch, but uses the playlist activity and a
            // FilterPlaylistCallback of type 4.
            case 14: {
                FilterPlaylistActivity activity = (FilterPlaylistActivity) this.target;
                if (!activity.isFinishing()) {
                    if (Boolean.FALSE.equals(activity.isOver)) {
                        activity.progressBar.setVisibility(View.GONE);
                        if (statusCode.equals("1")) {
                            if (itemList.isEmpty()) {
                                activity.isOver = Boolean.TRUE;
                                activity.updateViewState();
                            } else {
                                activity.items.addAll(itemList);
                                activity.pageNumber++;
                                if (Boolean.FALSE.equals(activity.hasLoaded)) {
                                    activity.filterAdapter = new GridAdapter(activity, activity.items, new FilterPlaylistCallback(activity, 4));
                                    activity.recyclerView.setAdapter(activity.filterAdapter);
                                    activity.updateViewState();
                                } else {
                                    RecyclerView.Adapter adapter = activity.filterAdapter;
                                    int size = activity.items.size() - 1;
                                    adapter.notifyItemRangeInserted(size, 1);
                                }
                            }
                        } else {
                            activity.updateViewState();
                        }
                        // Cleared after every response that is applied, whether it succeeded or
                        // failed.
                        activity.selectionPending = Boolean.FALSE;
                    }
                }
                return;
            }
            case 17: {
                SearchActivity activity = (SearchActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    if (statusCode.equals("1")) {
                        if (itemList.isEmpty()) {
                            activity.setEmptyState(Boolean.TRUE);
                            Toasty.makeText(activity, activity.getString(R.string.err_no_data_found), Toast.LENGTH_SHORT);
                        } else if (!activity.searchLoader.getUserStatus().equals("0")) {
                            activity.startActivity(new Intent(activity, ProfileActivity.class));
                        } else {
                            // Drops duplicate results, keeping the first item for each key
                            LinkedHashMap map = new LinkedHashMap<>();
                            for (MovieItem item : (ArrayList<MovieItem>) itemList) {
                                if (item == null) {
                                    continue;
                                }
                                // The key is name plus rating when both are present, so "Movie"
                                // with "7.5" gives "movie|7.5". Otherwise it falls back to the
                                // stream id, then the name alone, then the rating alone, all
                                // lowercased with Locale.US.
                                String title = SearchActivity.trimToEmpty(item.name);
                                String extra = SearchActivity.trimToEmpty(item.rating);
                                String key;
                                if (!title.isEmpty() && !extra.isEmpty()) {
                                    key = (title + "|" + extra)
                                            .toLowerCase(Locale.US);
                                } else {
                                    String id = SearchActivity.trimToEmpty(item.streamId);
                                    if (!id.isEmpty()) {
                                        key = id.toLowerCase(Locale.US);
                                    } else if (!title.isEmpty()) {
                                        key = title.toLowerCase(Locale.US);
                                    } else if (!extra.isEmpty()) {
                                        key = extra.toLowerCase(Locale.US);
                                    } else {
                                        // An item with none of these fields gets a random key, so
                                        // it is never merged with another item.
                                        key = UUID.randomUUID().toString();
                                    }
                                }
                                // When a later item has the same key, it is dropped and the first
                                // one is kept.
                                if (!map.containsKey(key)) {
                                    map.put(key, item);
                                }
                            }
                            // LinkedHashMap keeps first-seen order, so results keep their incoming
                            // order, minus duplicates.
                            ArrayList uniqueList = new ArrayList<>(map.values());
                            // The adapter and SearchItemHandler receive the same deduplicated
                            // list, so positions reported by the adapter index into it.
                            CardGridAdapter adapter = new CardGridAdapter((Context) activity, uniqueList,
                                    (OnItemSelectedListener) new SearchItemHandler(activity, uniqueList, 2), true);
                            activity.resultsList.setAdapter(adapter);
                            activity.setEmptyState(Boolean.FALSE);
                        }
                    } else {
                        Toasty.makeText(activity, activity.getString(R.string.err_no_data_found), Toast.LENGTH_SHORT);
                        activity.setEmptyState(Boolean.TRUE);
                    }
                }
                return;
            }
            case 18: {
                SeriesActivity activity = (SeriesActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (statusCode.equals("1") && !itemList.isEmpty()) {
                        if (!activity.seasonItems.isEmpty()) {
                            activity.seasonItems.clear();
                        }
                        // Three fixed entries with ids "01", "02" and "03" are placed ahead of the
                        // loaded categories. That puts the first loaded category at position 3,
                        // which is selected and focused below.
                        activity.seasonItems.add(new CategoryItem("01", activity.getString(R.string.favourites)));
                        activity.seasonItems.add(new CategoryItem("02", activity.getString(R.string.recent_viewed)));
                        activity.seasonItems.add(new CategoryItem("03", activity.getString(R.string.recent_added)));
                        activity.seasonItems.addAll(itemList);
                        // Sets categoryId from the first loaded category, which is the entry at
                        // the selected position 3.
                        activity.categoryId = ((CategoryItem) itemList.get(0)).categoryId;
                        activity.seasonAdapter = new CategoryAdapter(activity, activity.seasonItems, new SeriesItemHandler(activity, 4));
                        activity.seriesList.setAdapter(activity.seasonAdapter);
                        activity.seasonAdapter.setSelectedPosition(3);
                        activity.seasonAdapter.setFocusedPosition(3);
                        activity.selectedIndex = 3;
                        activity.lastSelectedIndex = 3;
                        // The adapter is constructed with a type-4 SeriesItemHandler. Its
                        // `listener` field is then set to a separate type-5 handler.
                        activity.seasonAdapter.listener = new SeriesItemHandler(activity, 5);
                        activity.seriesList.post(new SeriesPostTask(activity, 2));
                        activity.onItemClicked();
                        // The search box gets its editor-action and text-change listeners only
                        // after categories have loaded successfully.
                        TextView view = (EditText) activity.findViewById(R.id.edt_search);
                        view.setOnEditorActionListener(new EditorActionListener(activity, 8));
                        view.addTextChangedListener(new TextFilterWatcher(activity, 7));
                    } else {
                        // Reached when the status is not "1" or the list is empty.
                        activity.updateEmptyState();
                    }
                }
                return;
            }
            default: {
                SignInCodeActivity activity = (SignInCodeActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (statusCode.equals("1")) {
                        if (itemList.isEmpty()) {
                            Toasty.makeText(activity, activity.getString(R.string.err_code_not_found), Toast.LENGTH_SHORT);
                        } else {
                            // Only the first user in the result is used.
                            UserItem user = (UserItem) itemList.get(0);
                            if (!NetworkUtils.isConnected(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
                            } else {
                                // Logs in with the user's server url and the credentials string
                                // built by AppHelper.buildUrl, through a LoginHandler of type 16.
                                new LoginTask(new LoginHandler(16, activity, user, false), user.url,
                                        AppHelper.buildUrl(user.username, user.password)).execute();
                            }
                        }
                    } else {
                        // Any status other than "1" is reported as a server connection error.
                        Toasty.makeText(activity, activity.getString(R.string.err_server_not_connected), Toast.LENGTH_SHORT);
                    }
                }
                return;
            }
        }
    }

    /**
     * Sorts the incoming list in place with the Comparator held in `target` and returns that same
     * list instance.
     */
    @Override
    public Object apply(Object value) {
        List list = (List) value;
        Collections.sort(list, (Comparator) this.target);
        return list;
    }

    @Override
    public void onSubscribe(Disposable event) {
        // Passes the Disposable to DisposableHelper.setOnce, with `target` as the holder, so only
        // the first subscription is kept.
        io.reactivex.rxjava3.internal.disposables.DisposableHelper.setOnce((d8.b_2) this.target, event);
    }

    /**
     * Builds the platform ContentInfo from the builder in `target` (ClipData constructor, type 1)
     * and wraps it as ContentInfoCompat.
     */
    @Override
    public ContentInfoCompat build() {
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) this.target).build());
    }

    /**
     * Undoes the view swap made in saveScreenSetting: shows the screen layout, hides the spinner
     * and refreshes the screen image.
     */
    @Override
    public void showScreenLayout() {
        ((SettingMultiScreenActivity) this.target).findViewById(R.id.screen_layout).setVisibility(View.VISIBLE);
        ((SettingMultiScreenActivity) this.target).findViewById(R.id.pb_screen).setVisibility(View.GONE);
        ((SettingMultiScreenActivity) this.target).updateScreenImage();
    }

    @Override
    public void onLoadCanceled(Loader.Loadable loader, long elapsedMs, long totalMs, boolean released) {
    }

    /**
     * Only logs the failure. The download queue is not advanced, so no further download is started
     * from here.
     */
    @Override
    public void onFailure(Call call, IOException exception) {
        Log.d("DownloadService", "Error in download", exception);
    }

    /**
     * Applies a trial-account check result to TrialAccountActivity after dismissing its progress
     * dialog.
     */
    @Override
    public void onEnd(String success, String status, String message) {
        TrialAccountActivity activity = (TrialAccountActivity) this.target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // `success` "1" means the request worked. Status "1" and status "2" show the action button
        // with different click handlers. Any other status hides the button and shows the stored
        // "trial_note". `userNameView` gets the message only on success.
        if (success.equals("1")) {
            if (!status.equals("1")) {
                if (!status.equals("2")) {
                    activity.statusView.setText("");
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    activity.contentLayout.setVisibility(8);
                    activity.expiryView.setVisibility(0);
                    activity.expiryView.setText(((SharedPreferences) activity.dataLoader.sharedPreferences).getString("trial_note", ""));
                    activity.userNameView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131099708));
                } else {
                    activity.statusView.setText(activity.getString(2131886205));
                    activity.contentLayout.setVisibility(0);
                    activity.contentLayout.setOnClickListener(new TrialAccountClickListener(activity, 2));
                    activity.userNameView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131099712));
                }
            } else {
                activity.statusView.setText(activity.getString(2131886388));
                activity.contentLayout.setVisibility(0);
                activity.contentLayout.setOnClickListener(new TrialAccountClickListener(activity, 1));
                activity.userNameView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131099712));
            }
            activity.userNameView.setText(message);
            return;
        }
        // On failure only a toast is shown. The status views keep whatever they showed before.
        Toasty.makeText(activity, activity.getString(2131886239), 0);
    }

    /**
     * Type 9 ignores the error. Every other type treats `target` as a ProgressBar, hides it and
     * closes any dialog held by DialogHelper.
     */
    @Override
    public void onError(Exception e) {
        switch (type) {
            case 9:
                break;
            default:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                DialogHelper.dismissDialog();
                break;
        }
    }

    /**
     * Indexes migrations by start version and then by end version, with the TreeMap keeping end
     * versions sorted. For example, 1->2 and 1->3 give {1: {2: m12, 3: m13}}. A second migration
     * with the same start and end replaces the first and logs a warning. `target` must be the map
     * created by the type-7 constructor.
     */
    public void addMigrations(Migration... migrations) {
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        for (Migration migration : migrations) {
            int start = migration.startVersion;
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
            Object obj = linkedHashMap.get(Integer.valueOf(start));
            if (obj == null) {
                obj = new TreeMap();
                linkedHashMap.put(Integer.valueOf(start), obj);
            }
            TreeMap treeMap = (TreeMap) obj;
            int end = migration.endVersion;
            if (treeMap.containsKey(Integer.valueOf(end))) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(end)) + " with " + migration);
            }
            treeMap.put(Integer.valueOf(end), migration);
        }
    }

    /**
     * Gives the child's top edge measured by the layout manager in `target`, including its item
     * decoration and its top margin.
     */
    @Override
    public int i(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With a decorated top of 92 (top 100 less an 8 decoration) and `topMargin` of 12, the result is 80.
        return ((RecyclerView.LayoutManager) this.target).getDecoratedTop(view) - layoutParams.topMargin;
    }

    /**
     * Top padding marks where the usable area of the layout manager begins.
     */
    @Override
    public int j() {
        return ((RecyclerView.LayoutManager) this.target).getPaddingTop();
    }

    /**
     * Sets the link URI on the ContentInfo.Builder held in `target`.
     */
    @Override
    public void k(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    /**
     * Type 9 caches the loaded poster of DetailsMovieActivity. Any other type treats `target` as a
     * ProgressBar and hides it.
     */
    @Override
    public void onSuccess() {
        switch (type) {
            case 9: {
                DetailsMovieActivity activity = (DetailsMovieActivity) this.target;
                // Caching runs only when the activity has a non-null posterTarget to use as the
                // cache key.
                if (activity.posterTarget != null) {
                    Drawable drawable = activity.poster.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // A recycled bitmap cannot be copied, so it is skipped.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // getConfig can return null, and in that case ARGB_8888 is used for
                            // the copy.
                            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig()
                                    : Bitmap.Config.ARGB_8888;
                            // Caches an immutable copy instead of the bitmap held by the
                            // ImageView.
                            ImageCache.put(activity.posterTarget, bitmap.copy(config, false));
                        }
                    }
                }
                return;
            }
            default:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Sets the flags on the ContentInfo.Builder held in `target`.
     */
    @Override
    public void m(int flags) {
        ((ContentInfo.Builder) this.target).setFlags(flags);
    }

    /**
     * Gives the bottom of the usable area. With a height of 800 and bottom padding of 16, it
     * returns 784.
     */
    @Override
    public int n() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    /**
     * Passes the IOException to `u.B` on `target` and tells the Loader not to retry.
     */
    @Override
    public Loader.LoadErrorAction onLoadError(Loader.Loadable loader, long elapsedMs, long totalMs, IOException error, int errorCode) {
        ((sntp.SntpInitializationCallback) this.target).u.B(error);
        return Loader.DONT_RETRY;
    }

    /**
     * Forwards completion to the observer stored in the `u` field of `target`.
     */
    @Override
    public void onComplete() {
        ((MaybeObserver) ((d8.b_2) this.target).u).onComplete();
    }

    /**
     * Forwards the error to the same observer that onComplete and onSuccess use.
     */
    @Override
    public void onError(Throwable e) {
        ((MaybeObserver) ((d8.b_2) this.target).u).onError(e);
    }

    /**
     * Shows each screen's loading indicator. The filter screens (13 and 14) show the spinner and
     * hide the empty view only while their item list is empty, so later pages load without hiding
     * the grid.
     */
    @Override
    public void onStart() {
        switch (type) {
            case 12:
                ((EPGTwoActivity) this.target).progressBar.setVisibility(View.VISIBLE);
                return;
            case 13: {
                FilterActivity activity = (FilterActivity) this.target;
                if (activity.items.isEmpty()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 14: {
                FilterPlaylistActivity activity = (FilterPlaylistActivity) this.target;
                if (activity.items.isEmpty()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 17: {
                SearchActivity activity = (SearchActivity) this.target;
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.emptyContainer.setVisibility(View.GONE);
                activity.resultsList.setVisibility(View.GONE);
                return;
            }
            // Series (18), sign-in-code (20) and, by default, trial screens show a progress
            // dialog. The matching onEnd dismisses it.
            case 18:
                ((SeriesActivity) this.target).progressDialog.show();
                return;
            case 20:
                ((SignInCodeActivity) this.target).progressDialog.show();
                return;
            default:
                ((TrialAccountActivity) this.target).progressDialog.show();
                return;
        }
    }

    @Override
    public void onSuccess(Object t) {
        ((MaybeObserver) ((d8.b_2) this.target).u).onSuccess(t);
    }

    /**
     * Saves the body of the download at the head of the queue, then pops that entry and starts the
     * next download or reports completion. Entry 0 of each static list (itemList, nameList,
     * typeList, pathList, urlList) belongs to the same download.
     */
    @Override
    public void onResponse(Call call, Response response) {
        DownloadService downloadService = (DownloadService) this.target;
        DownloadService service = DownloadService.instance;
        ResponseBody responseBody = response.body();
        // Progress counters start at zero for every response.
        DownloadProgressListener listener = new DownloadProgressListener();
        listener.service = downloadService;
        listener.bytesRead = 0L;
        listener.lastBytes = 0L;
        if (responseBody == null) {
            throw new IllegalArgumentException("responseBody == null");
        }
        try {
            // Wraps the body stream in a counting stream that reports to the listener against
            // contentLength, which OkHttp gives as -1 when the length is unknown.
            BufferedSource input = Okio.buffer(Okio.source(new download.CountingInputStream(responseBody.source().inputStream(), listener, responseBody.contentLength())));
            // The target file is the head path joined to the head name with "/".
            String name = (String) DownloadService.pathList.get(0) + "/" + (String) DownloadService.nameList.get(0);
            downloadService.writeFile(name, input, (DownloadItem) DownloadService.itemList.get(0));
        } catch (Exception e) {
            Log.e("DownloadService", "Error saving download", e);
        }

        ArrayList queue = DownloadService.urlList;
        // The head entry is removed from all five lists together, and only while urlList still has
        // entries.
        if (!queue.isEmpty()) {
            DownloadService.itemList.remove(0);
            DownloadService.nameList.remove(0);
            DownloadService.typeList.remove(0);
            DownloadService.pathList.remove(0);
            queue.remove(0);
            // The next download runs on a new thread unless the service was cancelled or the queue
            // is now empty.
            if (!downloadService.isCancelled && !queue.isEmpty()) {
                (downloadService.thread = new Thread(new DispatchRunnable(downloadService, 24))).start();
            } else {
                // Otherwise, a message with what=2 and obj "0" goes to the service handler, and
                // isFinished is set.
                Message completeMessage = downloadService.handler.obtainMessage();
                completeMessage.what = 2;
                completeMessage.obj = "0";
                downloadService.handler.sendMessage(completeMessage);
                downloadService.isFinished = true;
            }
        }
    }

    /**
     * Returns the child view at the given index from the layout manager in `target`.
     */
    @Override
    public View q(int index) {
        return ((RecyclerView.LayoutManager) this.target).getChildAt(index);
    }

    /**
     * Copies `SntpClientState.c` while holding the lock on `SntpClientState.b`. If it is false,
     * the load is reported as failed through `u.B`, just as onLoadError does, using an IOException
     * that wraps a ConcurrentModificationException. Otherwise it calls `a()` on the target.
     */
    @Override
    public void onLoadCompleted(Loader.Loadable loader, long elapsedMs, long totalMs) {
        sntp.SntpInitializationCallback d = (sntp.SntpInitializationCallback) this.target;
        boolean ready;
        synchronized (sntp.SntpClientState.b) {
            ready = sntp.SntpClientState.c;
        }
        if (!ready) {
            IOException cause = new IOException(new ConcurrentModificationException());
            d.u.B(cause);
            return;
        }
        d.a();
    }

    @Override
    public void onLoadStarted(Loader.Loadable loader, long elapsedMs, long totalMs, int retryCount) {
    }

    /**
     * Attaches the extras Bundle to the ContentInfo.Builder held in `target`.
     */
    @Override
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    /**
     * Gives the child's bottom edge, including its item decoration and its bottom margin.
     */
    @Override
    public int t(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With a decorated bottom of 208 (bottom 200 plus an 8 decoration) and `bottomMargin` of 12, the result is 220.
        return ((RecyclerView.LayoutManager) this.target).getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    /**
     * Stores the chosen screen number under "screen_data" with apply, which writes asynchronously.
     * It then swaps the screen layout for the spinner and, after 500 ms, posts an
     * ActivityActionRunnable of type 9 that holds this dispatcher.
     */
    @Override
    public void saveScreenSetting(int i2) {
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) this.target;
        SharedPreferences.Editor edit = (SharedPreferences.Editor) activity.preferences.editor;
        edit.putInt("screen_data", i2);
        edit.apply();
        ((SettingMultiScreenActivity) this.target).findViewById(R.id.screen_layout).setVisibility(View.GONE);
        ((SettingMultiScreenActivity) this.target).findViewById(R.id.pb_screen).setVisibility(View.VISIBLE);
        // `new Handler()` binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new ActivityActionRunnable(this, 9), 500L);
    }

    /**
     * No virtual accessibility nodes are provided, so this returns null.
     */
    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    /**
     * `target` is the View whose window token is used. A null view is skipped.
     */
    public void hideSoftInput() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts the averaged reading to megabits by dividing by 1E6 and rounds it with roundSpeed.
     * Readings of 40,000,000 and 60,000,000 average to 50,000,000, giving 50 before rounding.
     * lastSpeed is assigned right after the UI update is queued, not when it runs.
     */
    public void updateSpeed(speedtest.SpeedReading result) {
        // Average of the two readings, in bits per second
        double average = (result.intervalSpeed.doubleValue() + result.averageSpeed.doubleValue()) / 2.0;
        NetworkSpeedActivity activity = (NetworkSpeedActivity) this.target;
        activity.currentSpeed = NetworkSpeedActivity.roundSpeed((float) (average / 1E06));
        activity.runOnUiThread(new SpeedUpdater((ActionDispatcher) this, average, 1));
        activity.lastSpeed = activity.currentSpeed;
    }

    /**
     * Type 29. Attaches a text watcher to the EditText and sets a shared Editable factory on it,
     * keeping both the EditText and the watcher in the helper stored as `target`.
     */
    public CallbackDispatcher(EditText editText) {
        this.type = 29;
        emoji.EditTextHelperInternal19 helper = new emoji.EditTextHelperInternal19();
        helper.t = editText;
        f0.i_2 watcher = new f0.i_2(editText);
        helper.u = watcher;
        editText.addTextChangedListener(watcher);
        // The static factory is checked, then checked again under the lock, so concurrent callers
        // create only one. If the DynamicLayout$ChangeWatcher lookup fails, the failure is ignored
        // and the factory is still stored.
        if (f0.a_2.b == null) {
            Object lock = f0.a_2.a;
            synchronized (lock) {
                if (f0.a_2.b == null) {
                    f0.a_2 factory = new f0.a_2();
                    try {
                        f0.a_2.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                f0.a_2.class.getClassLoader());
                    } catch (Throwable e) {
                    }
                    f0.a_2.b = factory;
                }
            }
        }
        editText.setEditableFactory(f0.a_2.b);
        this.target = helper;
    }

    /**
     * Type 22. Picks the API 25 implementation on SDK 25 and above, and the base implementation
     * below that.
     */
    public CallbackDispatcher(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.type = 22;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new inputcontent.InputContentInfoApi25Impl(contentUri, description, linkUri);
        } else {
            this.target = new inputcontent.InputContentInfoBaseImpl(contentUri, description, linkUri, 17);
        }
    }

    /**
     * Type 6 creates the `ParsableByteArray(10)` that peekId3Data casts `target` to, and peekId3Data reads 10-byte headers into
     * it. Type 7 creates the map that addMigrations fills. Types not listed here leave `target` null, so any
     * method that dereferences it will fail.
     */
    public CallbackDispatcher(int type) {
        this.type = type;
        switch (type) {
            // Type 4 picks a node provider by API level and passes this dispatcher to it.
            case 4:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new nodeprovider.NodeProviderApi26(this);
                } else {
                    this.target = new nodeprovider.NodeProviderApi19(this);
                }
                return;
            case 6:
                this.target = new ParsableByteArray(10);
                return;
            case 7:
                this.target = new LinkedHashMap<>();
                return;
            // Type 26 sets null explicitly, which gives the same result as the default branch.
            case 26:
                this.target = null;
                return;
            default:
                return;
        }
    }

    /**
     * Type 1. The builder stored here is what build, k, m and setExtras act on.
     */
    public CallbackDispatcher(ClipData clip, int source) {
        this.type = 1;
        this.target = new ContentInfo.Builder(clip, source);
    }
}
