package events;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dialog.ConfirmCallback;
import io.reactivex.rxjava3.functions.Consumer;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.GlossyActivity;

/**
 * One row of the player's track list (its text and check mark), and, built with a GlossyActivity,
 * the confirm callback of that home's refresh dialog: kind 6 reloads live TV, 5 movies, any other
 * kind series. The reactive operators read its success and error callbacks.
 */
public final class TrackRowHolder extends RecyclerView.ViewHolder implements ConfirmCallback {

    public TextView textView;
    public View checkView;
    public GlossyActivity activity;
    public int kind;
    public Consumer onSuccessEvent;
    public Consumer errorConsumer;

    public TrackRowHolder(View view) {
        super(view);
        this.textView = view.findViewById(R.id.exo_text);
        this.checkView = view.findViewById(R.id.exo_check);
    }

    /** As a dialog callback it shows no row; its item view is a bare view. */
    public TrackRowHolder(GlossyActivity activity, int kind) {
        super(new View(activity));
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 6:
                activity.loadLiveTv();
                return;
            case 5:
                activity.loadMovies();
                return;
            default:
                activity.loadSeries();
        }
    }
}
