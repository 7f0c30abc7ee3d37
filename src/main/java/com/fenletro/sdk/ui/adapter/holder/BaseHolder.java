/*
 * Base for row holders: keeps a Context and resolves a resource id from its type and name at
 * runtime.
 */
package com.fenletro.sdk.ui.adapter.holder;

import android.content.Context;

import com.fenletro.sdk.utils.FileUtil;

public class BaseHolder {
	protected Context context;
	public BaseHolder(Context context) {
		this.context = context;
	}

	public int getResId(String type, String resKey) {
		return FileUtil.getResIdFromFileName(context.getApplicationContext(), type, resKey);
	}
}
