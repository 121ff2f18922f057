/*
 * Stand-in for the jeesoft picker's cn.jeesoft.widget.pickerview.CharacterPickerWindow (the library is
 * served by no registry). A bottom popup with one scrolling column of options, the chosen one marked,
 * and a confirm button: confirm reports the chosen index through onOptionChanged(index, 0, 0) and
 * closes the popup.
 */
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class CharacterPickerWindow extends PopupWindow {

    private static final int MARKED = 0xFFFF9800;

    private final LinearLayout column;
    private int selected = -1;
    private OnOptionChangedListener listener;

    public CharacterPickerWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFEEEEEE);
        TextView cancel = row(context, "取消", Color.GRAY);
        TextView confirm = row(context, "确定", MARKED);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(220 * context.getResources().getDisplayMetrics().density)));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null && selected >= 0) {
                    listener.onOptionChanged(selected, 0, 0);
                }
            }
        });
    }

    public void setPicker(List<String> options) {
        column.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            TextView option = row(column.getContext(), options.get(i), Color.DKGRAY);
            option.setGravity(Gravity.CENTER);
            final int index = i;
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectOptions(index);
                }
            });
            column.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setSelectOptions(options.isEmpty() ? -1 : 0);
    }

    public void setSelectOptions(int option1) {
        selected = option1 < column.getChildCount() ? option1 : -1;
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView option = (TextView) column.getChildAt(i);
            option.setTextColor(i == selected ? MARKED : Color.DKGRAY);
            option.setBackgroundColor(i == selected ? 0xFFFFF3E0 : Color.WHITE);
        }
    }

    public void setOnoptionsSelectListener(OnOptionChangedListener listener) {
        this.listener = listener;
    }

    private static TextView row(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }
}
