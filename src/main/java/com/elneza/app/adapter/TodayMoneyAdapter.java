/*
 * Shows each balance log entry of a TodayAllIncomeBean as a list row with its creation time, a
 * signed amount and the raw del flag, reusing row views through a tagged holder. The count and
 * every row read the bean's list directly, so the bean and its list must be non-null.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.bean.TodayAllIncomeBean;

public class TodayMoneyAdapter extends BaseAdapter {
    private TodayAllIncomeBean todayAllIncomeBean;
    private Context context;

    public TodayMoneyAdapter(Context context,TodayAllIncomeBean todayAllIncomeBean) {
        this.context=context;
        this.todayAllIncomeBean=todayAllIncomeBean;
    }

    @Override
    public int getCount() {
        return todayAllIncomeBean.getBalanceLogDOList().size();
    }

    @Override
    public Object getItem(int position) {
        return todayAllIncomeBean.getBalanceLogDOList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it and store its holder in the tag;
        // otherwise the tag gives back the cached holder.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_today_money,null);
            viewHolder.orderNum= (TextView) convertView.findViewById(R.id.today_money_ordernum);
            viewHolder.orderTime= (TextView) convertView.findViewById(R.id.today_money_time);
            viewHolder.orderMoneyReal= (TextView) convertView.findViewById(R.id.money_real);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The creation time goes into the view named orderNum; adding "" turns any value type into
        // text.
        viewHolder.orderNum.setText(todayAllIncomeBean.getBalanceLogDOList().get(position).getCreateTime()+"");
        String isDel;
        // getDel() is the String flag, so it must be non-null; "0" means "+" and anything else
        // means "-".
        if (todayAllIncomeBean.getBalanceLogDOList().get(position).getDel().equals("0")){
            // For example, a del of "0" with balance 5 shows "+¥5".
            isDel="+";
        }else {
            isDel="-";
        }
        viewHolder.orderMoneyReal.setText(isDel+"¥"+todayAllIncomeBean.getBalanceLogDOList().get(position).getBalance());
        // The view named orderTime shows the raw del flag text.
        viewHolder.orderTime.setText(todayAllIncomeBean.getBalanceLogDOList().get(position).getDel());
        return convertView;
    }
    class ViewHolder{
        /**
         * getView assigns only three of these six fields; the rest stay null.
         */
        TextView orderNum,orderTime,orderMoney,orderMoneyReal,orderMoneyAward,pay;
    }
}
