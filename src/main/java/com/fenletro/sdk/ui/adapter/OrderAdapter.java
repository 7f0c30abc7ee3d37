/*
 * Shows order rows with the platform order number, creation date, amount and a colored state
 * label. getView reuses recycled views through the holder tag. getResId looks up the layout and
 * colors by name. States 2 and 3 also make the statusView passed to the constructor visible.
 * Nothing in this adapter hides that view again, so once a paid or shipping order is bound it
 * stays shown.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletro.sdk.bean.response.ResponseOrder;
import com.fenletro.sdk.ui.adapter.holder.OrderHolder;
import com.fenletro.sdk.utils.FileUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {


    private List<ResponseOrder.DataBean> orders;

    private Context context;

    private LayoutInflater inflater;

    private OrderHolder holder;

    /** 订单已付款或发货中时显示的view */
    private View statusView;

    /**
     * The view comes from outside the list and is shared by every row, not tied to a single order.
     */
    public OrderAdapter(List<ResponseOrder.DataBean> orders, Context context,View view) {
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
        statusView = view;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift if the order list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            // With a null root, the inflated row is not attached to a parent and gets no
            // parent-based layout params at inflate time.
            convertView = inflater.inflate(getResId("layout","order_item_layout"),null);

            holder = new OrderHolder(context,convertView);
            convertView.setTag(holder);
        }
        holder = (OrderHolder) convertView.getTag();

        ResponseOrder.DataBean bean = orders.get(position);
        holder.numText.setText(bean.getPlatformOrder());
        holder.dateText.setText(bean.getCreateDate());
        holder.moneyText.setText(bean.getMoney());

        //判断订单状态
        switch (bean.getOrderState()){
            // State codes 0 to 4 each set a label and a color. Any other code leaves the text and
            // color from the view's previous use.
            case 0:
                //未知状态
                holder.stateText.setText("未知状态");
                holder.stateText.setTextColor(context.getResources().getColor(getResId("color","lewan_order_default")));
                break;
            case 1:
                //未支付
                holder.stateText.setText("未支付");
                holder.stateText.setTextColor(context.getResources().getColor(getResId("color","lewan_order_create")));
                break;
            case 2:
                //已付款
                statusView.setVisibility(View.VISIBLE);
                holder.stateText.setText("已付款");
                holder.stateText.setTextColor(context.getResources().getColor(getResId("color","lewan_order_paid")));

                break;
            case 3:
                //发货
                statusView.setVisibility(View.VISIBLE);
                holder.stateText.setText("发货中");
                holder.stateText.setTextColor(context.getResources().getColor(getResId("color","lewan_order_sending")));
                break;
            case 4:
                //完成
                holder.stateText.setText("已完成");
                holder.stateText.setTextColor(context.getResources().getColor(getResId("color","lewan_order_complete")));
                break;
        }

        return convertView;
    }


    /**
     * Resolves a resource id by type and name with this adapter's context, for example
     * ("color","lewan_order_paid") for the paid label color.
     */
    private int getResId(String type,String name){
        return FileUtil.getResIdFromFileName(context,type,name);
    }
}
