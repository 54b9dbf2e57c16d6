// Stands in for Material CarouselLayoutManager's private keyline refresh, posted when the carousel's bounds change.
package tasks;

import com.google.android.material.carousel.CarouselLayoutManager;

/** Lays the carousel out again. */
public class PostedTask implements Runnable {
    public final CarouselLayoutManager layoutManager;

    public PostedTask(CarouselLayoutManager layoutManager, int kind) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        layoutManager.requestLayout();
    }
}
