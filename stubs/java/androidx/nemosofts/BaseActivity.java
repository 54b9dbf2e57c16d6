// Stands in for the maker's library androidx.nemosofts (served nowhere): the base of the activities.
package androidx.nemosofts;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

/** Base of the app's screens: sets the layout that {@link #getLayoutId()} names in onCreate. */
public abstract class BaseActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /** The layout resource of this screen. */
    protected abstract int getLayoutId();
}
