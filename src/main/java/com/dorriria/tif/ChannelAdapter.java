/*
 * Displays a list of ChannelItem rows in a RecyclerView, each showing the channel name, its
 * program line, the program description and a logo. The adapter reads the list passed to its
 * constructor rather than a copy, so the owner changes rows by mutating that list and then
 * notifying the adapter. Tapping a row hands that row's ChannelItem to the listener given at
 * construction.
 */
package com.dorriria.tif;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    private List<ChannelItem> channelList;
    private OnChannelClickListener listener;

    public interface OnChannelClickListener {
        void onChannelClick(ChannelItem channel);
    }

    public ChannelAdapter(List<ChannelItem> channelList, OnChannelClickListener listener) {
        this.channelList = channelList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself while the parent's
        // layout params still apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tif_tv_adapter, parent, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelItem item = channelList.get(position);
        holder.channelName.setText(item.channelName);
        holder.programTitle.setText("Now: "+item.programTitle);
        holder.programDescription.setText(item.shortDescription);
        // The lambda captures this position's item, so each rebind replaces the listener with one
        // for the row now shown.
        holder.itemView.setOnClickListener(v -> listener.onChannelClick(item));
        if(item.logo != null){
            holder.logo.setImageDrawable(item.logo);
        }
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }


    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView channelName, programTitle;

        TextView programDescription;
        ImageView logo;
        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            channelName = itemView.findViewById(R.id.channelName);
            programTitle = itemView.findViewById(R.id.programTitle);
            programDescription = itemView.findViewById(R.id.programDescription);
            logo = itemView.findViewById(R.id.imgLogo);
        }
    }
}
