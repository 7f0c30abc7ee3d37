/*
 * Password reset screen: BaseView hooks inflate the layout (bindView), look up the buttons and
 * fields by resource name (setFind) and attach listeners (setListener), after which onClick sends
 * each button to its handler. "Get code" checks the phone number and requests an SMS; "reset"
 * checks all three fields and sends the phone, code, hashed password and the mmsId saved from the
 * last SMS request. Each request shows a dialog before the call, closes it in onCompleted and
 * reports the result as a toast.
 */
package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.sdk.api.VerifyCodeApi;
import com.fenletro.sdk.api.impl.VerifyCodeApiImpl;
import com.fenletro.sdk.bean.request.RequestModifyPWD;
import com.fenletro.sdk.bean.request.RequestObtainSMS;
import com.fenletro.sdk.bean.response.ResponseModifyPWD;
import com.fenletro.sdk.bean.response.ResponseObtainSMS;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;
import com.fenletro.sdk.ui.widget.base.BaseView;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.MD5;
import com.fenletro.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * Password reset screen with phone, SMS code and new password fields. Requesting a code stores the
 * returned mmsId in the session, and the reset request later sends it back.
 */
public class ResetView extends BaseView implements View.OnClickListener {

	private Button back, code, reset;
	private EditText phone, code_txt, new_pwd;

	private LinearLayout center;
	private TextView code_s;
	@SuppressWarnings("unused")
	private boolean flag = false;

	/**
	 * Created in init and shared by both requests, so init must run before any click reaches
	 * findPassWord or findPwdMsgVerCode.
	 */
	private VerifyCodeApi presenter;

	public ResetView(Context context) {
		super(context);
	}

	public ResetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResetView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void init(Context context) {
		presenter = new VerifyCodeApiImpl<>();
	}

	@Override
	public void bindView() {
		// The layout id is resolved by name at runtime, and passing this as root attaches the
		// inflated children to this view, which setFind then searches.
		showInMiddle = LayoutInflater.from(context).inflate(
				FileUtil.getResIdFromFileName(context, "layout",
						"lewan_find_pwd"), this);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		this.code.setOnClickListener(this);
		this.reset.setOnClickListener(this);
		// The center container may be absent from the layout, so it is checked here, unlike the
		// three buttons.
		if (center != null) {
			// 防止点击穿透
			center.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
		}
	}

	@Override
	public void setFind() {
		// Must run before setListener, which calls methods on back, code and reset without null
		// checks.
		back = (Button) this.findViewById(getResId("id", "back"));
		code = (Button) this.findViewById(getResId("id", "get_code"));
		reset = (Button) this.findViewById(getResId("id", "reset_pwd"));
		phone = (EditText) this.findViewById(getResId("id", "edit_phone"));
		code_txt = (EditText) this.findViewById(getResId("id", "edit_code"));
		new_pwd = (EditText) this.findViewById(getResId("id", "edit_new_pwd"));
		code_s = (TextView) findViewById(getResId("id", "get_code_s"));
		center = (LinearLayout) this.findViewById(getResId("id", "center"));
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity against the stored fields; a click from any other view
		// does nothing.
		if (view == back) {
			ViewManager.getInstance().back();
		} else if (view == code) {
			// Trimmed so leading or trailing spaces neither fail the mobile format check nor get
			// sent.
			String mobile = phone.getText().toString().trim();
			if (checkFormatObtainSMS(mobile)) {
				findPwdMsgVerCode(mobile);
			}
		} else if (view == reset) {
			String mobile = phone.getText().toString().trim();
			String verifyCode = code_txt.getText().toString().trim();
			String newPassword = new_pwd.getText().toString().trim();
			// The check shows its own toast on failure, so nothing is sent unless it returns true.
			if (checkFormatModifyPWD(mobile, verifyCode, newPassword)){
				findPassWord(mobile, verifyCode, newPassword);
			}
		}
	}

	private void findPassWord(String mobile, String verifyCode, String pwd) {
		RequestModifyPWD request = new RequestModifyPWD();
		request.setMobile(mobile);
		request.setVerifyCode(verifyCode);
		request.setGameId(SdkSession.getInstance().getAppId());
		request.setChannelId(SdkSession.getInstance().getChannelId());
		// Only the MD5 hash of the trimmed password goes into the request.
		request.setNewPassword(MD5.md5(pwd));
		// With no SMS requested yet in this session the id is null, so "-1" is sent in its place.
		request.setMmsId(SdkSession.getInstance().getMmsId()==null?"-1":SdkSession.getInstance().getMmsId());
		request.setPlatformType("2");
		// An encoding failure is only printed, and the request is still sent below.
		try {
			request.connect();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Shown before the call; the onCompleted override closes it.
		showDialog();
		presenter.modifyPassword(request, new SdkServerCallBack<ResponseModifyPWD>() {
			@Override
			protected void onSuccess(ResponseModifyPWD model) {
				showToast("密码重置成功");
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

	private void findPwdMsgVerCode(String mobile) {
		RequestObtainSMS request = new RequestObtainSMS();
		request.setMobile(mobile);
		request.setGameId(SdkSession.getInstance().getAppId());
		request.setChannelId(SdkSession.getInstance().getChannelId());
		request.setPlatformType("2");
		try {
			request.connect();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		showDialog();
		presenter.obtainSms(request, new SdkServerCallBack<ResponseObtainSMS>() {
			@Override
			protected void onSuccess(ResponseObtainSMS smsResponse) {
				// Each successful code request replaces the stored id, so a later reset sends the
				// most recent one.
				SdkSession.getInstance().setMmsId(smsResponse.getMmsId());
                showToast("验证码已发送");
			}

			@Override
			protected void onFail(String msg) {
				showToast(msg);
			}

			@Override
			public void onCompleted() {
				closeDialog();
			}
		});
	}

	/**
	 * The empty check comes first so empty input gets its own message, not the format message; the
	 * result is true only when both checks pass.
	 */
	private boolean checkFormatObtainSMS(final String mobile) {
		boolean valid = false;
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入已绑定的手机号");
		} else if (!StringUtils.isMobileNum(mobile)) {
			showToast("手机号格式不正确");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Checks run in a fixed order: emptiness of phone, code and password before the phone format.
	 * For example, a malformed phone with an empty code shows only the empty-code message.
	 */
	private boolean checkFormatModifyPWD(final String mobile,final String verifyCode,final String password) {
		boolean valid = false;
		if (TextUtils.isEmpty(mobile)) {
			showToast("手机号不能为空");
		} else if (TextUtils.isEmpty(verifyCode)) {
			showToast("验证码不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else if (!StringUtils.isMobileNum(mobile)) {
			showToast("手机号格式不正确");
		} else {
			valid = true;
		}
		return valid;
	}

}
