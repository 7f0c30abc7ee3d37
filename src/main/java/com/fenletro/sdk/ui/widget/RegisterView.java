/*
 * Registers a new account and hands it to the login screen. A tap validates the two fields, builds
 * a signed RequestRegister, shows the loading dialog and calls RegisterApi. The callback closes
 * the dialog when the call completes. The static listener that setRegisterCallBack stores is
 * shared by every instance and used once: a successful registration takes and clears it before
 * calling it.
 */
package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenletro.sdk.api.RegisterApi;
import com.fenletro.sdk.api.impl.RegisterApiImpl;
import com.fenletro.sdk.bean.request.RequestRegister;
import com.fenletro.sdk.bean.response.ResponseRegister;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;
import com.fenletro.sdk.ui.listener.IRegisterListener;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.widget.base.BaseView;
import com.fenletro.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;

/**
 * 注册界面 (layout lewan_register), opened from LoginView. It sends user/register; on a verified
 * reply it returns to the login screen and hands the new account (user, typed password) to the
 * IRegisterListener, which logs it in.
 */
public class RegisterView extends BaseView implements View.OnClickListener {

    /**
     * Static, so all instances share it; it is cleared after one successful registration, so a
     * later registration reaches no listener until setRegisterCallBack is called again.
     */
    private static IRegisterListener registerListener;

    private EditText editUser;
    private EditText editPwd;
    private Button register;
    private Button back;
    private RegisterApi registerApi;

    public RegisterView(Context context) {
        super(context);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The listener that receives a registered account; LoginView sets itself. */
    public static void setRegisterCallBack(IRegisterListener listener) {
        registerListener = listener;
    }

    @Override
    public void bindView() {
        showInMiddle = LayoutInflater.from(context).inflate(getResId("layout", "lewan_register"), this);
    }

    @Override
    public void setFind() {
        editUser = (EditText) findViewById(getResId("id", "register_edit_user"));
        editPwd = (EditText) findViewById(getResId("id", "register_edit_pwd"));
        register = (Button) findViewById(getResId("id", "register_fast"));
        back = (Button) findViewById(getResId("id", "back"));
    }

    @Override
    public void setListener() {
        register.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void init(Context context) {
        registerApi = new RegisterApiImpl();
    }

    @Override
    public void onStart() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            ViewManager.getInstance().back();
        } else if (view == register) {
            // The user name is trimmed but the password is taken exactly as typed, so a password
            // of spaces only passes the empty check and is sent as is.
            String user = editUser.getText().toString().trim();
            String pwd = editPwd.getText().toString();
            if (TextUtils.isEmpty(user)) {
                showToast("用户名不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                showToast("密码不能为空");
            } else {
                sendRegister(user, pwd);
            }
        }
    }

    /**
     * Built like LoginView's RequestLogin: the password goes as its MD5, the typed password as
     * newPassword, which the signature leaves out; RegisterApiImpl copies it back as expressPwd.
     */
    private void sendRegister(final String user, String pwd) {
        SdkSession session = SdkSession.getInstance();
        RequestRegister request = new RequestRegister();
        request.setPassport(user);
        request.setPassword(MD5.md5(pwd));
        request.setNewPassword(pwd);
        request.setGameId(String.valueOf(SdkConfig.getInstance().get("appId")));
        request.setChannelId(session.getChannelId());
        request.setMac(session.getMac());
        request.setDeviceId(session.getDeviceId());
        request.setPlatformType("2");
        try {
            // Runs after every field is set, since the signature is built from them; token is left
            // out of it as well as newPassword. An encoding failure is only printed and the
            // request still goes out.
            request.connect(new String[]{"token", "newPassword"});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Opened before the call and closed in onCompleted, so the dialog covers the whole
        // request.
        showDialog();
        registerApi.register(request, new SdkServerCallBack<ResponseRegister>() {
            @Override
            protected void onSuccess(ResponseRegister response) {
                showToast("注册成功");
                // Returns to the login screen first, so the login the listener starts runs from
                // LoginView.
                ViewManager.getInstance().back();
                // Takes the listener and clears the static field before calling it, so one
                // registration triggers at most one login even if this callback runs again.
                IRegisterListener listener = registerListener;
                registerListener = null;
                if (listener != null) {
                    // The password handed on is the one the response carries as expressPwd, not
                    // the MD5 sent in the request.
                    listener.onSuccess(user, response.getExpressPwd());
                }
            }

            @Override
            protected void onFail(String errorMessage) {
                // errorMessage is shown as given; no navigation happens, so the user stays here
                // and can retry.
                showToast(errorMessage);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }
        });
    }
}
