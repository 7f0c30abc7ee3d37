package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenletro.sdk.api.RealNameApi;
import com.fenletro.sdk.api.impl.RealNameApiImpl;
import com.fenletro.sdk.bean.request.RequestRealName;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.widget.base.BaseView;

import java.io.UnsupportedEncodingException;

/**
 * 实名认证界面 (layout lewan_real_ident_port), opened by LoginView's link or by a login whose
 * account is not verified yet. It sends the name and ID card number of the logged-in account
 * (session passport and user id) to user/bindIDCard. On a verified reply it records the result in
 * the session and returns to LoginView: realNameResult 1 (this visit verified; LoginView.onStart
 * cancels a login in real-name mode 2 without it) and realNameVerified true (the link then
 * reports the account as verified).
 */
public class RealNameView extends BaseView implements View.OnClickListener {

    private EditText editName;
    private EditText editIdCard;
    private Button submit;
    private Button close;
    private RealNameApi realNameApi;

    public RealNameView(Context context) {
        super(context);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindView() {
        showInMiddle = LayoutInflater.from(context).inflate(getResId("layout", "lewan_real_ident_port"), this);
    }

    @Override
    public void setFind() {
        editName = (EditText) findViewById(getResId("id", "edit_real_name"));
        editIdCard = (EditText) findViewById(getResId("id", "edit_idcard"));
        submit = (Button) findViewById(getResId("id", "realIdent"));
        close = (Button) findViewById(getResId("id", "close_real"));
    }

    @Override
    public void setListener() {
        submit.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    protected void init(Context context) {
        realNameApi = new RealNameApiImpl();
    }

    /** Each visit starts unverified, so a verification from an earlier visit cannot count. */
    @Override
    public void onStart() {
        setVisibility(VISIBLE);
        SdkSession.getInstance().setRealNameResult(0);
    }

    @Override
    public void onClick(View view) {
        if (view == close) {
            ViewManager.getInstance().back();
        } else if (view == submit) {
            String name = editName.getText().toString().trim();
            String idCard = editIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(SdkSession.getInstance().getPassport())) {
                showToast("请先登录");
            } else if (TextUtils.isEmpty(name)) {
                showToast("姓名不能为空");
            } else if (TextUtils.isEmpty(idCard)) {
                showToast("身份证号不能为空");
            } else if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
                showToast("身份证号格式不正确");
            } else {
                sendRealName(name, idCard);
            }
        }
    }

    private void sendRealName(String name, String idCard) {
        SdkSession session = SdkSession.getInstance();
        RequestRealName request = new RequestRealName();
        request.setRealName(name);
        request.setIdCard(idCard);
        request.setPassport(session.getPassport());
        request.setUserId(session.getUserId());
        request.setGameId(session.getAppId());
        request.setChannelId(session.getChannelId());
        request.setPlatformType("2");
        try {
            request.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showDialog();
        realNameApi.realName(request, new SdkServerCallBack<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                SdkSession session = SdkSession.getInstance();
                session.setRealNameResult(1);
                session.setRealNameVerified(true);
                showToast("实名认证成功");
                ViewManager.getInstance().back();
            }

            @Override
            protected void onFail(String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }
        });
    }
}
