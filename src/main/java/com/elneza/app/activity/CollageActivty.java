/*
 * Shows a merchant's goods grouped by price band, with a badge for the number of goods in the
 * cart. getCollagePrice loads the bands into a horizontal strip, takes the first band's bounds
 * into minPrice and maxPrice, and calls toSearch. toSearch fetches the goods inside minPrice and
 * maxPrice and refills goodList, which CollageListAdapter displays. The cart badge is counted by
 * getGoodCarNum when the screen opens and again after each successful add reported by the adapter.
 * Nothing orders these requests; each one updates only its own views.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.CollageListAdapter;
import com.elneza.app.adapter.CollageTitleAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.CollagePriceResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Collage screen: the price bands of shoppingcartCollageList across the top (CollageTitleAdapter)
 * and the merchant's goods priced within the chosen band below (CollageListAdapter), with add and
 * remove and the cart count.
 */
public class CollageActivty extends XActivity {
    /**
     * Bounds of the chosen band, set by CollageTitleAdapter before it calls toSearch.
     */
    public String minPrice = "", maxPrice = "";
    private RecyclerView rvTitle, rvGood;
    private TextView tvGoodNum;
    /**
     * This list instance is handed to CollageListAdapter, and toSearch only clears and refills it
     * and never replaces it, so the adapter always reads the current goods.
     */
    private List<GoodResult.GoodListResult> goodList = new ArrayList<>();
    private CollageListAdapter goodListAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs before any Utils.getSpUtils read made by toSearch or getGoodCarNum.
        Utils.init(this);
        rvTitle = (RecyclerView) findViewById(R.id.rvTitle);
        rvGood = (RecyclerView) findViewById(R.id.rvGood);
        tvGoodNum = (TextView) findViewById(R.id.tvGoodNum);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTitle.setLayoutManager(manager);
        // Goods are laid out in two columns.
        rvGood.setLayoutManager(new GridLayoutManager(this, 2));
        goodListAdapter = new CollageListAdapter(goodList, this, new CollageListAdapter.CustomerAnim() {
            // Removing an item does not refresh the badge; only a successful add does.
            @Override
            public void cutShopNum() {
            }

            @Override
            public void setShopCarAnim(View animView, int[] beginLocation, int shopMidleX) {
                // Called after a successful add.
                getGoodCarNum();
            }
        });
        rvGood.setAdapter(goodListAdapter);
        // The band request and the cart count are sent independently, and either may answer first.
        getCollagePrice();
        getGoodCarNum();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collage;
    }

    //获取价格区间，并加载第一个区间的商品
    private void getCollagePrice() {
        // This request sends no parameters.
        NetApi.getCollagePrice(new LinkedHashMap<String, String>(), new JsonCallback<CollagePriceResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(CollageActivty.this, R.string.worongnet);
            }

            @Override
            public void onResponse(CollagePriceResult response, int id) {
                List<CollagePriceResult.ShoppingcartCollageList> list = response.getShoppingcartCollageList();
                // On a non-zero code or an empty band list the server message is shown and no
                // goods load, so minPrice and maxPrice stay "".
                if (response.getCode() != 0 || list == null || list.size() == 0) {
                    ToastUtil.showShort(CollageActivty.this, response.getMsg());
                    return;
                }
                rvTitle.setAdapter(new CollageTitleAdapter(CollageActivty.this, list));
                // The first band is preselected. For example, if bands "0"–"10" and "10"–"30" come
                // back, the first search uses 0 to 10.
                minPrice = list.get(0).getCollageMin();
                maxPrice = list.get(0).getCollageMax();
                toSearch();
            }
        });
    }

    //获取价格区间内的商品
    public void toSearch() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The userId is "" when none is stored.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        map.put("goodsName", "");
        map.put("oneTypeId", "");
        map.put("twoTypeId", "");
        map.put("brandId", "");
        map.put("taste", "");
        // Only the first page is requested, holding up to 20 goods; this screen loads no further
        // pages.
        map.put("pageSize", "20");
        map.put("pageIndex", "0");
        map.put("saleStatus", "");
        map.put("retailPrice", "");
        map.put("salePrice", "");
        map.put("onState", "00");
        // Goods are sorted by retail price, cheapest first.
        map.put("sort", "retailPrice");
        map.put("order", "asc");
        map.put("minPrice", minPrice);
        map.put("maxPrice", maxPrice);
        NetApi.getGoodList(map, new JsonCallback<GoodResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(CollageActivty.this, R.string.worongnet);
            }

            @Override
            public void onResponse(GoodResult response, int id) {
                // Clearing before adding means a new band replaces the old goods instead of being
                // appended to them.
                goodList.clear();
                goodList.addAll(response.getGoodsList());
                goodListAdapter.notifyDataSetChanged();
                if (goodList.size() == 0) {
                    ToastUtil.showShort(CollageActivty.this, "暂无相关商品");
                }
            }
        });
    }

    //获取购物车数量
    public void getGoodCarNum() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        NetApi.getGoodCarList(map, new JsonCallback<GoodCarListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(GoodCarListResult response, int id) {
                // Starting at 0 means a non-zero code hides the badge.
                int goodNum = 0;
                if (response.getCode() == 0) {
                    for (GoodCarListResult.ShoppingCartDOList good : response.getShoppingCartDOList()) {
                        // Only goods on sale count, as on the cart tab's badge.
                        if (Integer.parseInt(good.getToSell()) == 0 && Integer.parseInt(good.getOnState()) == 0) {
                            // Quantities are summed, not rows. Two qualifying lines with
                            // quantities 3 and 4 give 7.
                            goodNum += good.getQuantity();
                        }
                    }
                }
                // A total of 150 shows "99+". A total of 0 is hidden by the next line.
                tvGoodNum.setText(goodNum > 99 ? "99+" : "" + goodNum);
                tvGoodNum.setVisibility(goodNum > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
