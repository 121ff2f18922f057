/*
 * Lists red packets for a RedpackageActivity, in one of two modes chosen by type. When type is
 * false, every row shows the deleted background. When type is true, each row's background depends
 * on the packet's type, its threshold compared with allMoney, and its delete status. In that mode,
 * tapping a packet that meets its threshold and has delete status "0" stores its id, threshold and
 * amount in BaseApplication and finishes the activity. The check mark shows on the row whose id
 * equals the stored id, except when allMoney is -1.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.RedpackageActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.utils.Logger;

import java.util.List;

public class RedPackageAdapter extends RecyclerView.Adapter {

    private List<RedPackageResult.RedPackages> mData;
    private Context mContext;
    //是否可使用
    private boolean type;
    private RedpackageActivity activity;

    /**
     * Order total that each packet's threshold is compared against. The value -1 draws packets
     * that fail the test, other than type "0", as usable, and it hides every check mark.
     */
    private double allMoney;

    public RedPackageAdapter(List<RedPackageResult.RedPackages> mData, Context mContext, boolean type, double allMoney, RedpackageActivity activity) {
        this.mData = mData;
        this.mContext = mContext;
        this.type = type;
        this.allMoney = allMoney;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_redpackage, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvPrice.setText(mData.get(position).getAmount());

            ((MyViewHolder) holder).tvBody.setText("满" + mData.get(position).getSatisfyAmpunt() + "元可用，APP下单使用，在线支付专享");
            ((MyViewHolder) holder).tvType.setText(mData.get(position).getCardName());

            if (type) {
                // Type "0" packets get the rg_bg_select_new background without the threshold
                // check, but the click handler below still applies it.
                if(mData.get(position).getType().equals("0")){
                    ((MyViewHolder) holder).ivContent.setImageResource(R.mipmap.rg_bg_select_new);
                }else{
                    // With allMoney 100, a packet with threshold "99" and delete status "0" is
                    // drawn usable. With threshold "150" it falls through to the -1 test below.
                    // parseDouble throws if the threshold string is not a number.
                    if(allMoney >= Double.parseDouble(mData.get(position).getSatisfyAmpunt())&&mData.get(position).getDelStatus().equals("0")){
                        Logger.e("test","红包可用"+mData.get(position).getSatisfyAmpunt()+"allMoney"+allMoney);
                        ((MyViewHolder) holder).ivContent.setImageResource(R.mipmap.rp_bg_select);
                    }else{
                        if(allMoney==-1){
                            Logger.e("test","红包可用"+mData.get(position).getSatisfyAmpunt()+"allMoney"+allMoney);
                            ((MyViewHolder) holder).ivContent.setImageResource(R.mipmap.rp_bg_select);
                        }else{
                            Logger.e("test","红包不可用"+mData.get(position).getSatisfyAmpunt()+"allMoney"+allMoney);
                            ((MyViewHolder) holder).ivContent.setImageResource(R.mipmap.cannotuse);
                        }
                    }
                }


                ((MyViewHolder) holder).rlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Logger.e("test","电机"+mData.get(position).getSatisfyAmpunt()+"allMoney"+allMoney);
                      // The threshold and the delete status are checked here, as when the packet is
                      // drawn, so a packet drawn as unusable cannot be picked.
                      if(allMoney>=Double.parseDouble(mData.get(position).getSatisfyAmpunt())&&mData.get(position).getDelStatus().equals("0")){
                          Logger.e("setRedPackageId",""+mData.get(position).getId());
                          // The choice is kept in BaseApplication rather than returned as an
                          // activity result, so whatever reads it must look there after this
                          // activity finishes.
                          BaseApplication.setRedPackageId(mData.get(position).getId());
                          BaseApplication.setSatisfyAmpunt(mData.get(position).getSatisfyAmpunt());
                          BaseApplication.setAmount(mData.get(position).getAmount());
                          activity.finish();
                      }
                    }
                });

                // Holders are reused, so the visibility is set in every branch; without that, a
                // recycled row could keep another packet's check mark.
                if(allMoney==-1){
                    ((MyViewHolder) holder).ivSelect.setVisibility(View.GONE);
                } else if (BaseApplication.getRedPackageId().equals(mData.get(position).getId())) {
                    ((MyViewHolder) holder).ivSelect.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).ivSelect.setVisibility(View.GONE);
                }
            } else {
                ((MyViewHolder) holder).ivContent.setImageResource(R.mipmap.rg_del);
            }

            ((MyViewHolder) holder).tvTime.setText("有效期至" + mData.get(position).getValiduntil());

        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvPrice;
        TextView tvType;
        TextView tvBody;
        TextView tvTime;
        ImageView ivContent;
        RelativeLayout rlParent;
        ImageView ivSelect;

        public MyViewHolder(View view) {
            super(view);

            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvBody = (TextView) view.findViewById(R.id.tvBody);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivContent = (ImageView) view.findViewById(R.id.ivContent);
            rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
            ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
        }
    }

}
