/*
 * Opens a draw screen: it sends a draw request for the stored user, and a winning result shows a
 * balance message. It also draws the draw_top image onto a new bitmap and wires the back button to
 * close the screen.
 */
package com.elneza.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.bean.DrawBean;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ScratchActivity extends AppCompatActivity {
    private Bitmap copybm;
    private TextView drawBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        drawBalance = (TextView) findViewById(R.id.draw_balance);

        // A missing payMent extra counts as 0.
        int payMent = getIntent().getIntExtra("payMent", 0);
        drwa(payMent);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.draw_top);
        // createBitmap returns a mutable bitmap of the same size and config, which a Canvas needs
        // before it can draw into it.
        copybm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        // 将原图画到复制的 bitmap 上。
        Canvas canvas = new Canvas(copybm);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        findViewById(R.id.draw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Utils is initialised before the stored userId is read, which defaults to an empty string.
     * Any non-zero payMent is sent as "1", so 5 becomes "1".
     */
    private void drwa(int payMent) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Utils.init(getApplicationContext());
        String userId = Utils.getSpUtils().getString("userId", "");
        map.put("userId", userId);
        if (payMent == 0) {
            map.put("payMent", "0");
        } else {
            map.put("payMent", "1");
        }
        NetApi.draw(map, new JsonCallback<DrawBean>() {
            @Override
            public void onResponse(DrawBean response, int id) {
                // The text changes only for code 0 with a non-zero balance; any other reply leaves
                // the view unchanged.
                if (response.getCode() == 0 && response.getBalance() != 0) {
                    drawBalance.setText("恭喜你获得获得¥" + response.getBalance() + "余额");
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request shows a short toast with the worongnet string.
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }
        });
    }
}
