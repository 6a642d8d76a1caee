/*
 * Lays out one channel's programs as horizontal cells whose width is proportional to duration, and
 * handles focus, D-pad keys and clicks on them. Each cell gets a view id computed from its channel
 * and event index, so the neighbouring row's first cell can be named as the next focus target and
 * found with findViewById; when that cell is not in the view tree, the key handler falls back to
 * the row's own id from FullChannelAdapter. Focusing a cell marks its row as the scroll driver in
 * FullChannelAdapter and, unless the event has already ended, reports it to the activity's info
 * window. Single clicks on a current or id-less event record the event in FullEPGActivity's static
 * fields and tell the channel listener.
 */
package com.dorriria.adapters;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.DoubleClick;
import com.dorriria.DoubleClickListener;
import com.dorriria.FullEPGActivity;
import com.dorriria.MasterActivity;
import com.dorriria.R;
import com.dorriria.models.ChannelDataModel;
import com.dorriria.models.ChannelEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FullChannelProgramAdapter extends RecyclerView.Adapter{

    public final static int MINUTES_IN_HOUR = 60;
    private static final String TAG = FullChannelProgramAdapter.class.getSimpleName();
    private final FullEPGActivity context;
    private final List<ChannelEvent> mItem;
    private final ChannelDataModel mDataItem;
    private final RecyclerView mParentGridView;
    private final FullChannelAdapter channelAdapter;
    /**
     * Created once per class load and shared by every row, so a cell id depends only on channel
     * and event index.
     */
    private static final int mInitialDynamicViewId = View.generateViewId();
    private int channelIndex = -1;


    FullChannelAdapter.ChannelListener channelListener=null;

    public FullChannelProgramAdapter(FullEPGActivity context,
                                     ChannelDataModel dataItem,
                                     List<ChannelEvent> items, RecyclerView mParentGridView,
                                     FullChannelAdapter fullEPGAdapter, int channelIndex){
        this.context=context;
        mDataItem=dataItem;
        this.mParentGridView=mParentGridView;
        mItem = items;
        this.channelAdapter=fullEPGAdapter;
        this.channelIndex =channelIndex;
        mDataItem.channelPosition=channelIndex;

    }
    private static float getReducingFactor(float duration){
        // Converts minutes to hours, e.g. 90 minutes gives 1.5.
        return (( duration / MINUTES_IN_HOUR)) ;
    }

    public static Date addDays(Date date, int days)
    {
        // The calendar carries over month and year ends, e.g. January 31 plus 1 day is February 1.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }
    // View id of an event cell, derived from its channel row and position in the row
    public static int getDynamicId(int channelIndex,int eventIndex) {
        // Example: channel 2, event 5 is base + 20005; rows are 10000 ids apart, so the arithmetic
        // stays unique per row while a row has fewer than 10000 events.
        return mInitialDynamicViewId + (channelIndex*10000)+(eventIndex);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.tv_guide_program_item, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout programContainer;
        protected TextView txtProgramName;

        public ViewHolder(View itemView) {
            super(itemView);
            programContainer=itemView.findViewById(R.id.programContainer);
            txtProgramName = itemView.findViewById(R.id.txtProgramName);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
    }

    private void handleDoubleClickProgram(ChannelEvent programEvent) {
    }

    private void handleCurrentProgram(ChannelEvent programEvent) {
        // Stored in static fields of the activity before the listener is told, so the listener can
        // read them.
        FullEPGActivity.channelEvent=programEvent;
        FullEPGActivity.channelDataModel=mDataItem;
        if(channelListener!=null)
        channelListener.channelSelected(mDataItem);
    }

    public ChannelEvent getItem(int position) {
        return mItem.get(position);
    }

    public void addItems(ArrayList<ChannelEvent> masterArrayList) {
        // Replaces the last event with the appended list; the list must not be empty, since
        // remove(size()-1) then throws IndexOutOfBoundsException.
        mItem.remove(mItem.size()-1);
        mItem.addAll(masterArrayList);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
       if(mItem.isEmpty() || mItem==null) return;
        final ViewHolder viewHolders = (ViewHolder)viewHolder;
        final ChannelEvent programEvent=mItem.get(position);
        // Writes the indices back onto the shared event model; the focus and key handlers below
        // read them from there.
        programEvent.channelIndex=channelIndex;
        programEvent.programIndex=position;
        viewHolders.itemView.setTag(programEvent);
        viewHolders.itemView.setId(getDynamicId(programEvent.channelIndex,programEvent.programIndex));
        // Up/down focus targets the first cell (index 0) of the neighbouring row, and is only set
        // when that row index is within the channel adapter's count.
        final int upIdex = programEvent.channelIndex-1;
        final int downIdex = programEvent.channelIndex+1;
        if(upIdex >=0 && upIdex<channelAdapter.getItemCount() ){
            viewHolders.itemView.setNextFocusUpId(getDynamicId(upIdex,0));
        }
        if(downIdex >=0 && downIdex < channelAdapter.getItemCount() ){
            viewHolders.itemView.setNextFocusDownId(getDynamicId(downIdex,0));
        }

        viewHolders.itemView.setBackgroundResource(R.drawable.epg_background_active);

        viewHolders.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    viewHolders.itemView.setBackgroundResource(R.drawable.epg_background_focus);
                    // The focused cell's row becomes the one whose horizontal scroll drives the
                    // time bar and the other rows.
                    FullChannelAdapter.selectedView=mParentGridView;
                    if(mDataItem ==null || programEvent==null) return;
                    // Focusing the first event means the row sits at its start, so the shared
                    // offset is reset.
                    if(programEvent.programIndex==0){
                        FullChannelAdapter.scroll_offset=0;
                    }
                    try{
                        DateFormat srcDf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        Date endTime=srcDf.parse(programEvent.getProgramend());
                        Calendar instance = Calendar.getInstance();

                        Date currentTime=instance.getTime();
                        // An already finished event passes focus on to the next event of the row
                        if(currentTime.after(endTime)){
                            View nextItem=context.findViewById(getDynamicId(programEvent.channelIndex,programEvent.programIndex+1));
                            if(nextItem!=null){
                                nextItem.requestFocus();

                            }
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only reached for events that have not yet ended, or whose end time could not
                    // be parsed.
                    context.setCurrentEventIndex(position,channelIndex);
                    context.updateInfoWindow(mDataItem,programEvent);

                }
                else{
                    viewHolders.itemView.setBackgroundResource(R.drawable.epg_background_active);
                }
            }
        });

        viewHolders.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key presses are handled; releases always fall through to the default
                // handling.
                if (event.getAction()== KeyEvent.ACTION_DOWN) {
                    // Row index set on the parent row by FullChannelAdapter's bind.
                    final int position= (int) mParentGridView.getTag();
                    int adapterItemCount=0;
                    if(channelAdapter!=null){
                        // Index of the last channel row; stays 0 when there is no channel adapter.
                        adapterItemCount=channelAdapter.getItemCount()-1;
                    }

                    if(channelAdapter!=null && channelAdapter.isScrolling()){

                    }
                    boolean isLastRow=(position>=adapterItemCount);
                    boolean isFirstRow=(position==0);
                    // At the grid's top or bottom edge the listener is told and false is returned,
                    // so the key is not consumed here.
                    if(isLastRow && keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
                        if(channelListener!=null)
                        channelListener.refreshCarousal(keyCode);
                        return false;
                    }

                    if(isFirstRow && keyCode==KeyEvent.KEYCODE_DPAD_UP) {
                        if(channelListener!=null)
                        channelListener.refreshCarousal(keyCode);

                        return false;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // An unset next-focus id is View.NO_ID, for which findViewById returns
                        // null, so the row fallback is used.
                        View view=context.findViewById(v.getNextFocusDownId());
                        if(view!=null){
                            view.requestFocus();
                            return true;
                        }else{
                            // The target cell is not in the view tree, so the next row is found by
                            // its row id, e.g. channelPosition 4 looks for 100000.
                            int resourceId=(mDataItem.channelPosition+1)*20000;
                            View rowView = context.findViewById(resourceId);
                            if(rowView!=null && rowView instanceof  RecyclerView){
                                try{
                                    RecyclerView recyclerView=((RecyclerView)rowView);
                                    FullChannelAdapter.selectedView=recyclerView;
                                    // Tells SyncOnScrollListener to give this row focus once its
                                    // scrolling goes idle.
                                    FullChannelAdapter.isKEYUPDOWN=true;
                                    if(FullChannelAdapter.scroll_timebaroffset>0) {
                                        FullChannelAdapter.timeView.scrollBy(FullChannelAdapter.scroll_timebaroffset, 0);
                                    }
                                    // Every attached row jumps back to its first event so the row
                                    // being entered starts at its beginning.
                                    for(RecyclerView rv: FullChannelAdapter.mHorizontalGridList){
                                        rv.scrollToPosition(0);
                                    }

                                    recyclerView.requestFocus();
                                    return true;
                                }catch (Exception e){
                                    e.printStackTrace();
                                    return false;
                                }

                            }

                        }
                    }else if(keyCode== KeyEvent.KEYCODE_DPAD_UP){
                        // Same fallback as the down key, looking one row up instead, with the time
                        // bar shifted in the opposite direction.
                        View view = context.findViewById(v.getNextFocusUpId());
                        if(view!=null){
                            view.requestFocus();
                            return true;
                        }else{
                            int resourceId=(mDataItem.channelPosition-1)*20000;
                            View rowView		=	context.findViewById(resourceId);
                            if(rowView!=null && rowView instanceof RecyclerView){
                                try {
                                    RecyclerView recyclerView=((RecyclerView)rowView);
                                    FullChannelAdapter.selectedView=recyclerView;
                                    FullChannelAdapter.isKEYUPDOWN=true;
                                    if(FullChannelAdapter.scroll_timebaroffset>0) {
                                        FullChannelAdapter.timeView.scrollBy(-FullChannelAdapter.scroll_timebaroffset, 0);
                                    }

                                    for(RecyclerView rv: FullChannelAdapter.mHorizontalGridList){
                                        rv.scrollToPosition(0);
                                    }
                                    recyclerView.requestFocus();
                                    return true;
                                }catch (Exception e){
                                    e.printStackTrace();
                                    return false;
                                }

                            }
                        }
                    }else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT || keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
                        // A horizontal move cancels any pending focus handoff from an up/down
                        // move.
                        FullChannelAdapter.isKEYUPDOWN=false;
                        try{
                            DateFormat srcDf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            Date endTime=srcDf.parse(programEvent.getProgramend());
                            Date starTime=srcDf.parse(programEvent.getProgramstart());
                            // Left on an event that is airing now, when it is not the first in the
                            // row, moves focus to the program filter and consumes the key.
                            if(programEvent.programIndex>0){
                                boolean nowInBetween = MasterActivity.isNowInBetween(starTime, endTime);
                                if(nowInBetween && keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
                                    FullEPGActivity.txtProgramFilter.requestFocus();
                                    return true;
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Unhandled keys return false so the framework's own focus search applies.
                return false;
            }
        });

        // Example: a 90-minute event gives factor 1.5, so if event_width resolves to 200 px the
        // cell is 300 px wide; the intValue call drops any fractional minutes.
        float width= getReducingFactor((programEvent.getDuration().intValue()));
        int finalWidth=(Math.round(width*context.getResources().getDimension(R.dimen.event_width)));
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(finalWidth, (int) context.getResources().getDimension(R.dimen.event_height));
        layoutParams.gravity= Gravity.LEFT;

        viewHolders.itemView.setLayoutParams(layoutParams);
        viewHolders.txtProgramName.setText(programEvent.getTitle());
        // Single and double clicks act only for an event with an empty id or one airing now;
        // clicks on past or future events do nothing.
        viewHolders.itemView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v, int position) {
                try {
                    DateFormat srcDf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Date startTime=srcDf.parse(programEvent.getProgramstart());
                    Date endTime=srcDf.parse(programEvent.getProgramend());
                    Calendar instance = Calendar.getInstance();
                    Date currentTime=instance.getTime();
                    // An event with an empty id is treated as selectable without checking its
                    // times.
                    if(programEvent.getId().isEmpty()){
                        handleCurrentProgram(programEvent);
                    }else {
                        boolean nowInProgressBoolean=MasterActivity.isNowInBetween(startTime,endTime);
                        if(nowInProgressBoolean){
                            handleCurrentProgram(programEvent);

                        }else if(!currentTime.before(endTime)){

                        }else if(currentTime.after(endTime)) {

                        }
                    }


                }catch (Exception e){
                    // A parse failure of the start or end time is only logged, and the click has
                    // no effect.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDoubleClick(View v, int position) {

                try {
                    DateFormat srcDf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Date startTime=srcDf.parse(programEvent.getProgramstart());
                    Date endTime=srcDf.parse(programEvent.getProgramend());
                    Calendar instance = Calendar.getInstance();
                    Date currentTime=instance.getTime();
                    // Same conditions as the single click, routed to the double-click handler
                    // instead.
                    if(programEvent.getId().isEmpty()){
                        handleDoubleClickProgram(programEvent);

                    }else {
                        boolean nowInProgressBoolean=MasterActivity.isNowInBetween(startTime,endTime);
                        if(nowInProgressBoolean){
                            handleDoubleClickProgram(programEvent);

                        }else if(!currentTime.before(endTime)){

                        }else if(currentTime.after(endTime)) {

                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }));

    }
    @Override
    public int getItemCount() {
        return mItem.size();
    }
    public void setChannelListener(FullChannelAdapter.ChannelListener channelListener){
       this.channelListener=channelListener;
    }
}
