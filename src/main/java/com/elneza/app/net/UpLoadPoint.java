/*
 * Buffers tracking events in shared preferences and uploads them in batches. savePoint reads the
 * JSON array under "points", appends one event and writes the array back; once the array holds ten
 * or more events, it calls PointUp with the whole array. PointUp posts the array with the user and
 * merchant ids, and it empties "points" only when the server answers code "0". A failed upload
 * leaves the array in place, so every later savePoint call sends the full, growing array again
 * until one upload succeeds.
 */
package com.elneza.app.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.PointBean;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class UpLoadPoint {
    public static void PointUp(Context context, String pointjson) {
        Utils.init(context);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        map.put("pointJson", pointjson);
        NetApi.upLoadPoint(map, new JsonCallback<DelAddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("savePoint", e.toString());

            }

            @Override
            public void onResponse(DelAddressResult response, int id) {
                Logger.e("savePoint", "" + response.getMsg());
                if (response.getCode().equals("0")) {
                    Logger.e("savePoint", "埋点上传成功");
                    Utils.getSpUtils().put("points", "");
                }
            }
        });
    }

    /**
     * 存储前几个数据
     *
     * @param context
     * @param pointid 埋点Id
     */
    public static void savePoint(Context context, String pointid) {
        long time = System.currentTimeMillis();
        Utils.init(context);
        String points = Utils.getSpUtils().getString("points", "");
        List<PointBean> pointBeans = new ArrayList<>();
        // An empty stored string means nothing is buffered, so the list starts empty instead of
        // being parsed.
        if (!points.equals("")) {
            pointBeans = parseNoHeaderJArray(points);
        }
        //存入数据
        PointBean pointBean = new PointBean();
        pointBean.setPointId(pointid);
        pointBean.setQuantity("1");
        pointBean.setPointType("00");
        pointBean.setBuriedtime(stampToDate(time));
        Logger.e("savePoint", pointBean.toString());
        pointBeans.add(pointBean);
        String pointJson = GsonProvider.getInstance().getGson().toJson(pointBeans);
        Logger.e("savePoint", "pointBeans.size()" + pointBeans.size());
        //把数据放到sp中
        if (pointBeans.size() >= 10) {//缓存10条汇集一次上传
            // kept until the server takes them, so that a failed upload loses none
            Utils.getSpUtils().put("points", pointJson);
            PointUp(context, pointJson);
        } else {
            Utils.getSpUtils().put("points", pointJson);
        }

    }

    //解析获取到的json数组
    private static List<PointBean> parseNoHeaderJArray(String strByJson) {
        // Each array element becomes a PointBean separately; a stored value that is not a JSON
        // array makes getAsJsonArray throw.
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(strByJson).getAsJsonArray();
        Gson gson = new Gson();
        List<PointBean> pointBeans = new ArrayList<>();
        for (JsonElement element : array) {
            PointBean pointBean = gson.fromJson(element, PointBean.class);
            pointBeans.add(pointBean);
        }
        return pointBeans;
    }

    /**
     * 时间戳转字符串
     *
     * @param time 毫秒时间戳
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String stampToDate(long time) {
        // A new SimpleDateFormat is built on each call, so callers on different threads never
        // share one; it uses the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }
}
