/*
 * Holds the title text view and the relative layout container of one card row, found once by id
 * when the holder is built so binding does not repeat findViewById.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class CardRelativeHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final RelativeLayout container;

    public CardRelativeHolder(View view) {
        super(view);
        title = view.findViewById(R.id.tv_item);
        container = view.findViewById(R.id.card);
    }
}
