/*
 * Maps clicks on the multi-screen view to the activity. Modes 0 to 3 call selectScreen with 1 to
 * 4. Modes 4 to 6 call selectGroup with 1 to 3, and every other mode calls selectGroup(4). For
 * example, mode 5 selects group 2.
 */
package app.handlers;

import android.view.View;

import java.net.CookieManager;

import lantevik.welmetro.activity.MultipleScreenActivity;

public final class MultipleScreenClickListener implements View.OnClickListener {

    public final int mode;
    public final MultipleScreenActivity activity;

    public MultipleScreenClickListener(MultipleScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CookieManager cookieManager = MultipleScreenActivity.cookieManager;
                // Screen numbers are one more than the mode, so mode 0 selects screen 1.
                activity.selectScreen(1);
                break;
            case 1:
                CookieManager cookieManager1 = MultipleScreenActivity.cookieManager;
                activity.selectScreen(2);
                break;
            case 2:
                CookieManager cookieManager2 = MultipleScreenActivity.cookieManager;
                activity.selectScreen(3);
                break;
            case 3:
                CookieManager cookieManager3 = MultipleScreenActivity.cookieManager;
                activity.selectScreen(4);
                break;
            case 4:
                CookieManager cookieManager4 = MultipleScreenActivity.cookieManager;
                // The group number is the mode minus three, so mode 4 selects group 1.
                activity.selectGroup(1);
                break;
            case 5:
                CookieManager cookieManager5 = MultipleScreenActivity.cookieManager;
                activity.selectGroup(2);
                break;
            case 6:
                CookieManager cookieManager6 = MultipleScreenActivity.cookieManager;
                activity.selectGroup(3);
                break;
            default:
                // Every mode outside 0 to 6, negative ones included, ends here and selects group
                // 4.
                CookieManager cookieManager7 = MultipleScreenActivity.cookieManager;
                activity.selectGroup(4);
                break;
        }
    }
}
