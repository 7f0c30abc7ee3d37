/*
 * Base for the SDK's fragments: it resolves resources by name and fixes the order in which a
 * subclass builds its view. onCreateView is final and calls getLayoutId, inflates the layout, then
 * calls initViews, initData, bindListeners and lastly initContext, so anything a subclass creates
 * in initContext is not yet there during initData. onAttach records the hosting BaseActivity and
 * supplies a context when none was passed in. Helpers show toasts, a shared loading dialog and an
 * icon dialog.
 */
package com.fenletro.sdk.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenletro.sdk.ui.activity.BaseActivity;
import com.fenletro.sdk.ui.widget.RefreshDialog;
import com.fenletro.sdk.utils.FileUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * Set by the Context constructor; a fragment the framework recreated through the no-arg
     * constructor takes its activity in onAttach.
     */
    protected Context context;

    /**
     * Set in onAttach by casting the attaching activity, so a host that is not a BaseActivity
     * fails there.
     */
    protected BaseActivity activity;
    protected ViewGroup container;

    protected LayoutInflater inflater;

    protected Bundle savedState;


    protected View rootView;

    protected RefreshDialog refreshDialog;

    /**
     * Written by the caller that opens the fragment, as AccountFragment does with the tapped
     * entry's id.
     */
    protected int position;

    public BaseFragment(Context context) {
        super();
        this.context = context;
    }

    public BaseFragment(){
    }

    @Override
    public void onAttach(Activity context) {
        activity = (BaseActivity) context;
        // A context passed to the constructor takes precedence over the activity.
        if (this.context == null) {
            this.context = context;
        }
        super.onAttach(context);
    }

    protected void showToast(String msg) {
        // Uses the application context so the toast does not hold on to the activity.
        Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    protected int getResId(String resType, String resFileName) {
        // Resolves a resource id from its type and name at run time instead of through generated R
        // fields.
        return FileUtil.getResIdFromFileName(context.getApplicationContext(), resType, resFileName);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int contentViewLayoutId = getLayoutId();

        this.inflater = inflater;
        this.container = container;
        this.savedState = savedInstanceState;

        rootView = inflater.inflate(contentViewLayoutId, container, false);

        initViews(rootView);
        initData();

        bindListeners();
        initContext(context);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initContext(Context context);

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected abstract void bindListeners();

    protected void showLoading() {
        // The dialog is created on first use and reused by later calls.
        if (refreshDialog == null) {
            refreshDialog = new RefreshDialog(context);
        }
        refreshDialog.show();
    }

    protected void hideLoading() {
        if (refreshDialog != null) {
            refreshDialog.dismiss();
        }
    }

    protected void showIconDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The custom layout is set after show, and the cancel button is looked up only after that,
        // since findViewById can find it only once the layout is in place.
        dialog.show();
        dialog.setContentView(getResId("layout","lewan_icon_dialog"));
        dialog.findViewById(getResId("id","icon_gift_dialog_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
