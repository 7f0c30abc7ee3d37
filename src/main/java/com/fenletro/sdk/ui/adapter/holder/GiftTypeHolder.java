/*
 * Holds the single type-label text view of a gift category row, looked up by resource name.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class GiftTypeHolder extends BaseHolder {
	public TextView typeText;
	
	public GiftTypeHolder(Context context, View view) {
		super(context);
		typeText = (TextView) view
				.findViewById(getResId("id", "tv_gift_type_item"));
	}
}
