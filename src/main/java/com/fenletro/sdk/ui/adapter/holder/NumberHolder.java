/*
 * Holds the views of one number row: its item layout, the number text, a delete button and a
 * second text view found under the name tv_isnull. Each id is resolved by resource name once, in
 * the constructor, so the adapter can reuse the references.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberHolder extends BaseHolder {
	public NumberHolder(Context context, View view) {
		super(context);
		deleteButton = (ImageButton) view
				.findViewById(getResId("id", "ib_number_item_delete_number"));
		numberText = (TextView) view
				.findViewById(getResId("id", "tv_number_item_number"));
		nullText = (TextView) view
				.findViewById(getResId("id", "tv_isnull"));
		itemLayout = (LinearLayout) view
				.findViewById(getResId("id", "login_item_linear"));
	}

	public LinearLayout itemLayout;
	public ImageButton deleteButton;
	public TextView numberText;
	public TextView nullText;
	
}
