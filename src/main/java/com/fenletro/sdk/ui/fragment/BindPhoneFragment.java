/*
 * Lets a logged-in user bind a mobile number or, when one is bound, shows it masked and offers a
 * switch to ChangeBindPhoneFragment. Sending a code validates the number, requests an SMS, stores
 * the returned SMS id in SdkSession and starts a 60-second countdown. A background thread feeds
 * the countdown through countdownHandler. Confirming sends the code, number and stored SMS id, and
 * on success saves the number to the session and goes back. onDetach drops pending countdown
 * messages and nulls the handler, which stops further sends.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.fenletro.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

@SuppressLint("ValidFragment")
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {


    private EditText nameInput;
    private EditText phoneInput;
    private EditText codeInput;

    private Button sendCodeButton;
    private Button cancelButton;
    private Button confirmButton;
    private Button changeButton;

    private View bindLayout;

    private TextView countdownText;

    /**
     * Last number read from the input; submitBind sends it and the success callback saves it to
     * the session.
     */
    private String phoneNumber;

    /**
     * Created in initContext, which BaseFragment runs after initData, so it is only used from
     * click handlers.
     */
    private BindPhoneApi bindService;
    private Thread countdownThread;

    /**
     * Most recent countdown message; onDetach uses its what value to remove pending messages.
     */
    private Message countdownMessage;

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            // Each message carries the remaining seconds as an Integer; at 0 the send button
            // returns and the countdown text hides.
            int seconds = (Integer) message.obj;
            countdownText.setText(seconds+"");
            if (seconds == 0) {
                sendCodeButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        };
    };

    public BindPhoneFragment(Context context) { super(context); }

    /** For the framework, which recreates a fragment from its class. */
    public BindPhoneFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout","lewan_bind_phone");
    }

    @Override
    protected void initViews(View rootView) {
        this.nameInput = ((EditText) rootView.findViewById(getResId("id","icon_bangding_name")));
        this.phoneInput = ((EditText) rootView.findViewById(getResId("id","icon_bangding_ph_vc")));
        this.codeInput = ((EditText) rootView.findViewById(getResId("id","icon_bangding_input_vc")));

        this.sendCodeButton = ((Button) rootView.findViewById(getResId("id","icon_bangding_vc_image")));

        this.cancelButton = ((Button) rootView.findViewById(getResId("id","icon_bangding_cancel")));
        this.confirmButton = ((Button) rootView.findViewById(getResId("id","icon_bangding_ok")));
        this.changeButton = ((Button) rootView.findViewById(getResId("id","Changethebinding")));

        this.bindLayout = rootView.findViewById(getResId("id","icon_bangding_linear_th"));

        this.countdownText = ((TextView) rootView.findViewById(getResId("id","icon_bangding_vc_s")));
    }

    @Override
    protected void initData() {
        refreshView();
    }

    private void refreshView() {
        SdkSession session = SdkSession.getInstance();
        this.nameInput.setText(session.getPassport());
        // Requires at least 7 characters so substring(7) is valid: "13812345678" shows as
        // "138****5678", and a 7-character number keeps only its first three digits.
        if (!TextUtils.isEmpty(session.getMobile()) && session.getMobile().length() >= 7) {
            // Mask the middle digits of the bound number
            String boundPhone = session.getMobile();
            this.phoneInput.setText(boundPhone.substring(0, 3) + "****" + boundPhone.substring(7));
            // A bound number cannot be edited; only the change button leads anywhere.
            this.phoneInput.setEnabled(false);
            this.bindLayout.setVisibility(View.GONE);
            this.sendCodeButton.setVisibility(View.GONE);
            this.confirmButton.setVisibility(View.GONE);
            this.changeButton.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.GONE);
        } else {
            // Clears both inputs so an unbound user always starts from an empty form.
            this.phoneInput.setText("");
            this.codeInput.setText("");
            this.phoneInput.setEnabled(true);
            this.bindLayout.setVisibility(View.VISIBLE);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.changeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        this.changeButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initContext(Context context) {
        this.bindService = new BindPhoneApiImpl();
    }

    public void onClick(View v) {
        if (v == this.changeButton) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            // Replaces the userCenter container's content without adding to the back stack.
            ft.replace(getResId("id","userCenter"), new ChangeBindPhoneFragment(context));
            ft.commit();
        } else if (v == this.sendCodeButton) {
            this.phoneNumber = this.phoneInput.getText().toString().trim();
            // The number is checked for emptiness first, then for format with
            // StringUtils.isMobileNum, before any request is made.
            if (TextUtils.isEmpty(this.phoneNumber)) {
                showToast("请输入手机号!");
            } else if (!StringUtils.isMobileNum(this.phoneNumber)) {
                showToast("手机号不合法");
            } else {
                sendSmsCode();
            }
        } else if (v == this.cancelButton) {
            this.activity.onBackPressed();
        } else if (v == this.confirmButton) {
            this.phoneNumber = this.phoneInput.getText().toString().trim();
            // Only the code's emptiness is checked here; the trimmed number is sent as typed.
            String code = this.codeInput.getText() + "";
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else {
                submitBind(code);
            }

        }
    }

    private void sendSmsCode() {
        RequestBindSMS smsBody = new RequestBindSMS();
        // Re-read and trimmed, as the check before it read the number.
        this.phoneNumber = this.phoneInput.getText().toString().trim();
        smsBody.setMobile(this.phoneNumber);
        smsBody.setBindType("1");
        smsBody.setPassport(SdkSession.getInstance().getPassport());
        smsBody.setGameId(SdkSession.getInstance().getAppId());
        smsBody.setChannelId(SdkSession.getInstance().getChannelId());
        smsBody.setPlatformType("2");
        // An encoding failure is only printed; the request is still sent.
        try {
            smsBody.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The loading dialog is hidden in onCompleted, which the callback defines for both
        // outcomes.
        showLoading();
        this.bindService.bindSms(smsBody, new SdkServerCallBack() {
            @Override
            protected void onSuccess(BaseResponse baseResponseParent) {
                handleSmsResponse((ResponseBindSMS) baseResponseParent);
            }

            protected void handleSmsResponse(ResponseBindSMS responseBindPhoneSms) {
                showToast("我们已向您的手机发送短信验证码,请注意查收");
                // The SMS id is kept in the session's mmsId; submitBind reads it back from there.
                SdkSession.getInstance().setMmsId(responseBindPhoneSms.getMmsId());
                // The send button stays hidden until the countdown message for 0 arrives, so a new
                // code cannot be requested meanwhile.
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

    private void submitBind(String code) {
        RequestBindVerify bindBody = new RequestBindVerify();
        bindBody.setPassport(SdkSession.getInstance().getPassport());
        bindBody.setBindType("1");
        bindBody.setGameId(SdkSession.getInstance().getAppId());
        bindBody.setChannelId(SdkSession.getInstance().getChannelId());
        bindBody.setVerifyCode(code);
        bindBody.setMobile(this.phoneNumber);
        // Sends "-1" when no SMS id has been stored in the session.
        bindBody.setMmsId(SdkSession.getInstance().getMmsId() == null ? "-1" : SdkSession.getInstance().getMmsId());
        bindBody.setPlatformType("2");

        try {
            bindBody.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        showLoading();
        bindService.bindVerify(bindBody, new SdkServerCallBack() {

            protected void onSuccess(BaseResponse baseResponseParent) {
                handleBindResponse((ResponseBindPhone) baseResponseParent);
            }

            protected void handleBindResponse(ResponseBindPhone response) {
                showToast("绑定成功");
                // The session's mobile is updated only after the server confirms, so the next
                // refreshView shows the masked number.
                SdkSession.getInstance().setMobile(phoneNumber);
                // The user may have left the screen before the reply came.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            protected void onFail(String errorMsg) {
                showToast(errorMsg);
            }

            public void onCompleted() {
                hideLoading();
            }
        });
    }

    private void startCountdown() {
        // Sends 61 messages, from 60 down to 0, about one second apart.
        this.countdownThread = new Thread() {
            @Override
            public void run() {
                for (int t = 60; t >= 0; --t) {
                    countdownMessage = Message.obtain();
                    countdownMessage.obj = t;
                    // Reads the field once into a local, so a null written by onDetach between the
                    // check and the send cannot be used; after onDetach the thread keeps looping
                    // but sends nothing.
                    Handler handler = countdownHandler;
                    if (handler != null)
                        handler.sendMessage(countdownMessage);
                    SystemClock.sleep(1000);
                }
            }
        };
        this.countdownThread.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countdownMessage != null) {
            // Every message keeps the default what of 0, so removing by that value drops all
            // pending countdown messages.
            countdownHandler.removeMessages(this.countdownMessage.what);
        }
        countdownHandler = null;
    }
}
