/*
 * Builds and shows an exit dialog that cannot be cancelled, then wires its four buttons. Exit
 * notifies the listener and then kills the current process. Close notifies the listener and
 * dismisses the dialog. The more and gift buttons both call onMore, dismiss the dialog, then
 * either launch the package named by SdkSession or ask RoundView to show its install popup. All of
 * the work is done by the static initView, so no instance of the view is needed to show the
 * dialog.
 */
package com.fenletro.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.listener.IExitClickListener;
import com.fenletro.sdk.utils.FileUtil;

/**
 * 程序退出的View
 */
public class ExitView extends View {

    private static ProgressDialog dialog;

    public ExitView(Context context) {
        super(context);
    }

    /**
     * 对话框
     *
     * @param context
     * @param listener
     */
    public static void initView(final Context context, final IExitClickListener listener) {
        //获取View
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layout, style and button ids are looked up by type and name through FileUtil rather than
        // through constant ids.
        final int layout = FileUtil.getResIdFromFileName(context, "layout", "lewan_exit_dialog");
        View view = inflater.inflate(layout, null);
        //创建对话框
        int resId = FileUtil.getResIdFromFileName(context, "style", "AlertDialogStyle");
        final Dialog exitDialog = new Dialog(context, resId);
        // Because the dialog cannot be cancelled, the back key does not close it, so one of the
        // four buttons must be used.
        exitDialog.setCancelable(false);
        exitDialog.setContentView(view);
        //初始化控件
        Button exit_exit = (Button) view.findViewById(FileUtil.getResIdFromFileName(context, "id", "exit_exit"));
        Button exit_gift = (Button) view.findViewById(FileUtil.getResIdFromFileName(context, "id", "exit_gift"));
        Button exit_more = (Button) view.findViewById(FileUtil.getResIdFromFileName(context, "id", "exit_more"));
        Button exit_close = (Button) view.findViewById(FileUtil.getResIdFromFileName(context, "id", "exit_close"));

        // The dialog is shown before the listeners are attached. This is fine because click events
        // are dispatched later on the same UI thread, after initView returns.
        exitDialog.show();

        //退出游戏的点击
        exit_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
                // Killing the process ends the app at once without finishing its activities. The
                // onExit call just above runs synchronously first, so it is the caller's only
                // chance to react.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        //关闭控件
        exit_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancer();
                }
                exitDialog.dismiss();
            }
        });
        //更多游戏按钮
        exit_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMore();
                }
                // Dismissing first keeps the dialog from staying over the launched app or the
                // install popup.
                exitDialog.dismiss();
                // checkPackage and getLaunchIntentForPackage both use the same session package
                // name, so a launch is only attempted when that package is reported as installed.
                if (FileUtil.checkPackage(context, SdkSession.getInstance().getPackageName())) {
                    // 已安装则按包名启动
                    Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(SdkSession.getInstance().getPackageName());
                    context.startActivity(intent);
                } else {// 未安装则提示安装
                    // The cast requires the context given to initView to be an Activity whenever
                    // the package is missing, otherwise a ClassCastException is thrown here.
                    RoundView.getInstance((Activity) context).showInstallPop();
                }
            }
        });
        // Same flow as the more-games button, including the onMore callback rather than a separate
        // one.
        exit_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMore();
                }
                exitDialog.dismiss();
                if (FileUtil.checkPackage(context, SdkSession.getInstance().getPackageName())) {
                    // 已安装则按包名启动
                    Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(SdkSession.getInstance().getPackageName());
                    context.startActivity(intent);
                } else {// 未安装则提示安装
                    RoundView.getInstance((Activity) context).showInstallPop();
                }
            }
        });
    }


}
