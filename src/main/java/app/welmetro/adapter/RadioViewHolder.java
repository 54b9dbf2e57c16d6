/*
 * Holds the single radio button of a row, found by id once when the holder is created.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RadioButton;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class RadioViewHolder extends RecyclerView.ViewHolder {

    public final RadioButton radioButton;

    public RadioViewHolder(View itemView) {
        super(itemView);
        this.radioButton = itemView.findViewById(R.id.radio);
    }

}
