/*
 * Shows the rush-buy goods of one time slot with image, name, price, struck-through original
 * price, a sales progress bar and the percentage sold. Each row also has an action button whose
 * label and action depend on two flags of the item. When snap-up is open, the button adds the
 * goods to the cart through NetApi.goodAddDel. On code "0" it then records a point, sets
 * HomeFragment.isOrderAgain and finishes the RushBuyActivity. Otherwise the button toggles a
 * reminder through NetApi.quxiao or NetApi.shezhi, and on code "0" it flips the item's subscribe
 * flag and rebinds the row. The context is cast to RushBuyActivity in the constructor, so it must
 * be one.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.RushBuyActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.RushBoyResult;
import com.elneza.app.bean.TixingResult;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.SaleProgressView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class SaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * The constructor replaces this initial empty list with the list it is given, kept as given.
     */
    private List<RushBoyResult.TimeActivityList> data = new ArrayList<>();
    private RushBuyActivity activity;
    /**
     * One map is shared by every add-to-cart tap. Each tap overwrites the same five keys before
     * sending, so a request carries only the latest item.
     */
    private LinkedHashMap<String,String> map ;

    public SaleAdapter(Context context, List<RushBoyResult.TimeActivityList> data) {
        this.context = context;
        this.activity = (RushBuyActivity) context;
        this.data = data;
        map = new LinkedHashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the row's root layout_ attributes are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_sale, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Glide.with(context)                             //配置上下文
                .load(data.get(position).getFiontu())      //设置图片路径
                .placeholder(R.mipmap.error_good)        //设置占位图
                .error(R.mipmap.error_good)            //设置错误图片
                .into(((ViewHolder) holder).iv);


        ((ViewHolder) holder).tvGoodName.setText(data.get(position).getGoodsName());
        ((ViewHolder) holder).tvGoodPrice.setText("¥ " + data.get(position).getPrice());
        ((ViewHolder) holder).tvOldPrice.setText("¥ " + data.get(position).getCostPrice());
        (((ViewHolder) holder).tvOldPrice).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        ((ViewHolder) holder).pvSale.setTotalAndCurrentCount(data.get(position).getAmount(),data.get(position).getAmount()-data.get(position).getResidue());
        int c ;
        // Zero sold goes straight to 0%. For example, amount 50 and residue 20 give 30 sold, and
        // 30*100/50 = 60 shows "已售60%". The integer division rounds down, so 1 sold out of 3 gives
        // 33.
        if((data.get(position).getAmount()-data.get(position).getResidue())==0){
            c = 0 ;
        }else{
            c = (data.get(position).getAmount()-data.get(position).getResidue())*100/data.get(position).getAmount();
        }
        ((ViewHolder) holder).tvMore.setText("已售" + c+ "%");

        // Open snap-up takes precedence over the subscribe flag when choosing the label.
        if(data.get(position).getSnapUp()){
            ((ViewHolder) holder).tvGoodBuy.setText("去抢购");
        }else{
            if(data.get(position).isSubscribe()){
                ((ViewHolder) holder).tvGoodBuy.setText("取消提醒");
            }else{
                ((ViewHolder) holder).tvGoodBuy.setText("设置提醒");
            }
        }

        ((ViewHolder) holder).tvGoodBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are read again at tap time through the position captured at bind, so
                // the action matches the label from the last bind.
                if(data.get(position).getSnapUp()){
                    map.put("merId", BaseApplication.getMerId());
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId",data.get(position).getGoodsId()+"");
                    map.put("type","0");
                    map.put("timeActivityType","1");

                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only code "0" counts as success. Any other code shows the server
                            // message, and the screen stays open.
                            if (response.getCode().equals("0")) {
                                UpLoadPoint.savePoint(context,""+data.get(position).getGoodsId());
                                ToastUtil.showShort(context, "添加购物车成功");
                                HomeFragment.isOrderAgain = true;
                                activity.finish();
                            } else {
                                ToastUtil.showShort(context, response.getMsg());
                            }
                        }

                        // Network failures are dropped with no message to the user.
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }
                    });

                }else{
                    if(data.get(position).isSubscribe()){
                        LinkedHashMap quxiaoMap = new LinkedHashMap();
                        // getString is called here without the empty default that the add-to-cart
                        // path passes.
                        quxiaoMap.put("userId",Utils.getSpUtils().getString("userId"));
                        quxiaoMap.put("goodsId",data.get(position).getGoodsId()+"");
                        quxiaoMap.put("timeType",data.get(position).getTimeType());
                        NetApi.quxiao(quxiaoMap, new JsonCallback<TixingResult>() {
                            @Override
                            public void onFail(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(TixingResult response, int id) {
                                ToastUtil.show(context,response.getMsg(),Toast.LENGTH_SHORT);
                                // The server message is shown for every response. The flag flips
                                // and the row rebinds only on code "0", after which the label
                                // reads "设置提醒".
                                if(response.getCode().equals("0")){
                                    data.get(position).setSubscribe(false);
                                    notifyItemChanged(position);
                                }

                            }
                        });
                    }else{

                        LinkedHashMap shezhiMap = new LinkedHashMap();
                        shezhiMap.put("userId",Utils.getSpUtils().getString("userId"));
                        shezhiMap.put("goodsId",data.get(position).getGoodsId()+"");
                        shezhiMap.put("timeType",data.get(position).getTimeType());
                        NetApi.shezhi(shezhiMap, new JsonCallback<TixingResult>() {
                            // Failures are ignored, so the flag and the label keep their old
                            // state.
                            @Override
                            public void onFail(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(TixingResult response, int id) {
                                ToastUtil.show(context,response.getMsg(),Toast.LENGTH_SHORT);
                                if(response.getCode().equals("0")){
                                    // The label is rebound from the model, so the row that shows
                                    // this item now says "取消提醒", not a row it was recycled into.
                                    data.get(position).setSubscribe(true);
                                    notifyItemChanged(position);
                                }

                            }
                        });

                    }

                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null.
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tvGoodName;
        TextView tvGoodPrice;
        TextView tvOldPrice;
        TextView tvGoodBuy;
        SaleProgressView pvSale;
        TextView tvMore;
        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvGoodName = itemView.findViewById(R.id.tvGoodName);
            tvGoodPrice = itemView.findViewById(R.id.tvGoodPrice);
            tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
            tvGoodBuy = itemView.findViewById(R.id.tvGoodBuy);
            pvSale = itemView.findViewById(R.id.pvSale);
            tvMore = itemView.findViewById(R.id.tvMore);

        }
    }
}
