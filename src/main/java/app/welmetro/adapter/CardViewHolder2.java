/*
 * Holds the title text, image and clickable container of one card row, found once in the
 * constructor so binding can reuse them.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder2 extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView title;
    public final RelativeLayout container;

    public CardViewHolder2(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.text_head);
        image = itemView.findViewById(2131362220);
        container = itemView.findViewById(R.id.ll_container);
    }
}
