/*
 * Holds the title, time and message-indicator views of one news row, each resolved by resource
 * name once, when the holder is built.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NewsHolder extends BaseHolder {
	public NewsHolder(Context context, View view) {
		super(context);
		titleText = (TextView) view
				.findViewById(getResId("id", "tv_news_title"));
		timeText = (TextView) view
				.findViewById(getResId("id", "tv_news_time"));
		msgView = view.findViewById(getResId("id", "view_news_msg"));
	}
	
	public TextView titleText;
	public TextView timeText;
	public View msgView;
	

}
