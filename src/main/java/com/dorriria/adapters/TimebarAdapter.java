/*
 * Binds a list of epoch-millisecond timestamps to time labels in a guide timebar for
 * FullEPGActivity. onCreateViewHolder inflates the item layout, the nested ViewHolder caches its
 * container and text views, and onBindViewHolder formats the timestamp at the bound position and
 * sizes the container. The list and a size mode are fixed at construction, and the list is stored
 * as given, so later changes to the caller's list show on the next bind.
 */
package com.dorriria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.FullEPGActivity;
import com.dorriria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TimebarAdapter extends RecyclerView.Adapter {
    private final ArrayList<Long> mItem;
    private final FullEPGActivity context;
    private final int mode;

    public TimebarAdapter(FullEPGActivity context, ArrayList<Long> itemList, int mode) {
        this.context = context;
        mItem = itemList;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.tv_guide_timebar_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mItem.isEmpty() || mItem == null) {
            return;
        }
        ViewHolder viewHolders = (ViewHolder) viewHolder;
        // hh:mma gives a 12-hour clock with an AM/PM marker in the device's default locale and
        // time zone, so a timestamp at 14:05 local time shows as 02:05PM.
        SimpleDateFormat slotTime = new SimpleDateFormat("hh:mma");
        viewHolders.txtTimebar.setText(slotTime.format(mItem.get(position)));
        // Mode 0 picks the small width and height dimens, and any other mode uses the regular
        // ones. getDimension yields pixels as a float, which the cast truncates.
        if (mode == 0) {
            viewHolders.timebarContainer.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.small_timebar_width);
            viewHolders.timebarContainer.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.small_timebar_height);
        } else {
            viewHolders.timebarContainer.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.timebar_width);
            viewHolders.timebarContainer.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.timebar_height);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one cell fewer than the list holds, so the last timestamp is never bound: five
        // timestamps render four labels.
        return mItem.size() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the container and label once per inflated view, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout timebarContainer;
        protected TextView txtTimebar;

        public ViewHolder(View itemView) {
            super(itemView);
            timebarContainer = itemView.findViewById(R.id.timebarContainer);
            txtTimebar = itemView.findViewById(R.id.txtTimebar);
        }
    }
}
