/*
 * Shows one of four notice dialogs picked by the "from" intent extra. Any other value sends the
 * activity through a stored-login-type check that either posts a delayed runnable or opens home
 * straight away. Each dialog builder refills the one static DialogHelper.dialog from the same
 * layout and gives its buttons listener objects that differ only by an integer code. Most builders
 * then share one show routine, and onDestroy dismisses that shared dialog only when this instance
 * created it. The back key finishes the screen.
 */
package lantevik.welmetro.activity;

import app.dialogs.DialogActionListener;
import app.dialogs.DialogClickListener;
import dialogs.DialogHelper;
import codec.Codec;
import app.executor.AppHelper;
import app.handlers.DialogActivityRunnable;
import app.handlers.InsetsPaddingListener;
import app.welmetro.listener.ActionCallback;
import androidx.activity.EdgeToEdge;
import utils.ListIndexUtils;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;

import androidx.core.view.ViewCompat;
import database.ViewStateCache;

import java.util.Objects;
import java.util.WeakHashMap;

import lantevik.welmetro.R;

public class DialogActivity extends BaseActivity {

    public static final int MODE_DEFAULT = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to landscape before edge-to-edge drawing is enabled and the card
        // view is looked up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        View rootView = findViewById(R.id.card_view);
        InsetsPaddingListener insetsListener = new InsetsPaddingListener(16);
        WeakHashMap viewCache = ViewStateCache.viewCache;
        // The insets listener is attached to the card view, so its padding tracks system bar
        // insets instead of sitting under them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        // The card background is chosen at runtime by AppHelper.getBackgroundRes rather than fixed
        // in the layout.
        findViewById(R.id.card_view).setBackgroundResource(AppHelper.getBackgroundRes(this));
        // requireNonNull throws NullPointerException when the "from" extra is absent, so a missing
        // extra never reaches the default branch. An empty string, for example, does reach it and
        // goes to routeByLoginState.
        switch (Objects.requireNonNull(getIntent().getStringExtra("from"))) {
            case "maintenance" ->
                    maintenance();
            // The upgrade dialog's two listeners both wrap this single ActionCallback, built from
            // this activity and 20.
            case "upgrade" ->
                    upgrade(new ActionCallback(this, 20));
            case "vpn" ->
                    choseVPN();
            case "developer" ->
                    antiDeveloper();
            default ->
                    routeByLoginState();
        }
    }

    /**
     * Decides where to go when no known "from" value was given. For "single_stream", runnable code
     * 0 is posted after 2000 ms. For "one_ui" or "stream", code 1 is posted on first open or with
     * autologin, otherwise home opens at once. Any other type gets code 1.
     */
    private void routeByLoginState() {
        new Codec(this, 2);
        SharedPreferences prefs = getSharedPreferences("APPLICATION_ID_sp_welmetro", 0);
        prefs.edit();

        // login_type defaults to "none", which matches no named branch, so a missing key ends in
        // the final else and posts runnable code 1.
        if(prefs.getString("login_type", "none").equals("single_stream")) {
            // login type is single stream
            new Handler(Looper.getMainLooper()).postDelayed(new DialogActivityRunnable(this, 0), 2000L);
        } else if(prefs.getString("login_type", "none").equals("one_ui") ||
                prefs.getString("login_type", "none").equals("stream")){
            // login type is one_ui or stream api
            if (ListIndexUtils.getBooleanPref(prefs, "first_open", true, Boolean.TRUE)) {
                // first open
                new Handler(Looper.getMainLooper()).postDelayed(new DialogActivityRunnable(this, 1), 2000L);
            } else if (ListIndexUtils.getBooleanPref(prefs, "autologin", false, Boolean.FALSE)) {
                // first_open is read with true as its default, so this branch is only reached once
                // first_open has been stored as false. Autologin then decides between the delayed
                // runnable and an immediate home jump.
                new Handler(Looper.getMainLooper()).postDelayed(new DialogActivityRunnable(this, 1), 2000L);
            } else {
                // Unlike every other path here, this one neither waits 2000 ms nor posts a
                // runnable.
                AppHelper.openHome(this);
            }
        } else {
            // wrong / default login type
            new Handler(Looper.getMainLooper()).postDelayed(new DialogActivityRunnable(this, 1), 2000L);
        }
    }

    /**
     * Builds the maintenance notice. The early return keeps a dialog from being attached to the
     * window of an activity that is already finishing.
     */
    private void maintenance() {
        if(isFinishing()) {
            return;
        }
        // Any earlier shared dialog reference is overwritten by the new one on the next line.
        if (DialogHelper.dialog != null) {
            DialogHelper.dialog = null;
        }
        DialogHelper.dialog = new Dialog(this);
        DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All four builders inflate this same layout, so the same view ids hold the image, titles
        // and buttons in each.
        DialogHelper.dialog.setContentView(2131558513);
        ((ImageView) DialogHelper.dialog.findViewById(2131362205)).setImageResource(R.drawable.logo_app_ic_launcher);
        ((TextView) DialogHelper.dialog.findViewById(2131362764)).setText(R.string.error_server_maintenance);
        ((TextView) DialogHelper.dialog.findViewById(2131362762)).setText(R.string.error_server_maintenance_msg);
        TextView headerText = (TextView) DialogHelper.dialog.findViewById(2131362765);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(2131886686);
        // The view with this id gets a per-dialog code: 5 here, 3 for VPN, 1 for developer, and
        // DialogActionListener code 0 for upgrade.
        DialogHelper.dialog.findViewById(2131362204).setOnClickListener(new DialogClickListener(this, 5));
        TextView primaryButton = (TextView) DialogHelper.dialog.findViewById(2131362763);
        primaryButton.setText(2131886159);
        primaryButton.setOnClickListener(new DialogClickListener(this, 6));
        // only the primary action is offered here
        ((TextView) DialogHelper.dialog.findViewById(2131362766)).setVisibility(View.GONE);
        // Besides the secondary button, a further view is hidden in the maintenance, VPN and
        // developer dialogs. The upgrade dialog keeps both visible.
        DialogHelper.dialog.findViewById(2131362861).setVisibility(View.GONE);
        showDialog();
    }

    /**
     * Same layout as the other notices, but it keeps the secondary button labelled retry with
     * DialogClickListener code 0, and it runs the show steps inline instead of calling showDialog.
     */
    private void upgrade(ActionCallback listener) {
        if(isFinishing()) {
            return;
        }
        if (DialogHelper.dialog != null) {
            DialogHelper.dialog = null;
        }
        DialogHelper.dialog = new Dialog(this);
        DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogHelper.dialog.setContentView(2131558513);
        ((ImageView) DialogHelper.dialog.findViewById(2131362205)).setImageResource(R.drawable.logo_app_ic_launcher);
        ((TextView) DialogHelper.dialog.findViewById(2131362764)).setText(R.string.pop_update);
        ((TextView) DialogHelper.dialog.findViewById(2131362762)).setText(R.string.new_update_description);
        TextView headerText = (TextView) DialogHelper.dialog.findViewById(2131362765);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pop_update);
        // The two actions reach the caller's ActionCallback through DialogActionListener codes 0
        // and 1.
        DialogHelper.dialog.findViewById(2131362204).setOnClickListener(new DialogActionListener(listener, 0));
        TextView primaryButton = (TextView) DialogHelper.dialog.findViewById(2131362763);
        primaryButton.setText(2131886159);
        primaryButton.setOnClickListener(new DialogActionListener(listener, 1));
        TextView secondaryButton = (TextView) DialogHelper.dialog.findViewById(2131362766);
        secondaryButton.setText(R.string.retry);
        secondaryButton.setOnClickListener(new DialogClickListener(this, 0));
        ListIndexUtils.setWindowBackground(DialogHelper.dialog, android.R.color.transparent);
        DialogHelper.dialog.getWindow().getAttributes().windowAnimations = 2131952821;
        // The window layout is set after show() so the dialog's own sizing during show does not
        // replace the full-width width.
        DialogHelper.dialog.show();
        Window window = DialogHelper.dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * VPN notice. Its listener codes are 3 and 4, and only the primary action stays visible.
     */
    private void choseVPN() {
        if(isFinishing()) {
            return;
        }
        if (DialogHelper.dialog != null) {
            DialogHelper.dialog = null;
        }
        DialogHelper.dialog = new Dialog(this);
        DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogHelper.dialog.setContentView(2131558513);
        ((ImageView) DialogHelper.dialog.findViewById(2131362205)).setImageResource(R.drawable.logo_app_ic_launcher);
        ((TextView) DialogHelper.dialog.findViewById(2131362764)).setText(R.string.pop_vpn);
        ((TextView) DialogHelper.dialog.findViewById(2131362762)).setText(R.string.pop_vpn_msg);
        TextView headerText = (TextView) DialogHelper.dialog.findViewById(2131362765);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pop_vpn);
        DialogHelper.dialog.findViewById(2131362204).setOnClickListener(new DialogClickListener(this, 3));
        TextView primaryButton = (TextView) DialogHelper.dialog.findViewById(2131362763);
        primaryButton.setText(2131886159);
        primaryButton.setOnClickListener(new DialogClickListener(this, 4));
        ((TextView) DialogHelper.dialog.findViewById(2131362766)).setVisibility(View.GONE);
        DialogHelper.dialog.findViewById(2131362861).setVisibility(View.GONE);
        showDialog();
    }

    /**
     * Developer notice. It is the only builder whose primary button text differs from the string
     * resource the other three use.
     */
    private void antiDeveloper() {
        if(isFinishing()) {
            return;
        }
        if (DialogHelper.dialog != null) {
            DialogHelper.dialog = null;
        }
        DialogHelper.dialog = new Dialog(this);
        DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogHelper.dialog.setContentView(2131558513);
        ((ImageView) DialogHelper.dialog.findViewById(2131362205)).setImageResource(R.drawable.logo_app_ic_launcher);
        ((TextView) DialogHelper.dialog.findViewById(2131362764)).setText(R.string.pop_dev);
        ((TextView) DialogHelper.dialog.findViewById(2131362762)).setText(R.string.pop_dev_msg);
        TextView headerText = (TextView) DialogHelper.dialog.findViewById(2131362765);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pop_dev);
        DialogHelper.dialog.findViewById(2131362204).setOnClickListener(new DialogClickListener(this, 1));
        TextView primaryButton = (TextView) DialogHelper.dialog.findViewById(2131362763);
        primaryButton.setText(2131886705);
        primaryButton.setOnClickListener(new DialogClickListener(this, 2));
        ((TextView) DialogHelper.dialog.findViewById(2131362766)).setVisibility(View.GONE);
        DialogHelper.dialog.findViewById(2131362861).setVisibility(View.GONE);
        showDialog();
    }

    // transparent background, animation and full-width layout for the shared dialog
    private void showDialog() {
        ListIndexUtils.setWindowBackground(DialogHelper.dialog, android.R.color.transparent);
        // The animation style is written straight into the window attributes before show(), so it
        // applies to the entry animation.
        DialogHelper.dialog.getWindow().getAttributes().windowAnimations = 2131952821;
        DialogHelper.dialog.show();
        Window window = DialogHelper.dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Static helper taking the activity explicitly. CLEAR_TOP drops any activities above an
     * existing SelectPlayerActivity in the task, "from" is sent as an empty string, and this
     * screen finishes afterwards.
     */
    public static void returnToPlayerSelect(DialogActivity activity) {
        Intent intentX = new Intent(activity, SelectPlayerActivity.class);
        intentX.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentX.putExtra("from", "");
        activity.startActivity(intentX);
        activity.finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of back is consumed, and it closes the screen. Every other key falls
        // through to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The shared notice dialog this screen built is dismissed and let go with it. */
    @Override
    public void onDestroy() {
        // Dialog wraps its context in a ContextWrapper, so the base context identifies the
        // activity that built it. This keeps an older instance's destroy from dismissing a dialog
        // that a newer DialogActivity has since placed in the shared field.
        if (DialogHelper.dialog != null && ((ContextWrapper) DialogHelper.dialog.getContext()).getBaseContext() == this) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }
        super.onDestroy();
    }
}
