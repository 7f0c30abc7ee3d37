/*
 * Caches the title text, icon and message-indicator views of one account row, resolving each id by
 * resource name through getResId, so an adapter can fill them without further lookups.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 账号管理的适配器
 * 
 */
public class AccountHolder extends BaseHolder {
	public AccountHolder(Context context, View view) {
		super(context);
		titleText = (TextView) view
				.findViewById(getResId("id", "tv_ac_item"));
		iconView = (ImageView) view
				.findViewById(getResId("id", "iv_ac_item"));
		msgView = view.findViewById(getResId("id", "view_ac_msg"));
	}

	public TextView titleText;
	public ImageView iconView;
	public View msgView;
}
