/*
 * Builds the account page: it routes the page's tappable views to one click handler, then re-reads
 * the stored userId on each resume or unhide and refreshes the page from three server calls.
 * loginState drives the refresh: with no stored userId it opens LoginActivity and finishes the
 * host MainActivity, otherwise it loads the nickname, avatar and points. getUserInfo fills
 * inviteUrl, cooperateUrl and telephone, which onClick checks before it opens web pages or the
 * call dialog, and it counts red packets whose dateDiff from now is 1. tellPhone and
 * onRequestPermissionsResult make the direct call wait for the CALL_PHONE permission.
 */
package com.elneza.app.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XFragment;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.AboutUsActivity;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.BalanceActivity;
import com.elneza.app.activity.IntegralMallActivity;
import com.elneza.app.activity.LoginActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.OrderAcitvity;
import com.elneza.app.activity.RedpackageActivity;
import com.elneza.app.activity.SettingActivity;
import com.elneza.app.activity.ShowBuriedActivity;
import com.elneza.app.activity.UserInfoActivity;
import com.elneza.app.activity.WebActivity;
import com.elneza.app.bean.MineResult;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.bean.UserInfoResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.DateTimeUtils;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class MineFragment extends XFragment implements View.OnClickListener {
    private TextView tvLoginRegiter;
    private ImageView ivHead;
    private ImageView ivSetting;
    private RelativeLayout rlUserInfo;
    private LinearLayout llCustomerService;
    private RelativeLayout rlAddress;
    private RelativeLayout rlIntegral;
    private LinearLayout llInvitation;

    private LinearLayout llCooperation;
    private LinearLayout llAboutUs;
    private TextView tvUserName;
    private LinearLayout llAllorder;
    private LinearLayout llDFK;
    private LinearLayout llDSH;
    private LinearLayout llYWC;
    private RelativeLayout rlRedPackage;
    private TextView balance;

    /**
     * Cached copy of the stored userId, set only in loginState; most login checks in onClick read
     * this copy, while the red-packet and show-buried cases read preferences again.
     */
    private String userId;
    private DialogLoading loading;

    //邀请
    private String inviteUrl = "";
    //合作
    private String cooperateUrl = "";
    //关于
    private String abouOur = "";
    //电话
    private String telephone = "";
    private LinearLayout llYQX;
    private RelativeLayout rlShowBuried;

    private ImageView ivGuangGao;

    /**
     * Request code given to requestPermissions in tellPhone and matched in
     * onRequestPermissionsResult; the two must stay equal or the call will not go ahead after the
     * user grants permission.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Public static flag that loginState reads and clears, so the switch to the cart page happens
     * once per setting.
     */
    public static boolean isOrderAgain = false;

    private MainActivity activity;
    private RelativeLayout rlIntegrals;
    private TextView tvIntegral;
    private ImageView ivNewRedPacket;
    private TextView tvRedPackageNums;

    /**
     * Points value from the getUserHeadImg response; it stays "" until that response arrives, and
     * both points rows pass it to IntegralMallActivity as the "integral" extra.
     */
    private String integral="";

    /**
     * Red packets from the latest list response that count toward the badge; it is cleared at the
     * start of each response so repeated refreshes don't add up.
     */
    private List<RedPackageResult.RedPackages> newList = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity; onClick and loginState later use this field
        // to switch tabs and finish the host.
        activity = (MainActivity) getActivity();
        initViews();
        Utils.init(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from login, profile or order screens
        // shows current data.
        loginState();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the host shows or hides this fragment, onResume does not run again, so the refresh
        // must also run here when the fragment becomes visible.
        if (!hidden) {
            loginState();
        }
    }

    /**
     * Looks up views in rootView, which must already hold the layout from getLayoutId, and sends
     * their clicks to onClick.
     */
    private void initViews() {
        loading = new DialogLoading(getActivity());
        balance = (TextView) rootView.findViewById(R.id.balance);
        tvRedPackageNums = (TextView) rootView.findViewById(R.id.tvRedPackageNums);
        ivHead = (ImageView) rootView.findViewById(R.id.ivHead);
        ivSetting = (ImageView) rootView.findViewById(R.id.ivSetting);

        tvLoginRegiter = (TextView) rootView.findViewById(R.id.tvLoginRegiter);
        rlUserInfo = (RelativeLayout) rootView.findViewById(R.id.rlUserInfo);
        llCustomerService = (LinearLayout) rootView.findViewById(R.id.llCustomerService);
        rlAddress = (RelativeLayout) rootView.findViewById(R.id.rlAddress);
        rlIntegral = (RelativeLayout) rootView.findViewById(R.id.rlIntegral);
        llInvitation = (LinearLayout) rootView.findViewById(R.id.llInvitation);
        llCooperation = (LinearLayout) rootView.findViewById(R.id.llCooperation);
        llAboutUs = (LinearLayout) rootView.findViewById(R.id.llAboutUs);
        ivNewRedPacket = (ImageView) rootView.findViewById(R.id.ivNewRedPacket);

        rlRedPackage = (RelativeLayout) rootView.findViewById(R.id.rlRedPackage);
        tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
        llAllorder = (LinearLayout) rootView.findViewById(R.id.llAllorder);
        rlShowBuried = (RelativeLayout) rootView.findViewById(R.id.rlShowBuried);
        llDFK = (LinearLayout) rootView.findViewById(R.id.llDFK);
        llDSH = (LinearLayout) rootView.findViewById(R.id.llDSH);
        llYWC = (LinearLayout) rootView.findViewById(R.id.llYWC);
        llYQX = (LinearLayout) rootView.findViewById(R.id.llYQX);
        ivGuangGao = (ImageView) rootView.findViewById(R.id.ivGuangGao);
        tvIntegral = (TextView) rootView.findViewById(R.id.tvIntegral);
        rlIntegrals = (RelativeLayout) rootView.findViewById(R.id.rlIntegrals);
        // Each listener is this fragment, so every view id bound here needs a case in onClick; the
        // name, points and badge text views and the new-red-packet icon only display data and are
        // not bound.
        ivHead.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        tvLoginRegiter.setOnClickListener(this);
        rlUserInfo.setOnClickListener(this);
        llCustomerService.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlIntegral.setOnClickListener(this);
        llInvitation.setOnClickListener(this);
        llCooperation.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);

        rlRedPackage.setOnClickListener(this);
        llAllorder.setOnClickListener(this);
        llDFK.setOnClickListener(this);
        llDSH.setOnClickListener(this);
        llYWC.setOnClickListener(this);

        llYQX.setOnClickListener(this);
        rlShowBuried.setOnClickListener(this);

        ivGuangGao.setOnClickListener(this);
        rlIntegrals.setOnClickListener(this);
        balance.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Cases that need an account test userId for null or "" and open
        // LoginActivity instead of the target screen.
        switch (view.getId()) {
            case R.id.ivGuangGao:
                activity.changeToClassFragment();
                break;
            case R.id.ivHead:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }

                break;

            case R.id.ivSetting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.tvLoginRegiter:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            case R.id.rlUserInfo:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;

            case R.id.llCustomerService:
                // telephone stays "" until getUserInfo succeeds, so a tap before then does
                // nothing; the confirm listener reads the field when it is pressed, not when the
                // dialog is built.
                if (!telephone.equals("")) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setTitle("");
                    builder2.setMessage("拨打客服电话" + telephone);

                    builder2.setNegativeButton(R.string.cancels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder2.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tellPhone(telephone);
                        }
                    });
                    AlertDialog dialog = builder2.create();

                    dialog.show();
                }
                break;

            case R.id.rlAddress:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AddressActivity.class));
                }

                break;

            case R.id.rlIntegral:
                // Both points rows open the mall with the same extra; if getUserHeadImg has not
                // answered yet, the extra is "".
                startActivity(new Intent(getActivity(), IntegralMallActivity.class).putExtra("integral",integral));
                break;
            case R.id.rlIntegrals:
                startActivity(new Intent(getActivity(), IntegralMallActivity.class).putExtra("integral",integral));
                break;
            // This case and the cooperation case stay inert until getUserInfo supplies a non-empty
            // URL, and neither checks login.
            case R.id.llInvitation:
                //邀请
                if (!inviteUrl.equals("")) {
                    startActivity(new Intent(getActivity(), WebActivity.class)
                            .putExtra("title", "宣传邀请")
                            .putExtra("url", inviteUrl));
                }

                break;
            case R.id.llCooperation:
                //合作
                if (!cooperateUrl.equals("")) {
                    startActivity(new Intent(getActivity(), WebActivity.class)
                            .putExtra("title", "我的合作")
                            .putExtra("url", cooperateUrl));
                }

                break;
            // Unlike the order rows, the balance and about-us cases open without checking userId.
            case R.id.balance:
                startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case R.id.llAboutUs:
                //关于
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;

            case R.id.rlRedPackage: {
                // Reads preferences again instead of the cached field, so a login saved since the
                // last loginState counts here; the red-packet screen gets -1 as the "money" extra.
                String userId = Utils.getSpUtils().getString("userId", "");
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RedpackageActivity.class).putExtra("money", -1));
                }

                break;
            }

            case R.id.llAllorder:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The "index" extra selects the order tab: 0 here, then 1, 2, 3 and 4 for the
                    // next four rows in this switch.
                    startActivity(new Intent(getActivity(), OrderAcitvity.class).putExtra("index", 0));
                }

                break;
            case R.id.llDFK:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderAcitvity.class).putExtra("index", 1));
                }

                break;
            case R.id.llDSH:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderAcitvity.class).putExtra("index", 2));
                }
                break;
            case R.id.llYWC:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderAcitvity.class).putExtra("index", 3));
                }
                break;
            case R.id.llYQX:
                if (userId == null || userId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderAcitvity.class).putExtra("index", 4));
                }
                break;
            case R.id.rlShowBuried:
                String UserId = Utils.getSpUtils().getString("userId", "");
                if (UserId == null || UserId.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ShowBuriedActivity.class));
                }

                break;

        }
    }

    public void loginState() {
        // The stored "userId" value picks between the logged-out and logged-in layouts.
        userId = Utils.getSpUtils().getString("userId", "");
        // No stored id: the avatar resets to the placeholder, LoginActivity opens and MainActivity
        // is finished, so the user leaves this page at once.
        if (userId == null || userId.equals("")) {
            //如果未登录
            rlUserInfo.setVisibility(View.GONE);
            tvLoginRegiter.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.mipmap.head).error(R.mipmap.head).into(ivHead);
            startActivity(new Intent(getActivity(), LoginActivity.class));
            // The method keeps running after finish(): getUserInfo below still runs with an empty
            // userId, and the isOrderAgain check still takes place.
            activity.finish();

        } else {
            //如果已登录
            rlUserInfo.setVisibility(View.VISIBLE);
            tvLoginRegiter.setVisibility(View.GONE);
            // Only a logged-in user triggers the profile request that sets the nickname, avatar
            // and points.
            getUserHeadImg(userId);
        }
        // Runs in both branches; with an empty id, getUserInfo hides the new-red-packet icon
        // whatever the server says.
        getUserInfo(userId);

        // Clearing the flag after switching to the cart means the next resume stays on this page.
        if (isOrderAgain) {
            MainActivity activity = (MainActivity) getActivity();
            activity.changeToGoodCarFragment();
            isOrderAgain = false;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserHeadImg(String userId) {
        // Sends userId to NetApi.getUserInfo; the response changes the nickname, avatar and points
        // only when code is "0", and a failure is only logged.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", userId);
        NetApi.getUserInfo(map, new JsonCallback<MineResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("test", e.toString() + "个人信息修改");
            }

            @Override
            public void onResponse(MineResult response, int id) {
                if (response.getCode().equals("0")) {

                    // A null or empty nickname leaves the current text as it is rather than
                    // clearing it.
                    if (response.getBuyUserDO().getNickName() != null && !response.getBuyUserDO().getNickName().equals("")) {
                        tvUserName.setText(response.getBuyUserDO().getNickName());
                    }

                    // Any exception from the avatar load is swallowed, so a failed image load does
                    // not stop the points update below.
                    try {
                        Glide.with(getActivity()).load(response.getBuyUserDO().getHeadsImg()).error(R.mipmap.head).into(ivHead);
                    } catch (Exception e) {

                    }
                    // Kept in the field as well as shown, because onClick passes it to the points
                    // mall.
                    integral=response.getBuyUserDO().getIntegral();
                    tvIntegral.setText(integral+"");
                }
            }
        });

    }

    private void getUserInfo(final String userId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", userId);
        // Two separate requests go out here: the URL and balance lookup, then the red-packet list;
        // their callbacks may finish in either order and update different views.
        NetApi.getUserinfo(map, new JsonCallback<UserInfoResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getActivity(), R.string.worongnet);
            }

            @Override
            public void onResponse(UserInfoResult response, int id) {

                // Only code "0" comes with the URL list. Its values overwrite the click targets
                // that the invite, cooperation and customer-service handlers check against "".
                if (!response.getCode().equals("0")) {
                    return;
                }
                inviteUrl = response.getCjhUrlList().getInviteUrl();
                cooperateUrl = response.getCjhUrlList().getCooperateUrl();
                abouOur = response.getCjhUrlList().getAbouOur();
                telephone = response.getCjhUrlList().getTelephone();
                // The raw server value gets a ¥ prefix; for example, a balance of 12.5 shows as
                // ¥12.5.
                balance.setText("¥"+response.getBalance());
                // userId is the parameter captured when the call started, so an empty id hides the
                // icon even if the server flags a new packet.
                if (userId.equals("")) {
                    ivNewRedPacket.setVisibility(View.GONE);
                } else {
                    // A flag of "0" shows the icon; any other value hides it.
                    if (response.getCjhUrlList().getIsNewRedPacket().equals("0")) {
                        ivNewRedPacket.setVisibility(View.VISIBLE);
                    } else {
                        ivNewRedPacket.setVisibility(View.GONE);
                    }

                }

            }
        });

        LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
        // Reads the id from preferences again rather than using the parameter; both come from the
        // same "userId" key.
        map2.put("userId", Utils.getSpUtils().getString("userId", ""));
        NetApi.getRedPackageList(map2, new JsonCallback<RedPackageResult>() {


            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void  onResponse(RedPackageResult response, int id) {
                // Cleared before the code check, so a response whose code is not "0" sets the
                // badge to 0.
                newList.clear();
                String currentTime = DateTimeUtils.currentTime();
                if (response.getCode().equals("0")) {
                    for (int i = 0; i < response.getUserRedenvelopesList().size(); i++) {
                        // Keeps only packets whose dateDiff from the current time to validuntil is
                        // exactly 1; for example, diffs of 0, 1, 1 and 5 give a badge of 2.
                        long diffDay = DateTimeUtils.dateDiff(currentTime, response.getUserRedenvelopesList().get(i).getValiduntil());
                        if (diffDay == 1) {
                            newList.add(response.getUserRedenvelopesList().get(i));
                        }

                    }

                }
                Log.e("tvRedPackageNums", newList.size() + "");
                tvRedPackageNums.setText(newList.size() + "");
            }
        });

    }

    /**
     * 拨打电话
     *
     * @param number
     */
    public void tellPhone(String number) {
        // Calls at once when CALL_PHONE is already granted. Otherwise it opens this app's settings
        // page when the system asks for a rationale, or asks for the permission and lets
        // onRequestPermissionsResult finish the call.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                ToastUtil.showShort(getActivity(), R.string.phonepress);
                // Builds a package: URI for this app so the settings screen opens on its details
                // page, where the permission can be turned on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            CallPhone(number);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // After a grant, the call uses the telephone field, because the number passed to
                // tellPhone is not stored anywhere; a denial or an empty result array only shows
                // the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone(telephone);


                } else {
                    ToastUtil.showShort(getActivity(), R.string.phonepress);
                }
                return;
            }

        }
    }

    private void CallPhone(String expressPhoneNumber) {
        Intent intent = new Intent();
        // ACTION_CALL starts the call without a dialer confirmation, which is why tellPhone checks
        // CALL_PHONE first; a number such as 12345 becomes tel:12345.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + expressPhoneNumber);
        intent.setData(data);
        startActivity(intent);

    }


}
