package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

@SuppressLint("ValidFragment")
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
	private int fragment_id;

	public UserCenterFragment(Context context) {
		super(context);
	}

	/** For the framework, which recreates a fragment from its class. */
	public UserCenterFragment() {
	}

	@Override
	protected int getLayoutId() {
		return getResId("layout", "lewan_user_center");
	}

	@Override
	protected void initViews(View v) {
		fragment_id = getResId("id", "userCenter");// 用于fragment的容器id
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initContext(Context context) {
		if (savedState == null) {// 重建时子页面由框架恢复
			showSubFragment();
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void showSubFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseFragment subFragment = null;
		switch (position) {
		case 0:
			subFragment = new ModifyPwdFragment(context);
			break;
		case 1:
			subFragment = new BindPhoneFragment(context);
			break;
		case 2:
			subFragment = new MsgFragment(context);
			break;
		case 3:
			subFragment = new GameNewsFragment(context);
			break;
		case 4:
			subFragment = new PayOrderFragment(context);
			break;
		default:
			return;
		}
		Fragment fragment = fm.findFragmentById(fragment_id);
		if (null == fragment) {
			ft.add(fragment_id, subFragment);
		} else {
			ft.replace(fragment_id, subFragment);
		}
		/*
		 * 添加到回退栈 Add this transaction to the back stack. This means that the
		 * transaction will be remembered after it is committed, and will reverse
		 * its operation when later popped off the stack.
		 */
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.findViewById(getResId("id", "layout_fragment")).setVisibility(View.GONE);
	}

}
