/*
 * Collects a free-text order remark, with 100 and the application context passed to LengthFilter.
 * When the finish button is pressed, the trimmed text is written to the static
 * LastPayActivity.remarks. The back arrow closes the screen without writing.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.widget.LengthFilter;
import com.elneza.app.widget.dialog.DialogLoading;

public class RemarksActivity extends XActivity implements View.OnClickListener {
    private Button btnFinish;
    private EditText edittext;
    private DialogLoading loading;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initViews();
    }

    private void initViews() {
        edittext = (EditText) findViewById(R.id.edittext);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        // These three calls together let the text wrap onto several lines instead of scrolling
        // sideways on one.
        edittext.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edittext.setSingleLine(false);
        edittext.setHorizontallyScrolling(false);
        edittext.setFilters(new InputFilter[]{new LengthFilter(100, getApplicationContext())});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remarks;
    }

    private void initToolbar() {
        loading = new DialogLoading(this);

        StatusBarUtil.titleColor(this);
        View toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.orderremarks));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFinish:
                // The remark travels through a static field, not a result intent, so
                // LastPayActivity has to read remarks itself once this screen finishes. An empty
                // box stores an empty string.
                LastPayActivity.remarks = edittext.getText().toString().trim();
                finish();
                break;
        }
    }

}
