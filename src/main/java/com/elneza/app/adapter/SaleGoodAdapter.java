/*
 * Shows promotional goods as cards with image, name, price and an add button, and adds a good to
 * the cart when that button is tapped. Rows of activity type "1" show countdown text, which
 * notifyData refreshes through the holders kept in myViewHolderList. Rows of type "2" show the
 * remaining stock instead. A tap sends the shared request map through NetApi.goodAddDel. On a "0"
 * response the adapter records a point, asks MainActivity to refresh the cart count and hands a
 * small image view to CustomerAnim for the fly-to-cart animation.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class SaleGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Host callback that runs the cart animation; on a successful add this adapter calls only
     * setShopCarAnim.
     */
    private CustomerAnim customerAnim;
    private List<HomeResult.GoodListResult> three;
    /**
     * Request parameters shared by every add tap: userId and merId are set once here, and the
     * goods fields are overwritten on each tap.
     */
    LinkedHashMap<String, String> map;

    private MainActivity activity;
    /**
     * Holders of type "1" rows, kept so notifyData can update their countdown text without a full
     * rebind. A recycled holder leaves the list when it is rebound to a type "2" row.
     */
    public List<ViewHolder> myViewHolderList = new ArrayList<>();
    /**
     * Animation view created anew on each successful add; the field holds only the latest one.
     */
    private ImageView ball;

    /**
     * The context must be a MainActivity, because it is cast for the cart-count refresh. The
     * userId is read from preferences only once, so the map keeps the value present at
     * construction, or "" if none was stored.
     */
    public SaleGoodAdapter(Context context, CustomerAnim customerAnim,List<HomeResult.GoodListResult> three) {
        this.context = context;
        this.customerAnim=customerAnim;
        this.three=three;
        activity= (MainActivity) context;
        Utils.init(context);
        map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId",""));
        map.put("merId", BaseApplication.getMerId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item's root layout_ attributes are not resolved
        // against the RecyclerView parent.
        View view = View.inflate(parent.getContext(), R.layout.item_sale_home_good, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // The same drawable serves as placeholder while loading and as the fallback on a load
            // error.
            Glide.with(context).load(three.get(position).getFiontu()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((ViewHolder) holder).ivGood);
            ((ViewHolder) holder).tvGoodName.setText(three.get(position).getGoodsName());
            ((ViewHolder) holder).tvGoodPrice.setText("¥"+three.get(position).getPrice());
            // Type "1" clears the stock text and records the row position for notifyData. The
            // contains check keeps a rebound holder from being listed twice.
            if (three.get(position).getActivityType().equals("1")){
                ((ViewHolder) holder).tvLeftoverNumber.setText("");
                ((ViewHolder) holder).setDataPosition(position);
                if(!myViewHolderList.contains(holder)){
                    myViewHolderList.add((ViewHolder) holder);
                }
            }else if(three.get(position).getActivityType().equals("2")){
                ((ViewHolder) holder).tvLeftoverNumber.setText("还剩"+three.get(position).getLeft_amount()+"件");
                ((ViewHolder) holder).tvLeftoverTime.setText("");
                // Removing a holder that was never listed leaves the list unchanged.
                myViewHolderList.remove(holder);
            }


            ((ViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A stock-limited item with nothing left shows the out-of-stock toast and
                    // sends no add request.
                    if (three.get(position).getActivityType().equals("2")){
                        if (three.get(position).getLeft_amount()==0){
                            ToastUtil.showShort(context,"该商品无货！");
                            return;
                        }
                    }
                    // These keys overwrite the values of the previous tap in the shared map, and
                    // type is always "0" for this call.
                    map.put("goodsId", String.valueOf(three.get(position).getGoodsId()));
                    map.put("type","0");
                    map.put("timeActivityType",three.get(position).getActivityType());
                    map.put("originalGoodsId",three.get(position).getOriginalGoodsId());
                    // A failed request ends silently, with no toast and no animation.
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            if (response.getCode().equals("0")){
                                UpLoadPoint.savePoint(context,three.get(position).getGoodsId());
                                activity.getGoodCarNum();
                                // Start point of the animation is the image centre in window
                                // coordinates; an image at (100, 400) sized 200x200 gives (200,
                                // 500).
                                int[] startLocation = new int[2];
                                ((ViewHolder) holder).ivGood.getLocationInWindow(startLocation);//获取当前图片的坐标值
                                startLocation[0] = startLocation[0] + ((ViewHolder) holder).ivGood.getWidth() / 2;//水平居中
                                startLocation[1] = startLocation[1] + ((ViewHolder) holder).ivGood.getHeight() / 2;//垂直居中

                                ball = new ImageView(context);//设置一个小球
                                Glide.with(context).load(three.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                //                        小球大小
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                // The third argument is half the image width; for a 200-pixel
                                // image that is 100.
                                customerAnim.setShopCarAnim(ball, startLocation, ((ViewHolder) holder).ivGood.getWidth() / 2);
                            }else {
                                // Any code other than "0" shows the server's message.
                                ToastUtil.showShort(context,response.getMsg());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Rewrites only the countdown text of tracked type "1" holders, without rebinding. Each call
     * reads getTime() fresh from the list at each holder's recorded position.
     */
    public void notifyData() {
        for (int i=0;i<myViewHolderList.size();i++)
        {
            myViewHolderList.get(i).tvLeftoverTime.setText(three.get(myViewHolderList.get(i).position).getTime());
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGood, ivAdd;
        TextView tvGoodName, tvGoodPrice;
        RelativeLayout rlParent;
        TextView tvOldPrice, tvGoodAct;
        TextView tvLeftoverNumber;
        TextView tvLeftoverTime;
        /**
         * Position recorded for notifyData; it is set only for type "1" rows and is 0 until then.
         */
        private int position;
        public void setDataPosition(int position) {
            this.position= position;
        }
        public ViewHolder(View itemView) {
            super(itemView);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivAdd = (ImageView) itemView.findViewById(R.id.ivAdd);
            tvGoodName = (TextView) itemView.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) itemView.findViewById(R.id.tvGoodPrice);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvGoodAct = (TextView) itemView.findViewById(R.id.tvGoodAct);
            tvLeftoverNumber= (TextView) itemView.findViewById(R.id.tvLeftoverNumber);
            tvLeftoverTime = (TextView) itemView.findViewById(R.id.tvLeftoverTime);
        }
    }


    @Override
    public int getItemCount() {
        return three.size();
    }

    /**
     * Implemented by the host screen. setShopCarAnim receives the view to animate, its start point
     * in window coordinates and half the image width.
     */
    public interface CustomerAnim{
        void setShopCarAnim(View view, int[] startLocation, int i);

        void cutShopNum();
    }
}
