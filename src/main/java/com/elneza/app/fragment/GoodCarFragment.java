/*
 * Shows the user's shopping cart and decides whether checkout is allowed. Each time the fragment
 * resumes, is unhidden, is pulled to refresh, or a select-all or delete succeeds, it reloads the
 * cart from the server. The reload rebuilds sureDatas from the sellable rows and adds a gift row
 * after an item that has exactly one give entry. It also fills in the first address and the
 * promotion line, then calls judge to compare the total with the minimum delivery fee. The static
 * sumAllMoney, the ispayment flag and the tvUserAddress text together decide whether the checkout
 * button opens the payment screen.
 */
package com.elneza.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XFragment;
import cn.jeesoft.widget.pickerview.CharacterPickerWindow;
import cn.jeesoft.widget.pickerview.OnOptionChangedListener;

import com.elneza.app.R;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.LastPayActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.RemarksActivity;
import com.elneza.app.adapter.GoodCarAdapter;
import com.elneza.app.adapter.MayNotAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.DateTimeUtils;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.CustomListView;
import com.elneza.app.widget.SlideDeleteListView;
import com.elneza.app.widget.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Hosted by MainActivity, which initData casts to and which delGood and the "go choose" button
 * call back into.
 */
public class GoodCarFragment extends XFragment implements View.OnClickListener {

    /**
     * 布局内容
     */
    private TextView tvUserName, tvUserPhone, tvUserAddress, tvTime, tvReduce, tvPayPrice, tvToMoney,
            tvNoGood, tvDelAll, tvDelAllGood, tv_remarks;

    private CustomListView maynotListview;
    public SlideDeleteListView listview;
    private ImageView ivAllSelect, ivDel;
    private ScrollView scrollView;
    private LinearLayout llMayNot, llMoreList, llBody, llTime, llRemarks, llShowMore, llCollage, llPay;
    private RelativeLayout rlParent, rlAddress, ivNoGoodCar;
    private RelativeLayout rlBottom;
    /**
     * Static, and set only when a successful load returns at least one sellable row. An empty or
     * failed load leaves the previous value, and the checkout click reads it as its "nothing
     * bought" test.
     */
    public static double sumAllMoney = 0.00;
    public static String orderId = "";
    /**
     * Request code used for the address picker; onActivityResult matches it.
     */
    private int REQUEST_CODE = 0;
    private boolean isFrist = false;

    /**
     * The list GoodCarAdapter is built on. It is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show a new load.
     */
    private List<GoodCarListResult.ShoppingCartDOList> sureDatas;
    /**
     * 可能缺货的数据
     */
    private List<GoodCarListResult.ShoppingCartDOList> mayNotDatas;
    private GoodCarAdapter goodCarAdapter;
    private MayNotAdapter mayNotAdapter;
    private String[] items;
    private String[] timeItems;
    private int[] imgIds;
    private List<String> payList;
    private List<String> timeList;
    private List<String> OOSList;
    /**
     * 是否能立即付款
     */
    private boolean ispayment = false;

    /**
     * Reset to true on each successful load and cleared if any row is marked "01". The select-all
     * click sends the opposite of this value.
     */
    private boolean isAllSelect = true;

    /**
     * 合计的
     */
    private double AllMoney = -1;
    /**
     * 送货的最小起送费
     */
    private double sunFee;
    private int payment = -1;
    private MainActivity activity;
    private String userId;
    private DialogLoading loading;
    /**
     * 送达时间
     */
    private String giveTime = "立即送达";

