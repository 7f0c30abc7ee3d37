/*
 * Lets the logged-in user confirm, by SMS code, the removal of the mobile number held in
 * SdkSession. The number is shown with its middle digits masked. Sending a code posts a request
 * and stores the returned mmsId in the session. It then hides the send button and starts a thread
 * that feeds a 60-second count to the handler. Confirming posts the typed code with that mmsId,
 * and on success clears the session mobile and goes back. The verify step expects the send step to
 * have run first; without a stored mmsId it sends "-1".
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.sdk.api.BindPhoneApi;
import com.fenletro.sdk.api.impl.BindPhoneApiImpl;
import com.fenletro.sdk.bean.request.RequestBindSMS;
import com.fenletro.sdk.bean.request.RequestBindVerify;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.bean.response.ResponseBindPhone;
import com.fenletro.sdk.bean.response.ResponseBindSMS;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;

import java.io.UnsupportedEncodingException;

/**
 * 更换绑定手机号
 */
@SuppressLint("ValidFragment")
public class ChangeBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    // 接口
    private BindPhoneApi requestService;

    // 控件
    private LinearLayout changeLayout;
    private TextView oldPhoneText;
    private Button sendCodeButton;
    private TextView countdownText;
    private EditText codeInput;
    private Button cancelButton;
    private Button confirmButton;

    //添加定时handler
    private Message countdownMessage;
    /**
     * The thread from the latest startCountdown call, kept so onDetach can interrupt it.
     */
    private Thread countdownThread;
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj carries the boxed int set in startCountdown, one value per second from 60
            // down to 0.
            int currentCount = (int) msg.obj;
            countdownText.setText("" + currentCount);
            // Only the final 0 brings the send button back, so a new code cannot be requested
            // until the full minute has run.
            if (currentCount == 0) {
                sendCodeButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        }
    };

    // 构造
    public ChangeBindPhoneFragment(Context context) {
        super(context);
    }

    /** For the framework, which recreates a fragment from its class. */
    public ChangeBindPhoneFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_change_phone");
    }

    @Override
    protected void initViews(View parent) {
        changeLayout = (LinearLayout) parent.findViewById(getResId("id", "phone_change_layout"));
        oldPhoneText = (TextView) parent.findViewById(getResId("id", "icon_oldPhoneNum"));
        sendCodeButton = (Button) parent.findViewById(getResId("id", "icon_bangding_change"));
        countdownText = (TextView) parent.findViewById(getResId("id", "icon_bangding_change_s"));
        codeInput = (EditText) parent.findViewById(getResId("id", "icon_changebang_input_vc"));
        cancelButton = (Button) parent.findViewById(getResId("id", "icon_changebang_cancel"));
        confirmButton = (Button) parent.findViewById(getResId("id", "icon_changebang_ok"));

        // Keeps the first 3 characters and everything from index 7 on, e.g. "13812345678" becomes
        // "138****5678"; the session mobile must be non-null and at least 7 characters long for
        // substring to succeed.
        if (oldPhoneText != null) {
            //对原手机号中间四位进行掩码显示
            String oldPhone = SdkSession.getInstance().getMobile();
            oldPhoneText.setText(oldPhone.substring(0, 3) + "****" + oldPhone.substring(7));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Returning true consumes every touch that reaches this layout, so it does not pass on to
        // views behind it.
        changeLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void initContext(Context context) {
        // The service used by both sendSmsCode and verifyBindCode; it must exist before any click
        // is handled.
        requestService = new BindPhoneApiImpl();
    }

    ///////////////////////////////////////////////////////////////////////////
    // ui
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) { // 发送验证码Button
            sendSmsCode();
        } else if (v == cancelButton) { // 取消Button
            activity.onBackPressed();
        } else if (v == confirmButton) { // 确定Button
            // Trimmed, so input made only of spaces counts as empty and is rejected before any
            // request.
            String bindCode = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(bindCode)) {
                showToast("请输入手机验证码");
            } else {
                verifyBindCode(bindCode);
            }
        }
    }

    private void sendSmsCode() {
        RequestBindSMS requestSendSms = new RequestBindSMS();
        requestSendSms.setMobile(SdkSession.getInstance().getMobile());
        // The same bindType and platformType values ("2") are sent again by verifyBindCode.
        requestSendSms.setBindType("2");
        requestSendSms.setPassport(SdkSession.getInstance().getPassport());
        //设置请求包
        requestSendSms.setGameId(SdkSession.getInstance().getAppId());
        requestSendSms.setChannelId(SdkSession.getInstance().getChannelId());
        requestSendSms.setPlatformType("2");

        try {
            // If connect throws UnsupportedEncodingException, the trace is printed and the request
            // is still sent below.
            requestSendSms.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Paired with hideLoading in onCompleted, which runs whether the call succeeds or fails.
        showLoading();
        requestService.bindSms(requestSendSms, new SdkServerCallBack() {
            @Override
            protected void onSuccess(BaseResponse response) {
                sendSmsSuccess((ResponseBindSMS) response);
            }

            protected void sendSmsSuccess(ResponseBindSMS responseBindSms) {
                showToast("我们已向您的手机发送短信验证码,请注意查收");
                // The id returned for this SMS is stored in the session as its mmsId.
                // verifyBindCode reads it back from there.
                SdkSession.getInstance().setMmsId(responseBindSms.getMmsId());
                // Swaps the send button for the countdown text until the handler sees 0.
                sendCodeButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                startCountdown();
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        });
    }

    private void verifyBindCode(String bindCode) {
        RequestBindVerify requestVerify = new RequestBindVerify();
        requestVerify.setPassport(SdkSession.getInstance().getPassport());
        requestVerify.setBindType("2");
        requestVerify.setGameId(SdkSession.getInstance().getAppId());
        requestVerify.setChannelId(SdkSession.getInstance().getChannelId());
        // A null mmsId, meaning no code was stored this session, is sent as "-1".
        requestVerify.setMmsId(SdkSession.getInstance().getMmsId() == null ? "-1" : SdkSession.getInstance().getMmsId());
        requestVerify.setVerifyCode(bindCode);
        requestVerify.setMobile(SdkSession.getInstance().getMobile());
        requestVerify.setPlatformType("2");


        try {
            requestVerify.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoading();
        requestService.bindVerify(requestVerify, new SdkServerCallBack() {
            @Override
            protected void onSuccess(BaseResponse response) {
                bindSuccess((ResponseBindPhone) response);
            }

            protected void bindSuccess(ResponseBindPhone bindPhone) {
                showToast("解绑成功");
                // Clearing the mobile is the session-side effect of a successful verification.
                SdkSession.getInstance().setMobile(null);
                getActivity().onBackPressed();
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        });
    }

    /**
     * 开启验证码倒计时线程
     */
    private void startCountdown() {
        countdownThread = new Thread() {
            @Override
            public void run() {
                // Sends 61 messages, 60 through 0. SystemClock.sleep always finishes its second,
                // but it keeps the interrupt flag, so the loop condition stops the count on the
                // next pass.
                for (int i = 60; i >= 0 && !isInterrupted(); i--) {
                    //发消息
                    countdownMessage = Message.obtain();
                    countdownMessage.obj = i;
                    countdownHandler.sendMessage(countdownMessage);
                    SystemClock.sleep(1000);
                }
            }
        };
        countdownThread.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // the countdown ends with the screen
        if (countdownThread != null) {
            // interrupt only sets the flag; messages already queued are still delivered.
            countdownThread.interrupt();
        }
    }
}
