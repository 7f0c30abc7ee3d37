package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

@SuppressLint("ValidFragment")
public class KefuFragment extends BaseFragment implements View.OnClickListener {
    // 控件
    private View callButton;

    //构造
    public KefuFragment(Context context) {
        super(context);
    }

    /** For the framework, which recreates a fragment from its class. */
    public KefuFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_kefu_layout");
    }

    @Override
    protected void initViews(View parent) {
        //拨打电话的按钮
        callButton = parent.findViewById(getResId("id", "lewan_call_kefu"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        callButton.setOnClickListener(this);
    }

    @Override
    protected void initContext(Context context) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // ui
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, so the click does nothing then.
        if (getActivity() != null) {
            // The number comes from the lw_kefu_phone_call string resource, prefixed with the tel:
            // scheme.
            Uri data = Uri.parse("tel:" + this.getResources().getString(getResId("string", "lw_kefu_phone_call")));
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission. Without
            // it, startActivity throws SecurityException and the dialer opens with the number.
            Intent intent = new Intent(Intent.ACTION_CALL, data);
            try {
                getActivity().startActivity(intent);
            } catch (SecurityException e) {
                getActivity().startActivity(new Intent(Intent.ACTION_DIAL, data));
            }
        }
    }
}
