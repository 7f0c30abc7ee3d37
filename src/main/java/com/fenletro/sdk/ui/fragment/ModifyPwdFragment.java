/*
 * Lets a user with a bound phone reset the account password: it shows the masked number, requests
 * an SMS code, then sends that code with the MD5 of the new password. The SMS reply's mmsId is
 * stored in SdkSession and read back when the reset request is built, so a code request normally
 * comes before the reset. After a code is sent, a background thread counts from 60 to 0 and posts
 * each value to countdownHandler, which updates the label and brings the button back at zero.
 * onDetach interrupts that thread.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.sdk.api.VerifyCodeApi;
import com.fenletro.sdk.api.impl.VerifyCodeApiImpl;
import com.fenletro.sdk.bean.request.RequestModifyPWD;
import com.fenletro.sdk.bean.request.RequestObtainSMS;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.bean.response.ResponseModifyPWD;
import com.fenletro.sdk.bean.response.ResponseObtainSMS;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.LoginInfoDao;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;
import com.fenletro.sdk.utils.MD5;
import com.fenletro.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

@SuppressLint("ValidFragment")
public class ModifyPwdFragment extends BaseFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button nextButton;
    /**
     * Created in initContext and used for both the SMS request and the password reset.
     */
    private VerifyCodeApi accountService;
    private Button getCodeButton;
    private TextView countdownText;
    private EditText codeInput;
    private EditText newPwdInput;
    private Message countdownMessage;
    /**
     * Kept so onDetach can interrupt the countdown; countdownMessage is rewritten by that thread
     * on each tick.
     */
    private Thread countdownThread;
    private TextView codeHintView;

    public ModifyPwdFragment(Context context) {
        super(context);
    }

    /** For the framework, which recreates a fragment from its class. */
    public ModifyPwdFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_update_pwd");
    }

    @Override
    protected void initViews(View view) {
        codeHintView = (TextView) view.findViewById(getResId("id", "changePwdcodetitle"));
        getCodeButton = (Button) view.findViewById(getResId("id", "Getverificationcode"));
        countdownText = (TextView) view.findViewById(getResId("id", "Getverificationcode_s"));
        nextButton = (Button) view.findViewById(getResId("id", "GetverificationNext"));
        codeInput = (EditText) view.findViewById(getResId("id", "Getcode"));
        cancelButton = (Button) view.findViewById(getResId("id", "GetverificationNextcancel"));
        newPwdInput = (EditText) view.findViewById(getResId("id", "lewan_change_newps"));
    }

    @Override
    protected void initData() {
        refreshView();
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initContext(Context context) {
        accountService = new VerifyCodeApiImpl<>();
    }

    /**
     * Fills the hint from the session's bound phone and clears both inputs; with no bound phone
     * only a toast is shown and the hint keeps its layout text.
     */
    private void refreshView() {
        if (SdkSession.getInstance().getMobile() == null) {
            showToast("请先绑定手机");
        } else {
            String mobile = SdkSession.getInstance().getMobile();
            // mask the middle four digits of the bound phone number
            String replacement = mobile.substring(0, 3) + "****" + mobile.substring(7);
            // With mobile 13812345678, substring(0,3) gives 138 and substring(7) gives 5678, so
            // the hint shows 138****5678.
            codeHintView.setText("请输入" + replacement + "收到的短信校验码");
            codeHintView.setGravity(Gravity.CENTER);
            codeInput.setText("");
            newPwdInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch returns, so a click is handled by at most one of the three buttons.
        if (v == cancelButton) {
            activity.onBackPressed();
            return;
        }

        if (v == nextButton) {
            String code = codeInput.getText().toString().trim();
            String pwd = newPwdInput.getText().toString().trim();
            // The phone number comes from the session, not from an input on this screen;
            // validation toasts the first problem it finds and stops.
            if (validateModifyInput(SdkSession.getInstance().getMobile(), code, pwd)) {
                modifyPassword(SdkSession.getInstance().getMobile(), code, pwd);
            }
            return;
        }

        if (v == getCodeButton) {
            if (isValidBoundPhone(SdkSession.getInstance().getMobile())) {
                requestSmsCode(SdkSession.getInstance().getMobile());
            }
        }
    }

    /**
     * Builds the reset request from the code, the hashed password and session ids, then sends it;
     * the loading indicator is hidden in onCompleted whether the call succeeds or fails.
     */
    private void modifyPassword(String mobile, String code, String newPwd) {
        RequestModifyPWD requestModifyPWD = new RequestModifyPWD();
        requestModifyPWD.setMobile(mobile);
        requestModifyPWD.setVerifyCode(code);
        requestModifyPWD.setGameId(SdkSession.getInstance().getAppId());
        requestModifyPWD.setChannelId(SdkSession.getInstance().getChannelId());
        // Only the digest goes into the request; the plain value is still needed by the success
        // handler for the session and the login cache.
        final String pwdMd5 = MD5.md5(newPwd);
        requestModifyPWD.setNewPassword(pwdMd5);
        // With no mmsId stored by an earlier SMS request, the literal -1 is sent instead.
        requestModifyPWD.setMmsId(SdkSession.getInstance().getMmsId() == null ? "-1" : SdkSession.getInstance().getMmsId());
        requestModifyPWD.setPlatformType("2");
        try {
            // If connect throws, the stack trace is printed and the request is still sent.
            requestModifyPWD.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoading();
        accountService.modifyPassword(requestModifyPWD, new SdkServerCallBack() {
            @Override
            protected void onSuccess(BaseResponse entity) {
                handleModifyResult((ResponseModifyPWD) entity);
            }

            // On success the session gets both the plain and the hashed password, the saved login
            // info is updated only if the session has one, and the screen closes.
            protected void handleModifyResult(ResponseModifyPWD resp) {
                SdkSession session = SdkSession.getInstance();
                session.setPassword(newPwd);
                session.setPasswordMd5(pwdMd5);

                LoginInfoDao infCache = LoginInfoDao.getInstance(context);
                if (session.getLoginInfo() != null) {
                    session.getLoginInfo().setPassword(newPwd);
                    infCache.save(session.getLoginInfo());
                }
                showToast("密码重置成功");
                activity.onBackPressed();
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        });
    }

    /**
     * Asks the server to send a code to the bound phone; on success it starts the countdown, on
     * failure it shows the server message.
     */
    private void requestSmsCode(String phone) {
        RequestObtainSMS requestObtainSMS = new RequestObtainSMS();
        requestObtainSMS.setMobile(phone);
        requestObtainSMS.setGameId(SdkSession.getInstance().getAppId());
        requestObtainSMS.setChannelId(SdkSession.getInstance().getChannelId());
        requestObtainSMS.setPlatformType("2");
        try {
            requestObtainSMS.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoading();
        accountService.obtainSms(requestObtainSMS, new SdkServerCallBack() {
            @Override
            protected void onSuccess(BaseResponse entity) {
                handleSmsResult((ResponseObtainSMS) entity);
            }

            protected void handleSmsResult(ResponseObtainSMS resp) {
                // Stored so that modifyPassword can send it as the mmsId.
                SdkSession.getInstance().setMmsId(resp.getMmsId());
                showToast("验证码已发送");
                // The countdown label replaces the button until the handler receives 0.
                countdownText.setVisibility(View.VISIBLE);
                getCodeButton.setVisibility(View.GONE);
                ModifyPwdFragment.this.startCountdown();
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        });
    }

    /**
     * An empty number and a malformed number each get their own toast; only a number that passes
     * StringUtils.isMobileNum returns true.
     */
    private boolean isValidBoundPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入已绑定的手机号");
        } else if (!StringUtils.isMobileNum(phone)) {
            showToast("手机号格式不正确");
        } else {
            return true;
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj holds the boxed Integer set by startCountdown.
            int time = (int) msg.obj;
            countdownText.setText(time + "");
            if (time == 0) {
                getCodeButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Checks run in a fixed order: mobile, code, password, then the phone format. Only the first
     * failure is toasted.
     */
    private boolean validateModifyInput(String mobile, String code, String pwd) {
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
        } else if (!StringUtils.isMobileNum(mobile)) {
            showToast("手机号格式不正确");
        } else {
            return true;
        }
        return false;
    }

    private void startCountdown() {
        countdownThread = new Thread() {
            public void run() {
                // Posts 61 values, 60 down to 0, about one second apart, so the 0 that restores
                // the button arrives after about 60 seconds unless the thread is interrupted
                // first.
                for (int i = 60; i >= 0 && !isInterrupted(); i--) {
                    countdownMessage = Message.obtain();
                    countdownMessage.obj = i;
                    countdownHandler.sendMessage(countdownMessage);
                    // SystemClock.sleep completes its full second even if interrupted and keeps
                    // the interrupt flag, so the loop stops at its next isInterrupted check.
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
            countdownThread.interrupt();
        }
    }
}
