/*
 * Reacts to view layout changes for three kinds of target. Kind 0 repositions the player's
 * settings popup when the controls change size. Kind 1 decides whether the controls switch between
 * the minimal and full layout. Any other kind asks a carousel layout manager to refresh. Follow-up
 * work is posted to the view, not run inside the callback, so it happens after the current layout
 * pass; target must have the type its kind casts to.
 */
package app.welmetro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.carousel.CarouselLayoutManager;

import tasks.PostedTask;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                PlayerControls controls = (PlayerControls) this.target;
                controls.getClass();
                // Only a change of width or height matters; a move that keeps the same size
                // returns early.
                if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
                    return;
                }
                PopupWindow popupWindow = controls.settingsWindow;
                if (popupWindow.isShowing()) {
                    controls.updateSettingsWindowSize();
                    // Aligns the popup's right edge with the controls' right edge, then shifts it
                    // in by one margin and up by half a margin. For example, controls 1080 wide, a
                    // popup 400 wide and a margin of 32 give x 648 and y -16; the -1 width and
                    // height arguments leave the popup's size unchanged.
                    int xOff = controls.getWidth() - popupWindow.getWidth();
                    int yOff = -controls.settingsWindowMargin / 2;
                    popupWindow.update(controls.findViewById(2131362055), xOff - controls.settingsWindowMargin, yOff, -1, -1);
                    return;
                }
                return;
            case 1:
                ControlsLayoutManager layout = (ControlsLayoutManager) this.target;
                ViewGroup.LayoutParams layoutParams;
                View rootLayout = layout.rootView;
                // Computes the room inside the root view's padding that the controls may use.
                int innerWidth = (rootLayout.getWidth() - rootLayout.getPaddingLeft()) - rootLayout.getPaddingRight();
                int innerHeight = (rootLayout.getHeight() - rootLayout.getPaddingBottom()) - rootLayout.getPaddingTop();
                View centerView = layout.centerControls;
                int centerWidth = ControlsLayoutManager.getWidthWithMargins(centerView);
                int min = 0;
                int centerPaddingWidth = centerView != null ? centerView.getPaddingLeft() + centerView.getPaddingRight() : 0;
                // The center group's width counts its margins but not its own padding; a missing
                // center view adds no padding and no height.
                int centerContentWidth = centerWidth - centerPaddingWidth;
                int centerHeight = centerView == null ? 0 : centerView.getHeight();
                if (centerView != null && (layoutParams = centerView.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    centerHeight = marginParams.topMargin + marginParams.bottomMargin + centerHeight;
                }
                int centerPaddingHeight = centerView != null ? centerView.getPaddingTop() + centerView.getPaddingBottom() : 0;
                int centerContentHeight = centerHeight - centerPaddingHeight;
                int timeWidth = ControlsLayoutManager.getWidthWithMargins(layout.timeView);
                int timeAndOverflowWidth = ControlsLayoutManager.getWidthWithMargins(layout.overflowButton) + timeWidth;
                // Horizontally, the controls need the wider of two things: the center content, or
                // the time label plus the overflow button.
                int requiredWidth = Math.max(centerContentWidth, timeAndOverflowWidth);
                View bottomBarView = layout.bottomBar;
                int bottomBarHeight = bottomBarView == null ? 0 : bottomBarView.getHeight();
                if (bottomBarView != null && (layoutParams = bottomBarView.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    bottomBarHeight = marginParams.topMargin + marginParams.bottomMargin + bottomBarHeight;
                }
                // Minimal mode when the content area cannot fit the full controls.
                boolean minimal = innerWidth <= requiredWidth || innerHeight <= bottomBarHeight * 2 + centerContentHeight;
                // Only a flip of the mode posts task kind 1, so repeated layouts in the same mode
                // queue no extra work. For example, with a bottom bar of 48 and center content of
                // 100, any height of 196 or less is minimal.
                if (layout.minimalMode != minimal) {
                    layout.minimalMode = minimal;
                    view.post(new LayoutUpdateTask(layout, 1));
                }
                // min is used as a flag that is set to 1 only when the width changed.
                if (right - left != oldRight - oldLeft) {
                    min = 1;
                }
                // A width change while in the full layout posts task kind 2; in minimal mode the
                // width change posts nothing.
                if (!layout.minimalMode && min != 0) {
                    view.post(new LayoutUpdateTask(layout, 2));
                    return;
                }
                return;
            default:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                // Any edge that moved, not only a size change, posts the carousel refresh task.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new PostedTask(carouselLayoutManager, 8));
                    return;
                }
                return;
        }
    }
}
