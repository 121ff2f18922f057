/*
 * Stand-in for the update-checker module com.example.mylibrary.CheckUpdateTask (not served by any
 * registry). Off the main thread it asks the shop server for the newest version
 * (GET .../system/appVersion.do -> {"code":"0","versionCode":n,"versionName":"..","updateMessage":"..","url":".."});
 * back on the main thread, when versionCode is greater than the app's own, it shows the update dialog.
 * Its update button opens the url (downloading and installing are the device's); from Android O on,
 * while the app may not install packages, it first asks for that permission with request code 999,
 * whose answer MainActivity handles. type 1 (answer with a dialog) is the only kind the app asks for.
 */
package com.example.mylibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateTask extends AsyncTask<Void, Void, String> {

    static final String VERSION_URL = "http://www.shop-api.example/CJH/api/system/appVersion.do";
    static final int INSTALL_PERMISSION_REQUEST = 999;

    /** The context of the latest check; the app asks for the install permission through it. */
    public static Context mContext;

    private final Context context;
    private final boolean showProgressDialog;
    private ProgressDialog progressDialog;

    public CheckUpdateTask(Context context, int type, boolean showProgressDialog) {
        this.context = context;
        this.showProgressDialog = showProgressDialog;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (showProgressDialog) {
            progressDialog = ProgressDialog.show(context, null, "正在检查更新...");
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(VERSION_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if ("0".equals(json.optString("code")) && json.optInt("versionCode") > versionCode) {
                showDialog(json.optString("versionName"), json.optString("updateMessage"), json.optString("url"));
            } else if (showProgressDialog) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (showProgressDialog) {
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDialog(String versionName, String updateMessage, final String url) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(updateMessage)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context instanceof Activity
                                && !context.getPackageManager().canRequestPackageInstalls()) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PERMISSION_REQUEST);
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
