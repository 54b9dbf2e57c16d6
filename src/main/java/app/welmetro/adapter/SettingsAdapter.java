/*
 * Shows settings entries as a grid of cards whose width comes from a 4-column size. View lookups
 * happen once in onCreateViewHolder, which fills the public fields of SettingViewHolder.
 * onBindViewHolder then writes the title and icon, sets the card size and attaches an
 * ItemClickListener carrying the item and its position.
 */
package app.welmetro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.SettingsItem;
import callbacks.AdapterListener;
import app.welmetro.ui.ItemClickListener;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingActivity;

public final class SettingsAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    public final AdapterListener listener;
    public final int columnWidth;
    public final int cardHeight;

    public SettingsAdapter(SettingActivity activity, ArrayList items, AdapterListener itemListener) {
        this.items = items;
        this.listener = itemListener;
        this.columnWidth = DeviceUtils.getColumnWidth(activity, 4, 0);
        // Height is 0.6 of the width, truncated: a 300 px width gives 180, and 301 px also gives
        // 180.
        this.cardHeight = (int) (this.columnWidth * 0.6d);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings, parent, false);
        SettingViewHolder holder =  new SettingViewHolder(view);
        holder.containerLayout = view.findViewById(R.id.rl_setting);
        holder.labelView = view.findViewById(R.id.tv_setting);
        holder.iconView = view.findViewById(R.id.card_icon);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SettingViewHolder viewHolder = (SettingViewHolder) holder;
        SettingsItem settingItem = (SettingsItem) items.get(i);
        viewHolder.labelView.setText(settingItem.title);
        viewHolder.containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
        try {
            // A bad icon resource is ignored so the card still shows its label.
            viewHolder.iconView.setImageResource(settingItem.icon);
        } catch (Exception ignore) {
        }
        viewHolder.containerLayout.setOnClickListener(new ItemClickListener(this, settingItem, i));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