    private String oos = "缺货时电话与我沟通";
    private TextView llLine;
    private GoodCarListResult.BuyUserAddressList addressData;
    private GoodCarListResult root;
    private List<RedPackageResult.RedPackages> redPackagesList;
    /**
     * Its spinner is stopped at the end of both the failure and success paths of getGoodList.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Runs before onResume, so the data lists exist before the first getGoodList response writes
     * into them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loading = new DialogLoading(getActivity());
        // Throws ClassCastException if the host activity is not MainActivity.
        activity = (MainActivity) getActivity();
        initToolbar();
        initViews();
        sureDatas = new ArrayList<>();
        mayNotDatas = new ArrayList<>();
        redPackagesList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodcar;
    }

    /**
     * 页面初始化
     */
    private void initViews() {

        // Labels for the payment methods. Only timeList is read again, by the delivery-time
        // picker.
        items = new String[]{"微信支付", "支付宝支付", "货到付款",};
        payList = new ArrayList<>();
        payList.add("微信支付");
        payList.add("支付宝支付");
        payList.add("货到付款");

        timeList = new ArrayList<>();
        timeList.add("立即送达");
        timeList.add("30分钟送达");
        timeList.add("1个小时送达");
        timeList.add("2个小时送达");
        timeList.add("3个小时送达");
        timeList.add("4个小时送达");

        OOSList = new ArrayList<>();
        OOSList.add("缺货时电话与我沟通");
        OOSList.add("其他商品继续配送(缺货商品退款)");
        OOSList.add("有缺货直接取消订单");
        imgIds = new int[]{
                R.mipmap.weixinpay,
                R.mipmap.zhifubaopay,
                R.mipmap.huopay
        };

        timeItems = new String[]{"立即送达", "30分钟送达", "1个小时送达", "2个小时送达", "3个小时送达", "4个小时送达",};
        rlParent = (RelativeLayout) rootView.findViewById(R.id.rlParent);
        listview = (SlideDeleteListView) rootView.findViewById(R.id.listview);
        llMayNot = (LinearLayout) rootView.findViewById(R.id.llMayNot);
        rlAddress = (RelativeLayout) rootView.findViewById(R.id.rlAddress);
        maynotListview = (CustomListView) rootView.findViewById(R.id.maynotListview);
        llMoreList = (LinearLayout) rootView.findViewById(R.id.llMoreList);
        tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
        tvUserPhone = (TextView) rootView.findViewById(R.id.tvUserPhone);
        tvUserAddress = (TextView) rootView.findViewById(R.id.tvUserAddress);
        tvToMoney = (TextView) rootView.findViewById(R.id.tvToMoney);
        ivAllSelect = (ImageView) rootView.findViewById(R.id.ivAllSelect);
        tvNoGood = (TextView) rootView.findViewById(R.id.tvNoGood);
        llBody = (LinearLayout) rootView.findViewById(R.id.llBody);
        tvPayPrice = (TextView) rootView.findViewById(R.id.tvPayPrice);
        llTime = (LinearLayout) rootView.findViewById(R.id.llTime);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvReduce = (TextView) rootView.findViewById(R.id.tvReduce);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        ivNoGoodCar = (RelativeLayout) rootView.findViewById(R.id.ivNoGoodCar);
        llLine = (TextView) rootView.findViewById(R.id.llLine);
        rlBottom = (RelativeLayout) rootView.findViewById(R.id.rlBottom);
        tvDelAllGood = (TextView) rootView.findViewById(R.id.tvDelAllGood);
        ivDel = (ImageView) rootView.findViewById(R.id.ivDel);
        tv_remarks = (TextView) rootView.findViewById(R.id.tv_remarks);
        llShowMore = (LinearLayout) rootView.findViewById(R.id.llShowMore);
        llCollage = (LinearLayout) rootView.findViewById(R.id.llCollage);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads the cart. getGoodList ignores its argument and reads the stored
        // user id again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGoodList(userId);
            }
        });
        TextView goToChoose = (TextView) rootView.findViewById(R.id.go_to_choose);
        goToChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeToClassFragment();
            }
        });
        // Enables swipe refresh only while the ScrollView is at the top. Otherwise a pull down
        // inside the scrolled content would start a refresh instead of scrolling back up.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }


        // Only these five views get this fragment as their click listener here.
        rlAddress.setOnClickListener(this);
        tvToMoney.setOnClickListener(this);
        ivAllSelect.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llCollage.setOnClickListener(this);
    }

    /**
     * 获取购物车列表
     */
    private void getGoodList(String userId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());

        NetApi.getGoodCarList(map, new JsonCallback<GoodCarListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // On a network failure, shows a toast and stops the spinner, leaving the lists and
                // views as they were.
                Logger.e("aaaaaaa", e.toString());
                ToastUtil.showShort(getActivity(), R.string.worongnet);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(GoodCarListResult response, int id) {


                // Both lists are cleared before the response code is checked, so a failed load
                // also drops the old rows.
                sureDatas.clear();
                mayNotDatas.clear();
                root = response;

                if (response.getCode() == 0) {

                    String actThree = "";

                    //活动显示
                    if (response.getActivityThreeList().size() != 0) {
                        llLine.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.getActivityThreeList().size(); i++) {
                            if (i == 0) {
                                actThree = "满" + response.getActivityThreeList().get(i).getEnoughMoney() + "减" + response.getActivityThreeList().get(i).getMinusMoney();
                            } else {
                                actThree += "  ,  " + "满" + response.getActivityThreeList().get(i).getEnoughMoney() + "减" + response.getActivityThreeList().get(i).getMinusMoney();
                            }
                        }
                        llLine.setText(actThree);
                    } else {
                        llLine.setVisibility(View.GONE);
                    }
                    // Goods total plus delivery fee. For example, 40 + 5 gives 45, which judge
                    // compares with sunFee, the minimum order amount.
                    AllMoney = response.getAllMoney() + response.getDistributionFee();
                    sunFee = response.getSumFee();
                    //获取默认地址
                    if (response.getBuyUserAddressList().size() != 0) {
                        // addressData keeps its earlier value when a later response has no
                        // addresses.
                        addressData = response.getBuyUserAddressList().get(0);
                    }

                    //判断是否能立即支付
                    judge(AllMoney);
                    isAllSelect = true;
                    //筛选可售商品，并加入赠品
                    for (int i = 0; i < response.getShoppingCartDOList().size(); i++) {

                        // A row counts as sellable only when both toSell and onState are "00".
                        // Other rows are dropped, and mayNotDatas is never filled here.
                        if (response.getShoppingCartDOList().get(i).getToSell().equals("00") && response.getShoppingCartDOList().get(i).getOnState().equals("00")) {
                            sureDatas.add(response.getShoppingCartDOList().get(i));

                            // Exactly one give entry adds a synthetic row straight after its item,
                            // copying the gift fields. Its quantity is parsed from giveCount, so a
                            // non-numeric value throws NumberFormatException. Zero or several give
                            // entries add nothing.
                            if (response.getShoppingCartDOList().get(i).getActivityGiveList().size() == 1) {
                                GoodCarListResult.ShoppingCartDOList data = new GoodCarListResult.ShoppingCartDOList();
                                data.setBuyCount(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getBuyCount());
                                data.setGiveGoodsId(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getGiveGoodsId());
                                data.setActId(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getActId());
                                data.setOtherCount(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getOtherCount());
                                data.setPromoter(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getPromoter());
                                data.setPersonOrderCount(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getPersonOrderCount());
                                data.setFiontu(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getFiontu());
                                data.setGoodsName(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getGoodsName());
                                data.setQuantity(Integer.parseInt(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getGiveCount()));
                                sureDatas.add(data);
                            }

                        }

                    }

                    // The size passed only matters the first time, because the adapter is then
                    // created once and reused.
                    setGoodCarAdapeter(sureDatas.size());

                    if (response.getBuyUserAddressList().size() != 0) {
                        tvUserAddress.setText(response.getBuyUserAddressList().get(0).getCommunity() + response.getBuyUserAddressList().get(0).getBuilding() + response.getBuyUserAddressList().get(0).getFulladd());
                        tvUserPhone.setText(response.getBuyUserAddressList().get(0).getPhone());
                        // Sex "0" gets the "先生" (Mr.) suffix, and any other value gets "女士" (Ms.).
                        if (response.getBuyUserAddressList().get(0).getSex().equals("0")) {
                            tvUserName.setText(response.getBuyUserAddressList().get(0).getConsignee() + "    先生");
                        } else {
                            tvUserName.setText(response.getBuyUserAddressList().get(0).getConsignee() + "    女士");
                        }
                    } else {
                        tvUserAddress.setText("");
                        tvUserPhone.setText("");
                        tvUserName.setText("");
                    }

                    // Any row marked "01" turns the select-all icon off. A null selected value
                    // leaves it on.
                    for (int i = 0; i < sureDatas.size(); i++) {
                        if (sureDatas.get(i).getSelected() != null && sureDatas.get(i).getSelected().equals("01")) {
                            isAllSelect = false;
                        }
                    }

                    if (isAllSelect) {
                        ivAllSelect.setImageResource(R.mipmap.check);
                    } else {
                        ivAllSelect.setImageResource(R.mipmap.no_select);
                    }

                    // With sellable rows, shows the list and bottom bar and copies the server's
                    // sumAllMoney. Otherwise it shows the empty-cart view.
                    if (sureDatas.size() != 0) {
                        ivNoGoodCar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.VISIBLE);
                        sumAllMoney = response.getSumAllMoney();
                    } else {
                        ivNoGoodCar.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        llLine.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.GONE);
                    }
                } else {

                    // On a non-zero code, shows the empty state. The adapter is notified of the
                    // already-cleared sureDatas, and judge(0) greys out checkout.
                    ivNoGoodCar.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    llLine.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                    if (goodCarAdapter != null) {
                        goodCarAdapter.notifyDataSetChanged();
                    }
                    if (mayNotAdapter != null) {
                        // The may-not list is cleared inside a posted UI-thread runnable, so it
                        // empties after this callback returns.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mayNotDatas.clear();
                                mayNotAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    ivAllSelect.setImageResource(R.mipmap.no_select);
                    judge(0);
                }


                swipeRefreshLayout.setRefreshing(false);


            }
        });
    }

    /**
     * The main adapter is built once, with the size of that first call, and later calls only
     * notify it. The may-not adapter is rebuilt on every call that has rows.
     */
    public void setGoodCarAdapeter(int size) {
        Logger.e("test", "sureDatas" + sureDatas.size() + "mayNotDatas" + mayNotDatas.size());

        if (goodCarAdapter == null) {
            goodCarAdapter = new GoodCarAdapter(sureDatas, getActivity(), this, size);
            listview.setAdapter(goodCarAdapter);
        } else {
            goodCarAdapter.notifyDataSetChanged();
        }
        if (mayNotDatas.size() == 0) {
            maynotListview.setVisibility(View.GONE);
        } else {
            maynotListview.setVisibility(View.VISIBLE);
            mayNotAdapter = new MayNotAdapter(mayNotDatas, getActivity(), this, mayNotDatas.size());
            maynotListview.setAdapter(mayNotAdapter);
        }


    }

    /**
     * 判断是否能配送，和配送费
     */

    public void judge(double sumAllMoney) {
        if (sumAllMoney == 0) {
            tvNoGood.setText(getResources().getString(R.string.nogood));
            tvNoGood.setVisibility(View.VISIBLE);
            llBody.setVisibility(View.GONE);
            ispayment = false;
            tvToMoney.setBackgroundColor(getResources().getColor(R.color.wai_hui));

        } else {
            if (sumAllMoney >= sunFee) {
                // The price shown is the AllMoney field, not the argument, so judge(0) never
                // reaches this line.
                tvPayPrice.setText("¥" + AllMoney);
                tvNoGood.setVisibility(View.GONE);
                llBody.setVisibility(View.VISIBLE);
                ispayment = true;
                tvToMoney.setBackgroundColor(getResources().getColor(R.color.btn_sginIn_bg_select));
            } else {
                tvNoGood.setText("还差" + (sunFee - sumAllMoney) + "元起送");
                tvNoGood.setVisibility(View.VISIBLE);
                llBody.setVisibility(View.GONE);
                ispayment = false;
                tvToMoney.setBackgroundColor(getResources().getColor(R.color.wai_hui));
            }
        }
    }

    /**
     * 初始化 标题
     */
    private void initToolbar() {
        //  把初始化放到最前面
        Utils.init(getActivity());

        // The cart title is set and the back arrow hidden.
        View toolbar = rootView.findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.goodcar));
        ivBack.setVisibility(View.GONE);

    }


    /**
     * An empty stored user id (not logged in) sends no request, and the screen keeps whatever it
     * last showed.
     */
    public void showAgain() {
        userId = Utils.getSpUtils().getString("userId", "");
        if (!userId.equals("")) {
            getGoodList(userId);
        }
    }

    /**
     * Reloads on every resume, including the return from the address, remarks and payment screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        showAgain();
    }

    /**
     * Reloads when the fragment is shown again, as happens when tab switching uses show and hide
     * instead of recreating it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAgain();
        }

    }

    /**
     * Handles the views registered in initViews. llRemarks and llMoreList are dispatched here only
     * if those views get this listener elsewhere.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRemarks:

                startActivity(new Intent(getActivity(), RemarksActivity.class));

                break;


            case R.id.llCollage:
                // Deletes every row currently in sureDatas.
                delGood();
                break;
            case R.id.ivAllSelect:
                // Collects the ids of rows with no promoter, comma-joined, so ids 7 and 9 become
                // "7,9".
                String ids = "";
                for (int i = 0; i < sureDatas.size(); i++) {
                    if (sureDatas.get(i).getPromoter() == null || sureDatas.get(i).getPromoter().equals("")) {
                        if (i == 0) {
                            ids += sureDatas.get(i).getId() + "";
                        } else {
                            ids += "," + sureDatas.get(i).getId();
                        }
                    }
                }
                LinkedHashMap<String, String> selectMap = new LinkedHashMap<String, String>();
                selectMap.put("ids", ids);
                // While everything is selected, the tap sends "01" for all ids. Otherwise it sends
                // "00", which selects them all.
                if (isAllSelect) {
                    selectMap.put("selected", "01");
                } else {
                    selectMap.put("selected", "00");
                }
                // A failed request is ignored, so the icon and the list stay unchanged.
                NetApi.selectGood(selectMap, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        Logger.e("", response.getMsg());
                        // The icon flips right away. The reload started by showAgain recomputes it
                        // from the server's "selected" values when it returns.
                        if (response.getCode().equals("0")) {
                            showAgain();
                            if (!isAllSelect) {
                                ivAllSelect.setImageResource(R.mipmap.check);
                            } else {
                                ivAllSelect.setImageResource(R.mipmap.no_select);
                            }
                        }
                    }
                });

                break;

            case R.id.llMoreList:
                // Clears isFrist, then reloads the cart.
                isFrist = false;

                getGoodList(Utils.getSpUtils().getString("userId", ""));

                break;

            case R.id.llTime:

                // A single-column picker over timeList, starting at index 0. Picking index 2, for
                // example, shows "收货时间:1个小时送达" and stores that text in giveTime.
                CharacterPickerWindow mOptions3 = new CharacterPickerWindow(getActivity());

                mOptions3.setPicker(timeList);
                mOptions3.setSelectOptions(0);
                mOptions3.setOnoptionsSelectListener(new OnOptionChangedListener() {
                    @Override
                    public void onOptionChanged(int options1, int option2, int options3) {
                        tvTime.setText("收货时间:" + timeList.get(options1));
                        giveTime = timeList.get(options1);
                    }
                });
                mOptions3.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.rlAddress:
                // BaseApplication.isGetAddress stays true while AddressActivity is open, and
                // onActivityResult sets it back to false.
                BaseApplication.isGetAddress = true;
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("WHEREFROM", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // The checks run in order: nothing bought (static sumAllMoney is 0), then no address
            // text, then ispayment. When ispayment is false the tap does nothing. currentTime2 is
            // only logged.
            case R.id.tvToMoney:
                String currentTime2 = DateTimeUtils.currentTime();
                if (sumAllMoney == 0.00) {
                    ToastUtil.showShort(getActivity(), "您还未选购商品");
                } else if (tvUserAddress.getText().toString().equals("")) {
                    ToastUtil.showShort(getActivity(), "请选择收货地址");
                } else {
                    Log.e("currentTime2", currentTime2 + "");
                    if (ispayment) {
                        startActivity(new Intent(getActivity(), LastPayActivity.class));
                    }
                }

                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cleared for every result, including a cancel or another request code.
        BaseApplication.isGetAddress = false;
        if (requestCode == REQUEST_CODE) {
            // A successful pick is only logged. The shown address comes from the reload that
            // onResume triggers, which shows the first address the server returns.
            if (resultCode == getActivity().RESULT_OK) {
                Bundle bundle = intent.getExtras();
                Logger.e("test", bundle.getString("address") + bundle.getString("name") + bundle.getString("phone") + bundle.getString("addressId"));
            }

        }
    }

    /**
     * Joins the ids of all rows, gift rows included, and removes the trailing comma, so 3 and 5
     * give "3,5". With an empty sureDatas, substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private void delGood() {
        String str = "";

        for (int i = 0; i < sureDatas.size(); i++) {
            str += sureDatas.get(i).getId() + ",";
        }
        str = str.substring(0, str.length() - 1);

        LinkedHashMap<String, String> delMap = new LinkedHashMap<String, String>();
        delMap.put("ids", str);

        NetApi.delGood(delMap, new JsonCallback<DelAddressResult>() {
            // A failed delete is ignored, so the cart stays as displayed.
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DelAddressResult response, int id) {
                // On success, reloads the cart, asks MainActivity to refresh its cart count, and
                // sets BaseApplication.isGoodCarChange.
                if (response.getCode().equals("0")) {
                    showAgain();

                    //网络请求完再更新购物车数据
                    activity.getGoodCarNum();
                    BaseApplication.isGoodCarChange = true;
                }


            }
        });
    }

}
