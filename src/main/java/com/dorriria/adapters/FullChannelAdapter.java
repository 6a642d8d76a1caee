/*
 * Builds the TV guide grid: one vertical row per channel, each row holding a horizontal
 * RecyclerView of that channel's programs, fed by a FullChannelProgramAdapter created on every
 * bind. Rows on screen are kept in the static mHorizontalGridList, and the row the user is driving
 * (selectedView) replays its horizontal scroll onto the time bar and every other row, so all
 * columns stay aligned. The accumulated offset in scroll_offset is applied to each newly laid-out
 * row. selectedView, scroll_offset and isKEYUPDOWN are static and are also written by the program
 * adapter's focus and key handlers, so the two classes share this state.
 */
package com.dorriria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.FullEPGActivity;
import com.dorriria.R;
import com.dorriria.models.ChannelDataModel;
import com.dorriria.models.ChannelEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FullChannelAdapter extends RecyclerView.Adapter{
    /**
     * Time bar scrolled in step with the selected row; static so the program adapter's key handler
     * can shift it too.
     */
    public static RecyclerView timeView;
    private static ViewHolder viewHolders;

    public List<ChannelDataModel> getmItem() {
        return mItem;
    }

    private final List<ChannelDataModel> mItem;
    private final FullEPGActivity context;
    /**
     * Rows currently attached to the window, used to broadcast scrolls and to reset all rows to
     * position 0 on vertical key moves.
     */
    public static final List<RecyclerView> mHorizontalGridList = new ArrayList<>();
    public static final List<Integer> mBoundedPositionList = new ArrayList<>();
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public static  boolean  isKEYUPDOWN=false;
    public static int scroll_offset=0;

    // View id of a channel's program row; key navigation looks rows up by this id
    private int getDynamicId(int channelIndex) {
        // Example: channel 3 gets id 60000; the program adapter's key handler rebuilds the same
        // value as (channelPosition±1)*20000, so both formulas must change together.
        return ( (channelIndex*20000));

    }

    public static int scroll_timebaroffset=0;

    public FullChannelAdapter(FullEPGActivity context, List<ChannelDataModel> items, RecyclerView time_View) {
        this.context = context;
        mItem = items;
        this.timeView=time_View;

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Registers the row for scroll syncing; the contains check keeps a row from getting a
        // second scroll listener or layout listener if it is attached again without a detach in
        // between.
        getItem(viewHolder.position);
        // List.add keeps duplicates, so a position can appear more than once.
        mBoundedPositionList.add(viewHolder.position);
        if (!mHorizontalGridList.contains(viewHolder.channelProgram)) {
            mHorizontalGridList.add(viewHolder.channelProgram);
            viewHolder.channelProgram.addOnScrollListener(new SyncOnScrollListener());
            viewHolder.channelProgram.getViewTreeObserver().addOnGlobalLayoutListener(viewHolder.onGlobalLayoutListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Clears every scroll listener on the row, not only the SyncOnScrollListener added on
        // attach.
        viewHolder.channelProgram.clearOnScrollListeners();

        // Resetting to position 0 lets the global layout listener on the next attach apply
        // scroll_offset as an absolute shift from the row's start.
        viewHolder.channelProgram.scrollToPosition(0);
        viewHolder.channelProgram.getViewTreeObserver().removeOnGlobalLayoutListener(viewHolder.onGlobalLayoutListener);

        mHorizontalGridList.remove(viewHolder.channelProgram);
        // Boxing selects List.remove(Object), which removes the first matching value; a plain int
        // would remove by index instead.
        mBoundedPositionList.remove(new Integer(viewHolder.position));

    }

    public static RecyclerView selectedView = null;

   /**
    * Callbacks to the host screen; the program adapter calls channelSelected on a click and
    * refreshCarousal when up or down is pressed past the first or last row.
    */
   public interface ChannelListener {
        public void channelSelected(ChannelDataModel channelItem);
        public void channelFocused(ChannelDataModel channelItem);
        public void expandPlayer();
        public void refreshCarousal(int keyCode);

    }

    ChannelListener channelListener=null;
    public void setChannelListener(ChannelListener channelListener){
        this.channelListener=channelListener;
    }
    /**
     * Attached to every row, but only the row that is currently selectedView propagates its
     * scroll, so scrolls applied to the other rows do not echo back.
     */
    private class SyncOnScrollListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (selectedView == recyclerView) {
                // Example: the focused row scrolls right by 120 px, so the time bar and all other
                // attached rows are scrolled by 120 px as well.
                timeView.scrollBy(dx, dy);

                // Guard so that scrollAll is not entered again while it is already running.
                if (!isProgrammaticallyScrolling) {
                    isProgrammaticallyScrolling = true;
                    scrollAll(recyclerView, dx, dy);
                    isProgrammaticallyScrolling = false;
                }

                // A zero dx, such as the callback RecyclerView sends after a layout pass, resets
                // the shared offset; otherwise the offset accumulates, e.g. 120 then 80 gives 200.
                if (dx == 0)
                    scroll_offset = 0;
                else
                    scroll_offset += dx;
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);


            // Once the row stops, it stops driving the others; after an up/down move, focus is
            // handed to the row only when its scroll has settled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (recyclerView == selectedView) {
                    selectedView = null;
                }

                if (isKEYUPDOWN) {
                    recyclerView.requestFocus();
                    isKEYUPDOWN = false;
                }
            }

        }
    }

    private boolean isProgrammaticallyScrolling = false;
    private boolean scrolling = false;

    /**
     * Skips the row that started the scroll, since it has already moved.
     */
    private void scrollAll(RecyclerView exceptRecycler, int dx, int dy) {
        for (RecyclerView recycler : mHorizontalGridList) {
            if (recycler != null && !recycler.equals(exceptRecycler)) {
                recycler.scrollBy(dx, dy);
            }
        }
    }


    /**
     * Each holder's rows are reset to position 0 on detach and shifted by scroll_offset after
     * layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        protected LinearLayout channelContainer;
        protected TextView channelNumber;
        protected ImageView channelLogo;
        protected TextView channelName;
        protected RecyclerView channelProgram;

        int position;

        /**
         * After layout, scrolls this row by scroll_offset so it matches the rows already on
         * screen, then unregisters itself. Each row has its own.
         */
        private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                channelProgram.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (scroll_offset != 0)
                    channelProgram.scrollBy(scroll_offset, 0);
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            channelContainer = itemView.findViewById(R.id.channelContainer);
            channelNumber = itemView.findViewById(R.id.txtChannelNumber);
            channelLogo = itemView.findViewById(R.id.txtChannelLogo);
            channelName = itemView.findViewById(R.id.txtChannelName);
            channelProgram = itemView.findViewById(R.id.channelProgram);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            channelProgram.setLayoutManager(linearLayoutManager);
        }

    }

    private ChannelDataModel getItem(int position) {
        return mItem.get(position);
    }
    public void isScrolling(boolean scrolling){
        this.scrolling=scrolling;
    }
    public boolean isScrolling(){
        return  scrolling;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_guide_channel_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
       // With no channels nothing is bound.
       if(mItem.isEmpty() || mItem==null) return;
        viewHolders = (ViewHolder) viewHolder;
        viewHolders.position = position;
        // All rows share one pool, so program cells scrolled off one row can be reused by another.
        viewHolders.channelProgram.setRecycledViewPool(recycledViewPool);
        viewHolders.channelProgram.setItemViewCacheSize(5);
        final ChannelDataModel channelDataModel = mItem.get(position);
        channelDataModel.channelPosition = position;
        int id = getDynamicId(position);
        // Gives the row the id that the program adapter's up/down handler searches for.
        viewHolders.channelProgram.setId(id);
        viewHolders.itemView.setTag(position);

        viewHolders.channelName.setText(channelDataModel.getChannelName());
        viewHolders.channelNumber.setText(channelDataModel.getChannelNumber() + "");

        // Raw pixel height, not a dimension resource.
        viewHolders.channelLogo.getLayoutParams().height = 66;
        viewHolders.channelContainer.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.channel_width);
        viewHolders.channelContainer.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.event_height);
        // The program adapter's key listener reads this tag as the row index to detect the first
        // and last row.
        viewHolders.channelProgram.setTag(position);
        resetAdapter(viewHolders.channelProgram, channelDataModel, position);

    }


    private void resetAdapter(RecyclerView mList, ChannelDataModel data, int position) {
        try {

            DateFormat srcDf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            ArrayList<ChannelEvent> masterArrayList = new ArrayList<>();

          Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(FullEPGActivity.startingTime));

            // Formatting and parsing back drops the milliseconds; e.g. a starting time of
            // 10:30:15.750 becomes 10:30:15.000.
            String destDfc = srcDf.format(calendar.getTime());
            Date dateFinal = srcDf.parse(destDfc);
            // Programs that ended before the grid's first column are left out.
            for (ChannelEvent event : data.getChannelEvent()) {
                // Kept only if the event ends strictly after the grid start; an event ending
                // exactly at that instant is dropped.
                if (event.getEventEnd() > dateFinal.getTime()) {
                    masterArrayList.add(event);
                }
            }

            // A new list on every bind; the program adapter keeps this list as its items.
            data.mProgramList = new ArrayList<>();

            data.mProgramList.addAll(masterArrayList);
            final FullChannelProgramAdapter mProgramAdapter = new FullChannelProgramAdapter(context, data, data.mProgramList, viewHolders.channelProgram, this, position);
            mProgramAdapter.setChannelListener(channelListener);
            viewHolders.channelProgram.setAdapter(mProgramAdapter);
            mProgramAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return mItem.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled channel holder is only reused for the
        // same position.
        return position;
    }


}
