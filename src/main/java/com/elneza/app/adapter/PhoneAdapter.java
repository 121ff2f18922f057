/*
 * Feeds a list of phone strings to a ListView-style widget through BaseAdapter: the count and
 * items come straight from the held list, and each row shows one string in tvPhone.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneza.app.R;

import java.util.List;

/**
 * The remembered phones in the login screen's picker popup.
 */
public class PhoneAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public PhoneAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is and only its text is rewritten; inflating with
        // attachToRoot false lets the parent supply layout params without attaching the row, which
        // the AdapterView does itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_phone, viewGroup, false);
        }
        TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvPhone.setText(list.get(i));
        return view;
    }
}
