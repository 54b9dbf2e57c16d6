/*
 * Holds a row's title text, image and container layout. Each is found once when the holder is
 * built, so binding code can reuse them for every item the row later shows.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout container;
    public final TextView title;
    public final ImageView image;

    public CardViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(2131362748);
        image = itemView.findViewById(2131362197);
        container = itemView.findViewById(2131362553);
    }
}
