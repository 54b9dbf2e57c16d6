/*
 * Handles the app's many tap actions through one View.OnClickListener that picks a behaviour by an
 * integer type code. The owner (an activity, an adapter or a player holder) is in target, and
 * argument holds the per-view extra: preferences, a widget, a view holder or another adapter. Each
 * case casts both to the exact classes it expects, so a listener built with a type code and a
 * mismatched pair throws ClassCastException on the first click. Cases save a setting and post a
 * delayed action, start activities with intents, move an adapter's highlighted row, or write
 * positions into shared static fields that the next screen reads.
 */
package app.handlers;

import app.executor.AppHelper;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import app.welmetro.adapter.CardGridAdapter;
import app.welmetro.adapter.CardRelativeHolder;
import app.welmetro.adapter.CardViewHolder2;
import app.welmetro.adapter.ChannelAdapter;
import app.welmetro.adapter.ChannelCardHolder;
import app.welmetro.adapter.DetailViewHolder;
import app.welmetro.adapter.DownloadAdapter;
import app.welmetro.adapter.EmptyStateHolder;
import app.welmetro.adapter.EpisodeCardHolder;
import app.welmetro.adapter.GridAdapter;
import app.welmetro.adapter.HeaderViewHolder;
import app.welmetro.adapter.IconViewHolder;
import app.welmetro.adapter.ImageTextHolder;
import app.welmetro.adapter.ImageViewHolder;
import app.welmetro.adapter.ItemAdapter;
import app.welmetro.adapter.LegacyCardHolder;
import app.welmetro.adapter.RowViewHolder;
import app.welmetro.adapter.MixedListAdapter;
import app.welmetro.adapter.MultiTypeAdapter;
import app.welmetro.adapter.MultiTypeAdapter2;
import app.welmetro.adapter.NotificationViewHolder;
import app.welmetro.adapter.OnItemSelectedListener;
import app.welmetro.adapter.OnPositionClickListener;
import app.welmetro.adapter.OnPositionSelectedListener;
import app.welmetro.adapter.PosterViewHolder;
import app.welmetro.adapter.PosterViewHolder2;
import app.welmetro.adapter.ProgramViewHolder;
import app.welmetro.adapter.RadioViewHolder;
import app.welmetro.adapter.SeriesEpisodeAdapter;
import app.welmetro.adapter.StreamViewHolder;
import app.welmetro.adapter.TitleViewHolder;
import app.iptv.cache.ImageCache;
import app.welmetro.listener.ActionCallback;
import codec.Codec;
import callbacks.AdapterListener;
import dialogs.DialogHelper;
import dialog.DialogListener;
import dialog.ValueSelectedListener;
import app.support.dispatch.ActionDispatcher;
import model.CastMember;
import model.CatchUpItem;
import model.CategoryItem;
import model.SettingsItem;
import app.welmetro.item.DateItem;
import model.DnsEntry;
import model.DownloadItem;
import model.Episode;
import model.GalleryItem;
import model.MovieItem;
import model.SeriesEntry;
import model.Option;
import model.SourceTile;
import model.StreamItem;
import app.player.ui.PlayerViewHolder;
import dialog.MessageDialog;
import prefs.AppPreferences;
import state.PlaybackState;
import utils.ListIndexUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddPlaylistActivity;
import lantevik.welmetro.activity.AddSingleURLActivity;
import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.DetailsSeriesActivity;
import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.EPGOneActivity;
import lantevik.welmetro.activity.EPGTwoActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.GalleryActivity;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.NotificationsWebActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.RadioActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;
import lantevik.welmetro.activity.SettingClearDataActivity;
import lantevik.welmetro.activity.SettingFormatActivity;
import lantevik.welmetro.activity.SettingMultiScreenActivity;
import lantevik.welmetro.activity.SettingPlayerActivity;
import lantevik.welmetro.activity.SettingTimeFormatActivity;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;
import lantevik.welmetro.activity.UsersListActivity;

