/*
 * Builds the strip of time slots on the rush-buy screen, each labelled with the first two
 * characters of its start time plus ":00". The constructor works out the current slot from the
 * hour string it is given. It records that slot in the static fields index (the slot carrying the
 * marker) and now (the slot labelled as running). Binding labels the other slots as ended or
 * upcoming by comparing hours. A tap asks the RushBuyActivity to load that slot's goods and scroll
 * to it, then moves the marker. The context is cast to RushBuyActivity, so it must be one.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.RushBuyActivity;
import com.elneza.app.bean.TimeListResult;

import java.util.ArrayList;
import java.util.List;

public class RushBuyTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    List<String> timeList;
    String time;
    /**
     * These fields are static, so every instance shares them. A new constructor overwrites them
     * only when some slot matches; otherwise the old values stay.
     */
    public static int index ;//选中
    public static int now ;//当前时间
    RushBuyActivity activity;
    public RushBuyTitleAdapter(Context context, String time ,List<TimeListResult.TimeActivityTypeList> timeActivityTypeLists) {
        this.context = context;
        this.time = time;
        timeList = new ArrayList<>();
        activity = (RushBuyActivity) context;
        this.timeActivityTypeLists = timeActivityTypeLists;
        for(int i=0;i<timeActivityTypeLists.size();i++){
            // Only the first two characters of getStrTime are kept, so it must start with a
            // two-digit hour; a shorter string makes substring throw.
            timeList.add(timeActivityTypeLists.get(i).getStrTime().substring(0,2));
        }

        // Later matches overwrite earlier ones. With time "14" and slots 08, 10, 12, 14, every
        // slot passes the >= test and the last one wins, so index = now = 3. For an odd hour,
        // positions other than 11 need an exact match with the hour below. With time "13", slot 12
        // at position 2 is chosen.
        for(int i=0;i<timeList.size();i++){
            // Position 11 uses >= on the odd-hour path too. So with time "23" and a 22 slot at
            // position 11, that slot is chosen.
            if(i==11){//最后一个比较特殊
                if(Integer.parseInt(time)%2==1){
                    if(Integer.parseInt(time)-1 >= Integer.parseInt(timeList.get(i))){
                        index = i ;
                        now = i ;
                    }
                }else{
                    if(Integer.parseInt(time) >= Integer.parseInt(timeList.get(i))){
                        index = i ;
                        now = i ;
                    }
                }
            }else{
                if(Integer.parseInt(time)%2==1){
                    if(Integer.parseInt(time)-1 == Integer.parseInt(timeList.get(i))){
                        index = i ;
                        now = i ;
                    }
                }else{
                    if(Integer.parseInt(time) >= Integer.parseInt(timeList.get(i))){
                        index = i ;
                        now = i ;
                    }
                }
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_rush_buy_title, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Kept so that a tap can pass the chosen slot's type id to the activity.
     */
    List<TimeListResult.TimeActivityTypeList> timeActivityTypeLists;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tvTime.setText(timeList.get(position)+":00");
            if(position==index){
                ((ViewHolder) holder).iv.setVisibility(View.VISIBLE);
            }else{
                ((ViewHolder) holder).iv.setVisibility(View.GONE);
            }
            // The running slot wins first. Otherwise a slot whose hour is below the current hour
            // reads as ended, and one above reads as upcoming. If neither test applies, the text
            // is left as it was.
            if(position==now){
                ((ViewHolder) holder).tvState.setText("抢购中");
            }else if(Integer.parseInt(time)>Integer.parseInt(timeList.get(position))){
                ((ViewHolder) holder).tvState.setText("已结束");
            }else if(Integer.parseInt(time)<Integer.parseInt(timeList.get(position))){
                ((ViewHolder) holder).tvState.setText("即将开始");
            }
            ((ViewHolder) holder).rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    activity.loadGoods(position,timeActivityTypeLists.get(position).getTypeId());
                    activity.MoveToPosition(position);
                    index = position;
                    // Every row is rebound so the marker moves from the old index to the tapped
                    // one. now is unchanged, so the running label stays where it was.
                    notifyDataSetChanged();


                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv ;
        TextView tvTime;
        TextView tvState;
        RelativeLayout rl;
        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvState = itemView.findViewById(R.id.tvState);
            rl = itemView.findViewById(R.id.rl);

        }
    }
}
