/*
 * Holds the four text views of one order row, for order number, date, amount and state. Each is
 * looked up by resource name so an adapter can set them for each row without new lookups.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 订单列表条目
 *
 */
public class OrderHolder extends BaseHolder {
	public OrderHolder(Context context, View view) {
		super(context);
		numText =(TextView) view.findViewById(getResId("id","tv_order_num"));
		dateText = (TextView) view.findViewById(getResId("id","tv_order_date"));
		moneyText = (TextView) view
				.findViewById(getResId("id", "tv_order_money"));
		stateText = (TextView) view.findViewById(getResId("id", "tv_order_state"));
		 
	}

	public TextView numText;
	public TextView dateText;
	public TextView moneyText;
	public TextView stateText;
}