/**
 * Stateless apart from its three final fields. One instance serves one view, and onClick can run
 * any number of times with the same inputs.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 0 to 26 have their own case, and every other value
     * falls to the player play/pause default.
     */
    public final int type;
    /**
     * The owner object the chosen case casts and acts on.
     */
    public final Object target;
    /**
     * The per-click extra. Depending on the case it is an AppPreferences, a CheckBox, an
     * ImageView, a view holder or a GridAdapter.
     */
    public final Object argument;

    public ClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Used only by case 7 as its "not found" result, so a missing id reports -1.
        int i = -1;
        Object argument = this.argument;
        Object target = this.target;
        // Every branch ends with return, so no case falls through into the next.
        switch (this.type) {
            case 0:
                DetailsSeriesActivity detailsSeriesActivity = (DetailsSeriesActivity) target;
                new MessageDialog(detailsSeriesActivity).show("Series - " + detailsSeriesActivity.seriesTitle);
                return;
            case 1:
                // The format stored is whatever selectedFormat holds on the activity at the moment
                // of the tap.
                SettingFormatActivity settingFormatActivity = (SettingFormatActivity) target;
                ((AppPreferences) argument).setStreamFormat(settingFormatActivity.selectedFormat);
                settingFormatActivity.findViewById(R.id.select_format).setVisibility(View.GONE);
                settingFormatActivity.findViewById(R.id.pb_format).setVisibility(View.VISIBLE);
                // Swaps the selector for the progress bar, then runs action code 6 on the activity
                // after 500 ms. The Handler binds to the looper of the thread that calls onClick,
                // which is the UI thread for view clicks.
                new Handler().postDelayed(new ActivityActionRunnable(settingFormatActivity, 6), 500L);
                return;
            case 2:
                SettingMultiScreenActivity settingMultiScreenActivity = (SettingMultiScreenActivity) target;
                AppPreferences appPreferences = settingMultiScreenActivity.preferences;
                // Reads the checkbox state at click time, after the toggle caused by this tap has
                // already been applied.
                boolean isChecked = ((CheckBox) argument).isChecked();
                SharedPreferences.Editor editor = (SharedPreferences.Editor) appPreferences.editor;
                editor.putBoolean("is_screen", isChecked);
                editor.apply();
                settingMultiScreenActivity.findViewById(R.id.select_format).setVisibility(View.GONE);
                settingMultiScreenActivity.findViewById(R.id.pb_format).setVisibility(View.VISIBLE);
                // Same pattern as case 1: the editor is applied first, and action code 8 runs 500
                // ms later while the progress bar is shown.
                new Handler().postDelayed(new ActivityActionRunnable(settingMultiScreenActivity, 8), 500L);
                return;
            case 3:
                SettingPlayerActivity settingPlayerActivity = (SettingPlayerActivity) target;
                boolean hardwareDecoding = settingPlayerActivity.isHardwareDecoding;
                SharedPreferences.Editor playerEditor = (SharedPreferences.Editor) ((AppPreferences) argument).editor;
                // Saves the activity's current isHardwareDecoding field as it is at click time.
                playerEditor.putBoolean("hardware_decoding", hardwareDecoding);
                playerEditor.apply();
                settingPlayerActivity.findViewById(R.id.select_format).setVisibility(View.GONE);
                settingPlayerActivity.findViewById(R.id.pb_format).setVisibility(View.VISIBLE);
                // Action code 10 runs on the activity after the same 500 ms pause.
                new Handler().postDelayed(new ActivityActionRunnable(settingPlayerActivity, 10), 500L);
                return;
            case 4:
                SettingTimeFormatActivity settingTimeFormatActivity = (SettingTimeFormatActivity) target;
                boolean timeFormat = settingTimeFormatActivity.is24HourFormat;
                SharedPreferences.Editor timeEditor = (SharedPreferences.Editor) ((AppPreferences) argument).editor;
                // Saves the activity's current is24HourFormat field as it is at click time.
                timeEditor.putBoolean("time_format", timeFormat);
                timeEditor.apply();
                settingTimeFormatActivity.findViewById(R.id.select_format).setVisibility(View.GONE);
                settingTimeFormatActivity.findViewById(R.id.pb_format).setVisibility(View.VISIBLE);
                // Action code 11 runs on the activity after the same 500 ms pause.
                new Handler().postDelayed(new ActivityActionRunnable(settingTimeFormatActivity, 11), 500L);
                return;
            case 5:
                SignInActivity signInActivity = (SignInActivity) target;
                // Flips the stored flag. For example, false becomes true, the icon turns to
                // ic_visibility_on and the password field shows plain text.
                Boolean visible = Boolean.valueOf(!signInActivity.passwordVisible.booleanValue());
                signInActivity.passwordVisible = visible;
                ((ImageView) argument).setImageResource(Boolean.TRUE.equals(visible) ? R.drawable.ic_visibility_on : R.drawable.ic_visibility_off);
                // HideReturnsTransformationMethod displays the characters, and
                // PasswordTransformationMethod masks them. The choice is made from the field just
                // written, so the icon and the text mode always agree.
                signInActivity.etPassword.setTransformationMethod(Boolean.TRUE.equals(signInActivity.passwordVisible) ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                return;
            case 6:
                MixedListAdapter mixedListAdapter = (MixedListAdapter) target;
                // The holder's position indexes both the adapter's items and the activity's
                // matches list, so the two lists are assumed to share the same order.
                RecyclerView.ViewHolder catchUpHolder = (DetailViewHolder) argument;
                int catchUpPosition = catchUpHolder.getBindingAdapterPosition();
                CatchUpItem catchUpItem = (CatchUpItem) mixedListAdapter.items.get(catchUpPosition);
                int epgPosition = catchUpHolder.getBindingAdapterPosition();
                EpgActivityHolder epgActivityHolder = (EpgActivityHolder) mixedListAdapter.context;
                // Only programmes whose archive value is 1 react. Any other value ends the click
                // without a message.
                if (((CatchUpItem) epgActivityHolder.activity.matches.get(epgPosition)).archive == 1) {
                    CatchUpItem programme = (CatchUpItem) epgActivityHolder.activity.matches.get(epgPosition);
                    // A user status other than "0" sends the user to ProfileActivity instead of
                    // starting playback.
                    if (!epgActivityHolder.activity.sharedPref.getUserStatus().equals("0")) {
                        epgActivityHolder.activity.startActivity(new Intent(epgActivityHolder.activity, ProfileActivity.class));
                        return;
                    }
                    try {
                        // Three formats are used: one to parse the programme times, one to build
                        // the start parameter (a colon instead of the space between date and
                        // time), and a time-only one.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        // A ParseException on either field is caught below and ends with the error
                        // toast.
                        Date startDate = dateFormat.parse(programme.start);
                        Date endDate = dateFormat.parse(programme.end);
                        if (startDate == null || endDate == null) {
                            return;
                        }
                        String startTime = clockFormat.format(startDate);
                        String endTime = clockFormat.format(endDate);
                        // Only the date part and the separator change. A start parsed as "<day>
                        // 21:30:00" becomes "<day>:21:30:00" in the URL.
                        String startParam = startFormat.format(startDate);
                        // The time-only values are parsed again only to check for null. The
                        // duration below uses the full dates.
                        Date startClock = clockFormat.parse(startTime);
                        Date endClock = clockFormat.parse(endTime);
                        if (startClock == null || endClock == null) {
                            return;
                        }
                        // The difference between the full start and end dates is taken in minutes.
                        // For example, 23:00:00 to 00:30:00 the next day gives 5,400,000
                        // ms, which divided by 60000 is 90.
                        String duration = String.valueOf((endDate.getTime() - startDate.getTime()) / 60000);
                        // Only the user name and password are URL-encoded as UTF-8. The stream id,
                        // start and duration are appended as they are.
                        String url = epgActivityHolder.activity.sharedPref.getApiUrl("") + "streaming/timeshift.php?username=" + URLEncoder.encode(epgActivityHolder.activity.sharedPref.getUserName(), "UTF-8") + "&password=" + URLEncoder.encode(epgActivityHolder.activity.sharedPref.getUserPassword(), "UTF-8") + "&stream=" + epgActivityHolder.activity.streamId + "&start=" + startParam + "&duration=" + duration;
                        Intent intent = new Intent(epgActivityHolder.activity, ExoPlayerActivity.class);
                        intent.putExtra("player_type", "single");
                        // The stored programme title is passed through EncrypterUtils.decodeBase64
                        // before it is shown as the video name.
                        intent.putExtra("video_name", EncrypterUtils.decodeBase64(programme.title));
                        intent.putExtra("video_url", url);
                        epgActivityHolder.activity.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Toasty.makeText(epgActivityHolder.activity, "Unexpected error", 0);
                        return;
                    }
                }
                return;
            case 7:
                // The argument is the clicked category item itself, not a view holder, so its
                // position is found by id rather than by binding position.
                ItemAdapter itemAdapter = (ItemAdapter) target;
                CategoryItem categoryItem = (CategoryItem) argument;
                int index = 0;
                // Linear search for the first item whose id equals the clicked item's id. With ids
                // [a, b, c], clicking b reports 1. If no id matches, i keeps its initial -1 and
                // the listener receives -1.
                // The full list is searched, not the filtered one shown: the listeners read the full list.
                while (true) {
                    ArrayList arrayList = itemAdapter.allItems;
                    if (index < arrayList.size()) {
                        if (categoryItem.categoryId.equals(((CategoryItem) arrayList.get(index)).categoryId)) {
                            i = index;
                        } else {
                            index++;
                            continue;
                        }
                    }
                    break;
                }
                itemAdapter.listener.onPositionSelected(i);
                return;
            case 8:
                // The item read from items is not used further. Only the holder's position reaches
                // the listener.
                GridAdapter gridAdapter = (GridAdapter) target;
                RecyclerView.ViewHolder streamHolder = (StreamViewHolder) argument;
                int streamPosition = streamHolder.getBindingAdapterPosition();
                StreamItem streamItem = (StreamItem) gridAdapter.items.get(streamPosition);
                int selectedStream = streamHolder.getBindingAdapterPosition();
                ((OnPositionSelectedListener) gridAdapter.isTvBox).onItemSelected(selectedStream);
                return;
            case 9:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) target;
                RecyclerView.ViewHolder posterHolder = (PosterViewHolder2) argument;
                int posterPosition = posterHolder.getBindingAdapterPosition();
                StreamItem categoryStream = (StreamItem) multiTypeAdapter.items.get(posterPosition);
                int categoryPosition = posterHolder.getBindingAdapterPosition();
                ActionCallback actionCallback = (ActionCallback) multiTypeAdapter.listener;
                // Callback type 22 routes to EPGOneActivity. Any other type is treated as
                // EPGTwoActivity.
                switch (actionCallback.type) {
                    case 22:
                        // The activity's selectedPosition and the adapter's selectedIndex are
                        // written first, and notifyDataSetChanged redraws the highlight before
                        // loading the EPG for the new category.
                        EPGOneActivity epgOneActivity = (EPGOneActivity) actionCallback.target;
                        epgOneActivity.selectedPosition = categoryPosition;
                        MultiTypeAdapter epgOneAdapter = epgOneActivity.adapter;
                        epgOneAdapter.selectedIndex = categoryPosition;
                        epgOneAdapter.notifyDataSetChanged();
                        epgOneActivity.loadEpg();
                        return;
                    // Unlike the type 22 branch, this loadEpg takes the category position
                    // directly.
                    default:
                        EPGTwoActivity epgTwoActivity = (EPGTwoActivity) actionCallback.target;
                        epgTwoActivity.selectedPosition = categoryPosition;
                        MultiTypeAdapter epgTwoAdapter = epgTwoActivity.adapter;
                        epgTwoAdapter.selectedIndex = categoryPosition;
                        epgTwoAdapter.notifyDataSetChanged();
                        epgTwoActivity.loadEpg(categoryPosition);
                        return;
                }
            case 10:
                RecyclerView.ViewHolder channelHolder = (HeaderViewHolder) argument;
                ChannelAdapter channelAdapter = (ChannelAdapter) target;
                try {
                    LivePlayerListener livePlayerListener = channelAdapter.listener;
                    int channelPosition = channelHolder.getBindingAdapterPosition();
                    ExoPlayerLiveActivity exoPlayerLiveActivity = livePlayerListener.activity;
                    // Order matters: the hide timer is reset and the position stored before the
                    // channel is played. The panel closes only when bootstrap is false. Any
                    // exception in these steps ends the click silently.
                    exoPlayerLiveActivity.resetHideTimer();
                    exoPlayerLiveActivity.selectedChannelIndex = channelPosition;
                    exoPlayerLiveActivity.setSelectedChannel(channelPosition, true);
                    exoPlayerLiveActivity.playChannelAt(exoPlayerLiveActivity.currentCategoryIndex, exoPlayerLiveActivity.selectedChannelIndex);
                    if (!exoPlayerLiveActivity.bootstrap) {
                        exoPlayerLiveActivity.toggleChannelPanel(false);
                    }
                    channelAdapter.setSelectedPosition(channelHolder.getBindingAdapterPosition());
                    return;
                } catch (Exception e) {
                    return;
                }
            case 11:
                MultiTypeAdapter2 clearDataAdapter = (MultiTypeAdapter2) target;
                // The position indexes the activity's items list, which must match the adapter's
                // row order.
                int dataPosition = ((CardViewHolder2) argument).getBindingAdapterPosition();
                SettingClearDataActivity settingClearDataActivity = (SettingClearDataActivity) ((MultiCallback) clearDataAdapter.extra).target;
                String dataTitle = ((SettingsItem) settingClearDataActivity.items.get(dataPosition)).title;
                // Rows are told apart by comparing their title with localized string resources. A
                // null title does nothing.
                if (dataTitle != null) {
                    if (dataTitle.equals(settingClearDataActivity.getResources().getString(R.string.recent_live))) {
                        // Boolean.TRUE.equals treats a null flag as not yet cleared. The flag is
                        // set before clearData runs, so a second tap on the same row only shows
                        // the already_removed message.
                        if (Boolean.TRUE.equals(settingClearDataActivity.isRecentLiveCleared)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.already_removed), 2);
                            return;
                        } else {
                            settingClearDataActivity.isRecentLiveCleared = Boolean.TRUE;
                            settingClearDataActivity.clearData("recent_live", settingClearDataActivity.getResources().getString(R.string.recent_live));
                            return;
                        }
                    }
                    if (dataTitle.equals(settingClearDataActivity.getResources().getString(R.string.recent_movie))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isRecentMovieCleared)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.already_removed), 2);
                            return;
                        } else {
                            settingClearDataActivity.isRecentMovieCleared = Boolean.TRUE;
                            settingClearDataActivity.clearData("recent_movie", settingClearDataActivity.getResources().getString(R.string.recent_movie));
                            return;
                        }
                    }
                    if (dataTitle.equals(settingClearDataActivity.getResources().getString(R.string.recent_series))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isRecentSeriesCleared)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.already_removed), 2);
                            return;
                        } else {
                            settingClearDataActivity.isRecentSeriesCleared = Boolean.TRUE;
                            settingClearDataActivity.clearData("recent_series", settingClearDataActivity.getResources().getString(R.string.recent_series));
                            return;
                        }
                    }
                    if (dataTitle.equals(settingClearDataActivity.getResources().getString(R.string.movie_seek))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isMovieSeekCleared)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.already_removed), 2);
                            return;
                        } else {
                            settingClearDataActivity.isMovieSeekCleared = Boolean.TRUE;
                            settingClearDataActivity.clearData("movie_seek", settingClearDataActivity.getResources().getString(R.string.movie_seek));
                            return;
                        }
                    }
                    if (dataTitle.equals(settingClearDataActivity.getResources().getString(R.string.epi_seek))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isEpisodeSeekCleared)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.already_removed), 2);
                            return;
                        } else {
                            settingClearDataActivity.isEpisodeSeekCleared = Boolean.TRUE;
                            settingClearDataActivity.clearData("epi_seek", settingClearDataActivity.getResources().getString(R.string.epi_seek));
                            return;
                        }
                    }
                    // Any title that matches none of the five entries above is handled as the
                    // cache row. A displayed size of exactly "0 MB" counts as already empty.
                    if (settingClearDataActivity.cacheSizeText.equals("0 MB")) {
                        Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.already_removed), 2);
                        return;
                    } else {
                        // Otherwise task code 7 is started on the activity. Unlike the rows above,
                        // no flag guards this branch against a repeat tap.
                        new ActivityTask(settingClearDataActivity, 7).execute();
                        return;
                    }
                }
                return;
            case 12:
                DownloadAdapter downloadAdapter = (DownloadAdapter) target;
                RecyclerView.ViewHolder downloadHolder = (ProgramViewHolder) argument;
                int downloadPosition = downloadHolder.getBindingAdapterPosition();
                DownloadItem downloadItem = (DownloadItem) downloadAdapter.items.get(downloadPosition);
                int playPosition = downloadHolder.getBindingAdapterPosition();
                DownloadActivity downloadActivity = (DownloadActivity) downloadAdapter.callback.target;
                // The same user status rule as case 6 applies: any status other than "0" opens
                // ProfileActivity instead of the player.
                if (!downloadActivity.sharedPref.getUserStatus().equals("0")) {
                    downloadActivity.startActivity(new Intent(downloadActivity, ProfileActivity.class));
                    return;
                }
                Intent playIntent = new Intent(downloadActivity, ExoPlayerActivity.class);
                playIntent.putExtra("player_type", "download");
                // The holder's index is applied to downloadActivity.arrayList, not to the
                // adapter's own items, so both lists must keep the same order.
                playIntent.putExtra("video_name", ((DownloadItem) downloadActivity.arrayList.get(playPosition)).name);
                playIntent.putExtra("video_url", ((DownloadItem) downloadActivity.arrayList.get(playPosition)).videoUrl);
                downloadActivity.startActivity(playIntent);
                return;
            case 13:
                SeriesEpisodeAdapter seriesEpisodeAdapter = (SeriesEpisodeAdapter) target;
                // The episode read from the adapter is not used further. Only the position is
                // forwarded.
                RecyclerView.ViewHolder episodeHolder = (NotificationViewHolder) argument;
                int episodePosition = episodeHolder.getBindingAdapterPosition();
                Episode episode = (Episode) seriesEpisodeAdapter.episodes.get(episodePosition);
                int selectedEpisode = episodeHolder.getBindingAdapterPosition();
                DetailsSeriesEpisodeClickListener detailsSeriesEpisodeClickListener = seriesEpisodeAdapter.clickListener;
                // The click is handed to the details activity's episodeHandler, which receives the
                // adapter position.
                detailsSeriesEpisodeClickListener.activity.episodeHandler.onItemClick(selectedEpisode);
                return;
            case 14:
                RecyclerView.ViewHolder optionHolder = (LegacyCardHolder) argument;
                MultiTypeAdapter playerOptionAdapter = (MultiTypeAdapter) target;
                try {
                    PlayerHolder playerHolder = (PlayerHolder) playerOptionAdapter.listener;
                    int optionPosition = optionHolder.getBindingAdapterPosition();
                    ExoPlayerActivity exoPlayerActivity = playerHolder.activity;
                    // The static index is written before loadMedia(true) runs, so anything
                    // reading PlaybackState.playerIndex during preparation sees the new choice.
                    PlaybackState.playerIndex = optionPosition;
                    exoPlayerActivity.loadMedia(true);
                    // The highlight is moved only after loadMedia returns. If it throws, the
                    // catch leaves the old selection shown.
                    playerOptionAdapter.selectedIndex = optionHolder.getBindingAdapterPosition();
                    playerOptionAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 15:
                CardGridAdapter cardGridAdapter = (CardGridAdapter) target;
                // Cases 15 and 22 share one pattern: cache the shown poster, then notify the
                // listener with the position.
                EpisodeCardHolder episodeCardHolder = (EpisodeCardHolder) argument;
                int adapterPosition = episodeCardHolder.getBindingAdapterPosition();
                // A position of -1 means the holder is no longer bound to an adapter row, and the
                // click is ignored entirely.
                if (adapterPosition != -1) {
                    String imageUrl = ((MovieItem) cardGridAdapter.items.get(adapterPosition)).streamIcon;
                    Drawable drawable = episodeCardHolder.posterView.getDrawable();
                    // Caching runs only for a non-blank URL and a BitmapDrawable. Placeholders of
                    // other drawable types skip it, but the listener is still called.
                    if (imageUrl != null && !imageUrl.trim().isEmpty() && drawable != null && (drawable instanceof BitmapDrawable)) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                // Bitmap.getConfig can return null, and the copy then falls back
                                // to ARGB_8888.
                                Bitmap.Config config = bitmap.getConfig();
                                if (config == null) {
                                    config = Bitmap.Config.ARGB_8888;
                                }
                                // Stores an immutable copy keyed by the trimmed URL. Later changes
                                // to the view's own bitmap do not affect the cached one.
                                ImageCache.put(imageUrl.trim(), bitmap.copy(config, false));
                            }
                        }
                    }
                    ((OnItemSelectedListener) cardGridAdapter.listener).onItemSelected(adapterPosition);
                    return;
                }
                return;
            case 16:
                MultiTypeAdapter2 castAdapter = (MultiTypeAdapter2) target;
                RecyclerView.ViewHolder castHolder = (PosterViewHolder) argument;
                int castPosition = castHolder.getBindingAdapterPosition();
                CastMember castMember = (CastMember) castAdapter.items.get(castPosition);
                int castIndex = castHolder.getBindingAdapterPosition();
                // The cast name is read from detailsHolder.items at the holder's index, not from
                // the adapter's items, so the two lists must keep the same order.
                AdapterListener detailsHolder = (AdapterListener) castAdapter.extra;
                Toast.makeText((DetailsMovieActivity) detailsHolder.target, ((CastMember) ((ArrayList) detailsHolder.items).get(castIndex)).name, 0).show();
                return;
            case 17:
                MultiTypeAdapter2 notificationAdapter = (MultiTypeAdapter2) target;
                int notificationPosition = ((RowViewHolder) argument).getBindingAdapterPosition();
                ActionCallback notificationCallback = (ActionCallback) notificationAdapter.extra;
                NotificationsActivity notificationsActivity = (NotificationsActivity) notificationCallback.target;
                // NotificationsWebActivity gets no extras, so the chosen row is passed only
                // through this static field, which must be written before startActivity.
                PlaybackState.notificationPosition = notificationPosition;
                notificationsActivity.startActivity(new Intent(notificationsActivity, NotificationsWebActivity.class));
                return;
            case 18:
                app.welmetro.ui.ChannelAdapter radioAdapter = (app.welmetro.ui.ChannelAdapter) target;
                RecyclerView.ViewHolder radioHolder = (ImageViewHolder) argument;
                int radioPosition = radioHolder.getBindingAdapterPosition();
                StreamItem radioItem = (StreamItem) ((ArrayList) radioAdapter.items).get(radioPosition);
                int radioIndex = radioHolder.getBindingAdapterPosition();
                ActionCallback radioCallback = (ActionCallback) radioAdapter.listener;
                RadioActivity radioActivity = (RadioActivity) radioCallback.target;
                // The shared static position and list are both filled before playRadio, so
                // playback sees the new station set.
                PlaybackState.radioPosition = radioIndex;
                ArrayList radioList = PlaybackState.radioList;
                // Emptying an already empty list changes nothing. The list ends up as a copy of
                // the activity's current stations in either case.
                if (!radioList.isEmpty()) {
                    radioList.clear();
                }
                // For example, if the activity has five stations and the third is tapped,
                // radioList holds those five and radioPosition is 2.
                radioList.addAll(radioActivity.stations);
                radioActivity.playRadio();
                return;
            case 19:
                GridAdapter optionAdapter = (GridAdapter) target;
                // The option's id is stored in columnWidth, which here holds the chosen value.
                // Case 26 reads this same field when the choice is confirmed.
                optionAdapter.columnWidth = ((Option) optionAdapter.items.get(((RadioViewHolder) argument).getBindingAdapterPosition())).getId();
                optionAdapter.notifyDataSetChanged();
                return;
            case 20:
                MultiTypeAdapter seasonAdapter = (MultiTypeAdapter) target;
                RecyclerView.ViewHolder seasonHolder = (TitleViewHolder) argument;
                int seasonPosition = seasonHolder.getBindingAdapterPosition();
                ArrayList seasonItems = seasonAdapter.items;
                // Entries whose id is "0" are not selectable: the click returns before any state
                // changes.
                if (((DateItem) seasonItems.get(seasonPosition)).id.equals("0")) {
                    return;
                }
                DateItem seasonItem = (DateItem) seasonItems.get(seasonHolder.getBindingAdapterPosition());
                int seasonIndex = seasonHolder.getBindingAdapterPosition();
                DetailsSeriesEpisodeClickListener seriesListener = (DetailsSeriesEpisodeClickListener) seasonAdapter.listener;
                // The season id is read from the activity's seasonList at the holder's index, and
                // loadEpisodes then fetches episodes for that id.
                seriesListener.activity.seasonId = ((DateItem) seriesListener.activity.seasonList.get(seasonIndex)).id;
                seriesListener.activity.loadEpisodes();
                // The highlight moves only after the reload has been started.
                seasonAdapter.selectedIndex = seasonHolder.getBindingAdapterPosition();
                seasonAdapter.notifyDataSetChanged();
                return;
            case 21:
                MultiTypeAdapter2 selectAdapter = (MultiTypeAdapter2) target;
                RecyclerView.ViewHolder selectHolder = (IconViewHolder) argument;
                int selectPosition = selectHolder.getBindingAdapterPosition();
                SourceTile profileItem = (SourceTile) selectAdapter.items.get(selectPosition);
                int selectIndex = selectHolder.getBindingAdapterPosition();
                AdapterListener selectDetails = (AdapterListener) selectAdapter.extra;
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) selectDetails.target;
                // The title is read from the list kept in the adapter's extra, at the holder's
                // index.
                String optionTitle = ((SourceTile) ((ArrayList) selectDetails.items).get(selectIndex)).title;
                // Nine titles are recognised, checked in order against string resources. A null or
                // unmatched title leaves the screen as it is.
                if (optionTitle != null) {
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.select_xui))) {
                        Intent intent = new Intent(selectPlayerActivity, SignInActivity.class);
                        // Every branch except Downloads uses this same flag value and finishes the
                        // selector after starting the next screen.
                        intent.setFlags(67108864);
                        intent.putExtra("from", "xtream");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.select_stream))) {
                        Intent intent = new Intent(selectPlayerActivity, SignInActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "stream");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.m3u_playlist))) {
                        Intent intent = new Intent(selectPlayerActivity, AddPlaylistActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.sign_in))) {
                        Intent intent = new Intent(selectPlayerActivity, SignInDeviceActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.exo_player))) {
                        Intent intent = new Intent(selectPlayerActivity, AddSingleURLActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.app_limit))) {
                        Intent intent = new Intent(selectPlayerActivity, UsersListActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    // Downloads is the only option that keeps the selector open and sets neither
                    // flags nor extras.
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.action_Downloads))) {
                        selectPlayerActivity.startActivity(new Intent(selectPlayerActivity, DownloadActivity.class));
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.local_storage))) {
                        // Before navigating, a Codec is built with mode 2, and login_type "videos"
                        // is saved in the named preferences file.
                        new Codec(selectPlayerActivity, 2);
                        SharedPreferences.Editor loginEditor = selectPlayerActivity.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0).edit();
                        loginEditor.putString("login_type", "videos");
                        loginEditor.apply();
                        Intent intent = new Intent(selectPlayerActivity, LocalStorageActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    if (optionTitle.equals(selectPlayerActivity.getString(R.string.sign_in_code))) {
                        Intent intent = new Intent(selectPlayerActivity, SignInCodeActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            case 22:
                // Same caching and -1 guard as case 15, but keyed by the series cover and reported
                // through OnPositionClickListener.
                CardGridAdapter notificationCardAdapter = (CardGridAdapter) target;
                ChannelCardHolder channelCardHolder = (ChannelCardHolder) argument;
                int cardPosition = channelCardHolder.getBindingAdapterPosition();
                if (cardPosition != -1) {
                    String imageUrl = ((SeriesEntry) notificationCardAdapter.items.get(cardPosition)).cover;
                    Drawable drawable = channelCardHolder.posterView.getDrawable();
                    if (imageUrl != null && !imageUrl.trim().isEmpty() && drawable != null && (drawable instanceof BitmapDrawable)) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                Bitmap.Config config = bitmap.getConfig();
                                if (config == null) {
                                    config = Bitmap.Config.ARGB_8888;
                                }
                                ImageCache.put(imageUrl.trim(), bitmap.copy(config, false));
                            }
                        }
                    }
                    ((OnPositionClickListener) notificationCardAdapter.listener).onPositionClick(cardPosition);
                    return;
                }
                return;
            case 23:
                MultiTypeAdapter dnsListAdapter = (MultiTypeAdapter) target;
                // The DNS entry read here is not used further. Only the index drives the sign-in
                // form.
                RecyclerView.ViewHolder dnsHolder = (ImageTextHolder) argument;
                int dnsPosition = dnsHolder.getBindingAdapterPosition();
                DnsEntry dnsEntry = (DnsEntry) dnsListAdapter.items.get(dnsPosition);
                int dnsIndex = dnsHolder.getBindingAdapterPosition();
                SignInActivity dnsSignIn = (SignInActivity) ((MultiCallback) dnsListAdapter.context).target;
                // Choosing index 0 while icLogin holds the value 8 that any other index gives it
                // empties the port field. Example: moving from entry 2 to entry 0 clears etPort
                // and sets visibility 0, while moving from 0 to 2 sets 8 and keeps the port text.
                if (dnsSignIn.icLogin.getVisibility() == 8 && dnsIndex == 0) {
                    dnsSignIn.etPort.setText("");
                }
                dnsSignIn.icLogin.setVisibility(dnsIndex != 0 ? 8 : 0);
                MultiTypeAdapter dnsAdapter = dnsSignIn.dnsAdapter;
                // The activity's own dnsAdapter is updated, reached through the tapped adapter's
                // context callback, and isTvBox is set to TRUE before the redraw.
                dnsAdapter.isTvBox = Boolean.TRUE;
                dnsAdapter.selectedIndex = dnsIndex;
                dnsAdapter.notifyDataSetChanged();
                return;
            case 24:
                MultiTypeAdapter dateAdapter = (MultiTypeAdapter) target;
                RecyclerView.ViewHolder dateHolder = (CardRelativeHolder) argument;
                int datePosition = dateHolder.getBindingAdapterPosition();
                ArrayList catchUpDates = dateAdapter.items;
                // As in case 20, a date entry with id "0" ignores the tap.
                if (((DateItem) catchUpDates.get(datePosition)).id.equals("0")) {
                    return;
                }
                DateItem dateEntry = (DateItem) catchUpDates.get(dateHolder.getBindingAdapterPosition());
                int dateIndex = dateHolder.getBindingAdapterPosition();
                EpgActivityHolder dateCallback = (EpgActivityHolder) dateAdapter.listener;
                // The date is taken from the activity's dateList at the holder's index and handed
                // to a new AsyncLoadTask that runs in the background.
                DateItem selectedDate = (DateItem) dateCallback.activity.dateList.get(dateIndex);
                new AsyncLoadTask(dateCallback.activity, selectedDate).execute();
                // The highlight moves right after the task is started, without waiting for it to
                // finish.
                dateAdapter.selectedIndex = dateHolder.getBindingAdapterPosition();
                dateAdapter.notifyDataSetChanged();
                return;
            case 25:
                MultiTypeAdapter2 galleryAdapter = (MultiTypeAdapter2) target;
                int galleryPosition = ((EmptyStateHolder) argument).getBindingAdapterPosition();
                GalleryActivity galleryActivity = (GalleryActivity) ((ActionCallback) galleryAdapter.extra).target;
                String imagePath = ((GalleryItem) galleryActivity.items.get(galleryPosition)).path;
                // Nothing opens for an empty image path or while the gallery activity is
                // finishing.
                if (galleryActivity.isFinishing() || imagePath.isEmpty()) {
                    return;
                }
                // The shared static dialog reference is replaced by a new Dialog each time.
                // DialogHelper.dismiss and the dialog listeners work through this field.
                if (DialogHelper.dialog != null) {
                    DialogHelper.dialog = null;
                }
                DialogHelper.dialog = new Dialog(galleryActivity);
                DialogHelper.dialog.requestWindowFeature(1);
                DialogHelper.dialog.setContentView(R.layout.dialog_gallery_preview);
                ImageHelperView imageHelperView = (ImageHelperView) DialogHelper.dialog.findViewById(R.id.iv_dialog_image);
                ProgressBar progressBar = (ProgressBar) DialogHelper.dialog.findViewById(R.id.pb_dialog_image);
                // The image URL is the fixed TMDB original-size prefix plus the stored path,
                // passed through AppHelper.host. Picasso loads it into the view, and the callback
                // gets the progress bar with code 24.
                com.squareup.picasso.Picasso.get().load(AppHelper.host("https://image.tmdb.org/t/p/original" + imagePath)).into(imageHelperView, new ActionDispatcher(progressBar, 24));
                // The share and download buttons get DialogListener codes 20 and 21.
                DialogHelper.dialog.findViewById(R.id.iv_dialog_share).setOnClickListener(new DialogListener(20));
                DialogHelper.dialog.findViewById(R.id.iv_dialog_download).setOnClickListener(new DialogListener(21));
                ListIndexUtils.setWindowBackground(DialogHelper.dialog, android.R.color.transparent);
                // The animation style is set on the window attributes before show() so the opening
                // transition uses it.
                DialogHelper.dialog.getWindow().getAttributes().windowAnimations = R.style.CardDialogAnimation;
                DialogHelper.dialog.show();
                // getWindow can return null, so the full-size layout is applied only when a window
                // exists.
                Window window = DialogHelper.dialog.getWindow();
                if (window != null) {
                    window.setLayout(-1, -1);
                }
                return;
            case 26:
                // Here the argument is the option adapter from case 19, whose columnWidth holds
                // the last chosen option id.
                int selectedValue = ((GridAdapter) argument).columnWidth;
                ((ValueSelectedListener) target).onSelected(selectedValue);
                // The value is delivered before the shared dialog is dismissed.
                DialogHelper.dismiss();
                return;
            // Every type code outside 0 to 26 arrives here, so target must be a PlayerViewHolder
            // and argument the play button ImageView.
            default:
                PlayerViewHolder playerViewHolder = (PlayerViewHolder) target;
                int state = playerViewHolder.eventListener.state;
                ImageView playButton = (ImageView) argument;
                YouTubePlayer player = playerViewHolder.parent;
                // Tracker state 4 switches the icon to play and sends pause. Any other state
                // shows pause and sends play. The icon is changed before the command is sent.
                if (state == 4) {
                    playButton.setImageResource(R.drawable.dr_player_play);
                    YouTubePlayer webPlayer = player;
                    webPlayer.pause();
                    return;
                } else {
                    playButton.setImageResource(R.drawable.dr_player_pause);
                    YouTubePlayer webPlayer = player;
                    webPlayer.play();
                    return;
                }
        }
    }

    /**
     * Builds a listener from an adapter and a holder. The item parameter is not kept, and the type
     * comes last in this signature but sits first in the other constructor.
     */
    public ClickListener(RecyclerView.Adapter adapter, Serializable item, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.target = adapter;
        this.argument = holder;
    }
}
