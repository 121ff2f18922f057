/*
 * Shows the user's saved delivery addresses in a RecyclerView and turns row taps into server calls
 * that delete an entry or make it the default (defaule "0"). Each bound row reads from the shared
 * mData list: tapping llDeauft, or llParent while BaseApplication.isGetAddress is true, calls
 * deauftMyAddress; llDel calls delMyAddress; llEdit opens EditAddressActivity with the row object.
 * After a successful call the adapter asks the owning AddressActivity to reload through
 * getMyAddress. It also writes merId, address and addressId into the preferences from
 * Utils.getSpUtils() and into BaseApplication, so the current default is kept in step for other
 * code that reads those values.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.EditAddressActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.AddressResult;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class AddressAdapter extends RecyclerView.Adapter{
    private List<AddressResult.AddressList> mData;
    private AddressActivity activity;
    private Context mContext;
    /**
     * The list is held by reference, not copied, so changes the activity makes to it show up here
     * once the adapter is notified. Utils.init must run before getSpUtils is used during binding
     * and in the network callbacks.
     */
    public AddressAdapter(List<AddressResult.AddressList> date, Context context,AddressActivity activity) {
        this.mData = date;
        this.mContext = context;
        this.activity=activity;
        Utils.init(mContext);
    }

    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //获取View
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);

            //创建ViewHolder
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                // The shown address joins community, building and fulladd with no separator, e.g.
                // "Park" + "B2" + "Room 5" gives "ParkB2Room 5". The same string is later handed
                // to activity.back when this row is chosen.
                final String address=mData.get(position).getCommunity()+mData.get(position).getBuilding()+mData.get(position).getFulladd();
                ((MyViewHolder) holder).tvAddress.setText(mData.get(position).getCommunity()+mData.get(position).getBuilding()+mData.get(position).getFulladd());
                ((MyViewHolder) holder).tvUserName.setText(mData.get(position).getConsignee());
                // Sex "0" selects the men's title; any other value, including an empty string,
                // selects the women's title.
                if ((mData.get(position).getSex()).equals("0")){
                    ((MyViewHolder) holder).tvGerden.setText("男士");
                }
                else {
                    ((MyViewHolder) holder).tvGerden.setText("女士");
                }
                ((MyViewHolder) holder).tvPhone.setText(mData.get(position).getPhone());
                ((MyViewHolder) holder).llDeauft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deauftMyAddress(position,address);
                    }
                });
                ((MyViewHolder) holder).llEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EditAddressActivity.class);
                        intent.putExtra("type","edit");
                        // The cast succeeds only if AddressList implements Serializable, which the
                        // extra needs so EditAddressActivity can read the row back.
                        intent.putExtra("addressInfo", (Serializable) mData.get(position));
                        // NEW_TASK is needed because the start goes through the stored Context,
                        // which may not be an Activity. EXCLUDE_FROM_RECENTS keeps the editor out
                        // of the recent-tasks list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |   Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                    }
                });
                ((MyViewHolder) holder).llDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       delMyAddress(position);
                    }
                });
                // Binding a default row also saves its merId and its community+building as the
                // current store and address. These writes repeat each time such a row is bound.
                // Non-default rows only swap the check icon for the empty circle background.
                if(mData.get(position).getDefaule().equals("0")){
                    BaseApplication.setMerId(mData.get(position).getMerId());
                    Utils.getSpUtils().put("merId",mData.get(position).getMerId());
                    Utils.getSpUtils().put("address",mData.get(position).getCommunity()+mData.get(position).getBuilding());
                    ((MyViewHolder) holder).ivDeauft.setImageResource(R.mipmap.check);
                    ((MyViewHolder) holder).ivDeauft.setBackgroundResource(0);
                }
                else {
                    ((MyViewHolder) holder).ivDeauft.setImageResource(0);
                    ((MyViewHolder) holder).ivDeauft.setBackgroundResource(R.drawable.circle);
                }
                ((MyViewHolder) holder).llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the whole row sets the default only while
                        // BaseApplication.isGetAddress is true; in that mode deauftMyAddress also
                        // returns the chosen address through activity.back.
                        if(BaseApplication.isGetAddress){
                            deauftMyAddress(position,address);

                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so nothing is bound until data arrives.
            return mData == null ? 0 : mData.size();
        }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvAddress;
        TextView tvUserName;
        TextView tvGerden;
        TextView tvPhone;
        LinearLayout llDeauft;
        LinearLayout llEdit;
        LinearLayout llDel;
        LinearLayout llParent;
        ImageView ivDeauft;
        public MyViewHolder(View view){
            super(view);
            tvAddress=view.findViewById(R.id.tvAddress);
            tvUserName=view.findViewById(R.id.tvUserName);
            tvGerden=view.findViewById(R.id.tvGerden);
            tvPhone=view.findViewById(R.id.tvPhone);
            llDeauft=view.findViewById(R.id.llDeauft);
            llEdit=view.findViewById(R.id.llEdit);
            llDel=view.findViewById(R.id.llDel);
            ivDeauft=view.findViewById(R.id.ivDeauft);
            llParent=view.findViewById(R.id.llParent);
        }

    }
    /**
     * Sends the row id to the delete endpoint. On code "0", if the deleted row was the default, it
     * blanks the stored merId, address and addressId and the application merId, then asks the
     * activity to reload. A network failure shows a toast; any other code is dropped with only a
     * log line.
     */
    private void delMyAddress(final int position) {
        LinkedHashMap<String,String> map=new LinkedHashMap<>();
        map.put("id",mData.get(position).getId());
        NetApi.delMyaddress(map,new JsonCallback<DelAddressResult>(){

            @Override
            public void onFail(Call call, Exception e, int i) {
                ToastUtil.showShort(mContext,R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(DelAddressResult response, int id) {
                Logger.e("test",response.getMsg());
                if (response.getCode().equals("0")){
                    if(mData.get(position).getDefaule().equals("0")){
                      Utils.getSpUtils().put("merId","");
                        Utils.getSpUtils().put("address","");
                        Utils.getSpUtils().put("addressId","");
                        BaseApplication.setMerId("");
                    }

                    activity.getMyAddress();
                }
            }
        });
    }
    /**
     * Makes the row the default by sending its id, defaule "0" and the stored userId, which is an
     * empty string when none is saved. On code "0" it reloads the list and stores the row's merId,
     * community+building and id. When isGetAddress is true, it passes the address, consignee,
     * phone and id back to the activity.
     */
    private void deauftMyAddress(final int position,final String address) {
        LinkedHashMap<String,String> map=new LinkedHashMap<>();
        map.put("id",mData.get(position).getId());
        map.put("defaule","0");
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        Logger.e("test","userId"+Utils.getSpUtils().getString("userId", ""));
        NetApi.setAdressDefaule(map,new JsonCallback<DelAddressResult>(){

            @Override
            public void onFail(Call call, Exception e, int i) {
                ToastUtil.showShort(mContext,R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(DelAddressResult response, int id) {
                Logger.e("test",response.getMsg());
                if (response.getCode().equals("0")){
                        activity.getMyAddress();
                    Utils.getSpUtils().put("merId",mData.get(position).getMerId());
                    Utils.getSpUtils().put("address",mData.get(position).getCommunity()+mData.get(position).getBuilding());
                    Utils.getSpUtils().put("addressId",mData.get(position).getId());
                    if(BaseApplication.isGetAddress){
                        activity.back(address,mData.get(position).getConsignee(),mData.get(position).getPhone(),mData.get(position).getId());

                    }
                }
            }
        });
    }


}
