/*
 * Builds a simple list in which each row is a TextView created in code. The row shows
 * texts[position] with the icon imgIds[position] drawn to its left. The row count comes from
 * imgIds, so texts must have at least as many entries.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ListItemAdapter extends BaseAdapter{

    private  Context context;
    
    /**
     * Parallel to imgIds: index i of both arrays describes row i.
     */
    private  String[] texts;
    
    
    
    private int[] imgIds;
    
    public ListItemAdapter(Context context, int[] imgIds,
        String[] texts) {
        super();
        this.context = context;
        this.imgIds = imgIds;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return imgIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        
        // contentView is ignored, so every call creates a new TextView.
        TextView textView=new TextView(context);
        String text=texts[position];
        
        textView.setText(text);
        //设置文本字号
        textView.setTextSize(16);
        
        //宽度填充父窗体,高度自适应
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 
                AbsListView.LayoutParams.WRAP_CONTENT);
        
        // AbsListView.LayoutParams is the params type that list rows take from their parent.
        textView.setLayoutParams(params);
        
        //垂直居中对齐
        textView.setGravity(Gravity.CENTER_VERTICAL);
        //设置最小高度
        textView.setMinHeight(150);
        //设置字体颜色
        textView.setTextColor(Color.BLACK);
        //设置文字的图标
        textView.setCompoundDrawablesWithIntrinsicBounds(imgIds[position], 0, 0, 0);
        //内边距
        textView.setPadding(50, 0, 15, 0);
        // Puts 50 pixels between the icon and the text, on top of the 50-pixel left padding.
        textView.setCompoundDrawablePadding(50);
        return textView;
    }

}
