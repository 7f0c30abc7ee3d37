/*
 * Holds the title, image and get button of one gift row. Each is found in the row view by resource
 * name through getResId, so the adapter can bind data without searching the view again.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GiftHolder extends BaseHolder {
	public TextView titleText;
	public ImageView iconView;
	public Button getButton;
	
	public GiftHolder(Context context, View view) {
		super(context);
		titleText = (TextView) view
				.findViewById(getResId("id", "lewan_gift_title"));
		iconView = (ImageView) view
				.findViewById(getResId("id", "lewan_gift_img"));
		getButton = (Button) view
				.findViewById(getResId("id", "lewan_gift_getbtn"));		
	}
}
