/*
 * Screen for creating or editing a delivery address, chosen by the intent's "type" extra. initData
 * sets up the toolbar and views, fills the form from the "addressInfo" extra when editing, then
 * fetches the community list. Picking a community fetches its buildings, and each picker stores
 * the chosen id in mData while showing the name. The save button copies the form into mData,
 * checks the fields in a fixed order and posts either a create or an edit request. The screen
 * closes when the server replies with code "0".
 */
package com.elneza.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;
import cn.jeesoft.widget.pickerview.CharacterPickerWindow;
import cn.jeesoft.widget.pickerview.OnOptionChangedListener;

import com.elneza.app.R;
import com.elneza.app.bean.AddressResult;
import com.elneza.app.bean.BuildingReault;
import com.elneza.app.bean.CommunityResult;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.PhoneUtils;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.LengthFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * mData is the one shared record: loadAddress seeds it, onClick and the list callbacks update it,
 * and saveAddress reads it.
 */
public class EditAddressActivity extends XActivity implements View.OnClickListener {

    private EditText etName;
    private ImageView ivMan;
    private ImageView ivWoman;
    private EditText etPhone;
    private TextView tvCommunity;
    private TextView tvBuilding;
    private EditText etFulladd;
    private LinearLayout llParent;
    /**
     * Filled from the intent in initData; "new" selects create mode, and the list callbacks test
     * for "edit" to map names to ids.
     */
    private String type = "";
    /**
     * Last community response; picker index options1 indexes its area list directly.
     */
    private CommunityResult community; //小区返回的
    private BuildingReault building;  //楼号
    /**
     * Community names in the same order as community's area list, so one picker index addresses
     * both.
     */
    private ArrayList<String> list;
    /**
     * Building names aligned by index with building's building list, used the same way by the
     * building picker.
     */
    private ArrayList<String> buildinglist;
    /**
     * Array copies rebuilt after each response; the pickers read list and buildinglist instead.
     */
    private String[] communityItems;
    private String[] buildingItems;
    /**
     * The address being saved; community and building must hold ids by save time, though an edited
     * address arrives carrying names.
     */
    private AddressResult.AddressList mData;
    /**
     * Raised when the user picks a community, so the next building response resets the building to
     * the first entry; cleared there.
     */
    private boolean isSelect = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read first because initToolbar and loadAddress both branch on it, and loadAddress must
        // run before getLists, whose callback reads mData.
        type = getIntent().getStringExtra("type");
        initToolbar();
        initViews();
        loadAddress();
        getLists();
    }

    //初始化view
    private void initViews() {
        etName = (EditText) findViewById(R.id.etName);
        ivMan = (ImageView) findViewById(R.id.ivMan);
        ivWoman = (ImageView) findViewById(R.id.ivWoman);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvCommunity = (TextView) findViewById(R.id.tvCommunity);
        tvBuilding = (TextView) findViewById(R.id.tvBuilding);
        etFulladd = (EditText) findViewById(R.id.etFulladd);
        llParent = (LinearLayout) findViewById(R.id.llParent);
        // Limits the house-number field through LengthFilter with a limit of 20.
        etFulladd.setFilters(new InputFilter[]{new LengthFilter(20, getApplicationContext())});
        ivMan.setOnClickListener(this);
        ivWoman.setOnClickListener(this);
        tvCommunity.setOnClickListener(this);
        tvBuilding.setOnClickListener(this);
    }


    ///加载
    private void loadAddress() {
        // A new address starts empty with sex "0", the value the male icon sets in onClick.
        if (type.equals("new")) {
            mData = new AddressResult.AddressList();
            mData.setSex("0");

        } else {
            // Editing reads the serialized address passed by the caller and copies it into the
            // form.
            mData = (AddressResult.AddressList) getIntent().getSerializableExtra("addressInfo");
            etName.setText(mData.getConsignee());
            // Puts the cursor after the existing name.
            etName.setSelection(mData.getConsignee().length());
            etPhone.setText(mData.getPhone());
            etFulladd.setText(mData.getFulladd());
            // "0" shows the male icon selected; any other value shows the female one.
            if (mData.getSex().equals("0")) {
                ivMan.setImageResource(R.mipmap.man_select);
                ivWoman.setImageResource(R.mipmap.woman);
            } else {
                ivMan.setImageResource(R.mipmap.man);
                ivWoman.setImageResource(R.mipmap.woman_select);
            }
            // These are display names; getLists and getHouses later swap mData's copies for the
            // matching ids.
            tvCommunity.setText(mData.getCommunity());
            tvBuilding.setText(mData.getBuilding());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    //初始化标题
    private void initToolbar() {
        Utils.init(getApplicationContext());
        StatusBarUtil.titleColor(this);
        View toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        TextView tvRight = (TextView) toolbar.findViewById(R.id.tvRight);
        if (type.equals("new")) { //新建地址
            tvTitle.setText(getResources().getString(R.string.newaddress));
        } else {//编辑地址
            tvTitle.setText(getResources().getString(R.string.editaddress));
        }
        // The right toolbar text acts as the save button and is handled by the tvRight case of
        // onClick.
        tvRight.setText(R.string.save);
        tvRight.setTextColor(getResources().getColor(R.color.btn_sginIn_bg_select));
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditAddressActivity.this.finish();
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // Handles the sex icons, both pickers and save; the back arrow has its own listener.
        switch (view.getId()) {
            case R.id.ivMan: //男
                // Sex is stored as "0" for male and "1" for female, matching loadAddress.
                mData.setSex("0");
                ivMan.setImageResource(R.mipmap.man_select);
                ivWoman.setImageResource(R.mipmap.woman);
                break;
            case R.id.ivWoman://女
                mData.setSex("1");
                ivMan.setImageResource(R.mipmap.man);
                ivWoman.setImageResource(R.mipmap.woman_select);
                break;
            case R.id.tvCommunity://小区
                // A new picker each click, filled from list; its first index options1 also indexes
                // community's area list.
                CharacterPickerWindow mOptions = new CharacterPickerWindow(this);
                mOptions.setPicker(list);
                mOptions.setSelectOptions(0);
                mOptions.setOnoptionsSelectListener(new OnOptionChangedListener() {
                    @Override
                    public void onOptionChanged(int options1, int option2, int options3) {
                        // Fetches buildings for the chosen area; isSelect makes that response pick
                        // building 0.
                        getHouses(community.getBuyAreaInfoDOList().get(options1).getAreaId());
                        // Stores the area id, not the name, which is what the save request sends.
                        mData.setCommunity(community.getBuyAreaInfoDOList().get(options1).getAreaId());
                        tvCommunity.setText(community.getBuyAreaInfoDOList().get(options1).getAreaname());
                        isSelect = true;
                    }
                });
                mOptions.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tvBuilding: //楼号

                // Same pattern for buildings, using buildinglist and building's list by the same
                // index.
                CharacterPickerWindow mOptions2 = new CharacterPickerWindow(this);
                mOptions2.setPicker(buildinglist);
                mOptions2.setSelectOptions(0);
                mOptions2.setOnoptionsSelectListener(new OnOptionChangedListener() {
                    @Override
                    public void onOptionChanged(int options1, int option2, int options3) {

                        // Building id goes into mData, its name into the label.
                        mData.setBuilding(building.getBuyBuildInfoDOList().get(options1).getBuildId());
                        tvBuilding.setText(building.getBuyBuildInfoDOList().get(options1).getBuildName());
                    }
                });
                mOptions2.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tvRight:  //提交保存

                // Trimmed form text goes into mData first so saveAddress validates what will be
                // sent.
                mData.setFulladd(etFulladd.getText().toString().trim());
                mData.setConsignee(etName.getText().toString().trim());
                // A new address gets its default flag in saveAddress; an edited one keeps its own
                // for saveAddress to read.
                if (type.equals("new")) {
                    mData.setDefaule("0");
                }
                mData.setPhone(etPhone.getText().toString().trim());
                // The user id comes from the app's shared preferences.
                mData.setUserId(Utils.getSpUtils().getString("userId"));
                saveAddress();
                break;
            default:
                break;
        }
    }

    //保存我的收货信息
    private void saveAddress() {
        // Checks run in order and stop at the first failure with a toast; an empty name and a bad
        // phone show only the name message.
        if (mData.getConsignee() == null || mData.getConsignee().equals("")) {
            ToastUtil.showShort(getApplicationContext(), "请输入收货人姓名");
        } else if (mData.getPhone() == null || mData.getPhone().equals("")) {
            ToastUtil.showShort(getApplicationContext(), "请输入收货人手机号");
        } else {
            // A non-empty phone must also pass PhoneUtils.isMobileNO before the address fields are
            // checked.
            if (!PhoneUtils.isMobileNO(mData.getPhone())) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.wrong_phone));
            } else if (mData.getCommunity() == null || mData.getCommunity().equals("")) {
                ToastUtil.showShort(getApplicationContext(), "请输入收货人所在地区");
            } else if (mData.getBuilding() == null || mData.getBuilding().equals("")) {
                ToastUtil.showShort(getApplicationContext(), "请输入收货人楼号");
            } else if (mData.getFulladd() == null || mData.getFulladd().equals("")) {
                ToastUtil.showShort(getApplicationContext(), "请输入收货人门牌号");
            } else {
                // Insertion-ordered map of request parameters.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                if (!type.equals("new")) {//编辑的时候需要区别
                    // Only edits send the record id, which tells the server which address to
                    // change.
                    map.put("id", mData.getId());
                }
                map.put("community", mData.getCommunity());
                map.put("building", mData.getBuilding());
                map.put("phone", mData.getPhone());
                map.put("consignee", mData.getConsignee());
                map.put("fulladd", mData.getFulladd());
                map.put("sex", mData.getSex());

                if (type.equals("new")) { //新建
                    // With no existing addresses the new one becomes default ("0"); with three it
                    // is sent as "1".
                    if ( AddressActivity.addressListSize==0) {//这个如果是新建0 是默认 1否
                        map.put("defaule", "0");
                    } else {
                        map.put("defaule", "1");
                    }
                    NetApi.newMyaddress(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                            ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        public void onResponse(DelAddressResult response, int id) {
                            Logger.e("test", response.getMsg());
                            // Any other code leaves the screen open; the message is only logged.
                            if (response.getCode().equals("0")) {
                                finish();
                            }
                        }
                    });
                } else {//编辑
                    // An edited address stays default when it was the default or is the only one
                    // in the list.
                    if (AddressActivity.addressListSize ==1 || "0".equals(mData.getDefaule())) {//0 是默认 1否
                        map.put("defaule", "0");
                    } else {
                        map.put("defaule", "1");
                    }
                    // On code "0" the edit also closes the screen, as in the create branch.
                    NetApi.editMyaddress(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                            ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        public void onResponse(DelAddressResult response, int id) {
                            Logger.e("test", response.getMsg());
                            if (response.getCode().equals("0")) {
                                finish();
                            }

                        }
                    });
                }

            }
        }
    }


    //获取小区列表
    public void getLists() {
        // The community request takes no parameters.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NetApi.getCommunity(map, new JsonCallback<CommunityResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onResponse(CommunityResult response, int id) {
                // Rebuilds the name list from the response so it stays aligned with the area list
                // the pickers index.
                community = response;
                list = new ArrayList<>();
                for (int i = 0; i < community.getBuyAreaInfoDOList().size(); i++) {
                    list.add(community.getBuyAreaInfoDOList().get(i).getAreaname());
                    // When editing, the stored community name is matched against area names,
                    // replaced by that area's id and used to fetch its buildings; an address in
                    // area "A" whose id is 12 becomes "12" and loads area 12's buildings.
                    if (type.equals("edit") && mData.getCommunity().equals(community.getBuyAreaInfoDOList().get(i).getAreaname())) {
                        mData.setCommunity(community.getBuyAreaInfoDOList().get(i).getAreaId());
                        getHouses(mData.getCommunity());
                    }
                }
                // Kept in step with list.
                communityItems = list.toArray(new String[list.size()]);
            }
        });
    }

    //获取楼号列表
    public void getHouses(String areaId) {
        // Buildings are fetched per area id, either from the picker or from the edit-mode match in
        // getLists.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("areaId", areaId);
        NetApi.getBuilding(map, new JsonCallback<BuildingReault>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onResponse(BuildingReault response, int id) {
                // Replaces the previous building list, so the building picker shows only the
                // current area's buildings.
                building = response;
                buildinglist = new ArrayList<>();
                for (int i = 0; i < building.getBuyBuildInfoDOList().size(); i++) {
                    buildinglist.add(building.getBuyBuildInfoDOList().get(i).getBuildName());
                    // In edit mode the stored building name is replaced by the matching building
                    // id, as getLists does for the community.
                    if (type.equals("edit") && mData.getBuilding().equals(building.getBuyBuildInfoDOList().get(i).getBuildName())) {
                        mData.setBuilding(building.getBuyBuildInfoDOList().get(i).getBuildId());
                    }
                }
                buildingItems = buildinglist.toArray(new String[buildinglist.size()]);
                // After a new community is picked, the first building becomes the choice. For
                // example, picking area X makes building list entry 0 the selection; a community
                // without buildings leaves none chosen.
                if (isSelect) {
                    boolean none = building.getBuyBuildInfoDOList().isEmpty();
                    mData.setBuilding(none ? "" : building.getBuyBuildInfoDOList().get(0).getBuildId());
                    tvBuilding.setText(none ? "" : building.getBuyBuildInfoDOList().get(0).getBuildName());
                    isSelect = false;
                }

            }
        });
    }


}
