/*
 * A popup window whose content is inflated from lewan_popup_container and holds a ListDropDown
 * plus a prompt text. setLvRecord switches which of the two is visible. Every constructor runs
 * initView, and initView calls setContentView, so the content view given to the four-argument
 * constructor is replaced by the inflated layout.
 */
package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenletro.sdk.utils.FileUtil;

/**
 * Pop容器类
 */
public class PopupContainer extends PopupWindow {
    private ListDropDown dropDown;
    private TextView tvPrompt;

    public ListDropDown getDropDown() {
        return dropDown;
    }

    public TextView getTvPrompt() {
        return tvPrompt;
    }

    public void setLvRecord(int visibility) {

        // GONE on the list shows the prompt; any other visibility, including INVISIBLE, hides the
        // prompt.
        this.dropDown.setVisibility(visibility);
        if (visibility == View.GONE) {
            this.tvPrompt.setVisibility(View.VISIBLE);
        } else {
            this.tvPrompt.setVisibility(View.GONE);
        }
    }

    public PopupContainer(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        initView(context);
    }

    public PopupContainer(Context context, int width, int height) {
        super(width, height);
        initView(context);
    }

    public PopupContainer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Focusable, outside-touchable and given a background, so a touch outside the popup or the
        // back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // An opaque white background, with alpha ff in the ARGB value.
        this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setAnimationStyle(FileUtil.getResIdFromFileName(context, "style", "PopupAnimation"));

        int layout = FileUtil.getResIdFromFileName(context, "layout", "lewan_popup_container");
        View popupView = LayoutInflater.from(context).inflate(layout, null);
        dropDown =
                (ListDropDown) popupView.findViewById(FileUtil.getResIdFromFileName(context, "id", "list_drop"));
        tvPrompt = (TextView) popupView.findViewById(FileUtil.getResIdFromFileName(context, "id", "tv_prompt"));
        setContentView(popupView);

    }
}
