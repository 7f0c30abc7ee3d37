/*
 * Holds the name, last-message-time and message-indicator views of one message row, resolving each
 * id by resource name so the adapter can update them directly.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 消息列表的适配器
 *
 */
public class MessageHolder extends BaseHolder {
		public MessageHolder(Context context, View view) {
		super(context);
		nameText = (TextView) view
				.findViewById(getResId("id", "tv_msg_name"));
		timeText = (TextView) view
				.findViewById(getResId("id", "last_msg_time"));
		msgView = view.findViewById(getResId("id", "view_msg"));
	}

	public TextView nameText;
	public TextView timeText;
	public View msgView;
}
