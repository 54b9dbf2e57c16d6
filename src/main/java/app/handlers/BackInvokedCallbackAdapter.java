/*
 * Routes a back gesture to one of four targets chosen by mode: 0 calls handleExitPress on a
 * ProfileActivity, 1 invokes a Kotlin Function0, 2 calls E on an AppCompatDelegateImpl, and any
 * other value runs a Runnable.
 */
package app.handlers;

import android.window.OnBackInvokedCallback;

import lantevik.welmetro.activity.ProfileActivity;

public final class BackInvokedCallbackAdapter implements OnBackInvokedCallback {

    public final int mode;
    public final Object target;

    public BackInvokedCallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        // The target is cast only when the callback fires, so a target that does not match its
        // mode fails here with ClassCastException rather than at construction.
        switch (mode) {
            case 0 -> ((ProfileActivity) target).handleExitPress();
            case 1 -> ((kotlin.jvm.functions.Function0) target).invoke();
            case 2 -> ((delegate.AppCompatDelegateImpl) target).E();
            default -> ((Runnable) target).run();
        }
    }
}
