/*
 * Drives the login screen. It fills the account fields from stored logins, offers a drop-down of
 * saved accounts that can be picked or deleted, and sends a login request carrying an MD5 of the
 * password. On the first layout it builds the drop-down popup; if the SDK is ready and both fields
 * are filled, it also shows a four-second countdown popup that logs in when time runs out.
 * loginSuccess saves the account and then runs the real-name check. It either reports login JSON,
 * starts message and news lookups that can flag unread items on RoundView, and finishes the
 * activity, or it caches the response until onStart resumes it.
 */
package com.fenletro.sdk.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenletro.sdk.api.LoginApi;
import com.fenletro.sdk.api.impl.LoginApiImpl;
import com.fenletro.sdk.api.impl.MsgApiImpl;
import com.fenletro.sdk.api.impl.NewsApiImpl;
import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.bean.dto.CustomLogin;
import com.fenletro.sdk.bean.request.RequestLogin;
import com.fenletro.sdk.bean.request.RequestNews;
import com.fenletro.sdk.bean.response.ResponseLogin;
import com.fenletro.sdk.bean.response.ResponseMsgId;
import com.fenletro.sdk.bean.response.ResponseNews;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.LoginInfoDao;
import com.fenletro.sdk.model.dao.MsgInfoDao;
import com.fenletro.sdk.model.dao.NewInfoDao;
import com.fenletro.sdk.ui.adapter.NumberAdapter;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.callback.CompletedCallback;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.listener.ILoginSuccessListener;
import com.fenletro.sdk.ui.listener.IRegisterListener;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.ui.widget.base.BaseView;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.MD5;
import com.fenletro.sdk.utils.SetList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 登陆界面视图
 * Layout: lewan_login_main
 */
public class LoginView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, ILoginSuccessListener, IRegisterListener {
    private static final String TAG = "LoginView";
    /**
     * Set to 1 while the auto-login countdown ticks and back to 0 when it finishes or is
     * dismissed.
     */
    public int autoState;
    private EditText editUser;
    private EditText editPassword;
    private Button login;
    private TextView realIdent;
    private TextView findPwd;
    private Button register;
    private ImageButton user_up;
    private PopupContainer pw;
    private ListDropDown lv;
    private NumberAdapter adapter;
    private LoginApi loginPresenter;
    private LoginInfoDao dao;
    private float density;
    private RelativeLayout pop;
    private SharedPreferences spUser;
    /**
     * Shared login state taken from LwService. sendLogin does nothing while it is null, and
     * loginSuccess uses it to report the result.
     */
    private LoginStateInfo loginStateInfo;
    //真名出来的返回信息
    private ResponseLogin cacheLogin;
    //校验是否执行
    private boolean realExecution = false;
    /**
     * Created only by sendAutoLogin. dismissAutoLogin calls dismiss on it unchecked, so that
     * method needs the countdown popup to exist.
     */
    private PopupWindow popAutoLogin;
    private TextView timeView;
    private Button btnCloseTime;

    /**
     * 倒计时的回调方法
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        // Remaining time is divided by 1000 with integer division, so 3998 ms left shows 3 and
        // 1999 ms shows 1.
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                timeView.setText(millisUntilFinished / 1000 + "");
                autoState = 1;
            }
        }

        @Override
        public void onFinish() {
            // The fields are read at the moment the timer ends, so any edits made during the
            // countdown are what gets sent.
            if (popAutoLogin != null) {
                String user = "" + editUser.getText();
                String pwd = "" + editPassword.getText();
                sendLogin(user, pwd);
                popAutoLogin.dismiss();
                countDownTimer.cancel();
            }
            autoState = 0;
        }
    };

    public LoginView(Context context) {
        super(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定view
     */
    @Override
    public void bindView() {
        // Inflating with this view as root attaches the layout. The returned root is kept in
        // showInMiddle, which later anchors the auto-login popup.
        showInMiddle = LayoutInflater.from(context).inflate(getResId("layout", "lewan_login_main"), this);
    }

    /**
     * 添加监听
     */
    @Override
    public void setListener() {
        if (findPwd != null) {
            findPwd.setOnClickListener(this);
        }
        if (login != null) {
            login.setOnClickListener(this);
        }
        if (register != null) {
            register.setOnClickListener(this);
        }
        // The real-name link only receives clicks when the session's real-name mode is above 0.
        if (SdkSession.getInstance().getRealNameMode() > 0 && realIdent != null) {
            realIdent.setOnClickListener(this);
        }
        if (user_up != null) {
            user_up.setOnClickListener(this);
        }
        if (editUser != null) {
            editUser.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //清空密码框
                    if (editPassword.getText() != null && !("" + editPassword.getText()).equals("")) {
                        editPassword.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * 找到控件
     */
    @Override
    public void setFind() {
        login = (Button) findViewById(getResId("id", "lewan_login_main"));
        editUser = (EditText) findViewById(getResId("id", "edit_user"));
        editPassword = (EditText) findViewById(getResId("id", "edit_pwd"));
        realIdent = (TextView) findViewById(getResId("id", "realident"));
        findPwd = (TextView) findViewById(getResId("id", "find_pwd"));
        register = (Button) findViewById(getResId("id", "register"));
        user_up = (ImageButton) findViewById(getResId("id", "user_up"));
        // Density is used in onClick to turn 100 dp into pixels for the popup height; for example,
        // at density 3 that is 300 px.
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 初始化
     */
    @Override
    protected void init(Context context) {
        // initListData writes into editUser and editPassword, so setFind must already have found
        // those controls.
        loginPresenter = new LoginApiImpl();
        pop = (RelativeLayout) findViewById(getResId("id", "pop"));
        loginStateInfo = LwService.getInstance().getLoginStateInfo();
        if (loginStateInfo != null) {
            // Passes this view to the shared state as its callback.
            loginStateInfo.setCallBack(this);
        }
        initListData(context);
    }

    /**
     * 取消自动登陆倒计时
     */
    public void dismissAutoLogin() {
        if (countDownTimer != null) {
            // Resetting autoState here matters because cancel stops the timer before onFinish can
            // reset it.
            autoState = 0;
            countDownTimer.cancel();
            popAutoLogin.dismiss();
        }
    }

    private void sendAutoLogin() {
        // Auto login is offered only when both fields already hold text, for example after
        // initListData filled them from the first stored login.
        if (!TextUtils.isEmpty(editUser.getText()) && !TextUtils.isEmpty(editPassword.getText())) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int layout = FileUtil.getResIdFromFileName(context, "layout", "lewan_auto_login");
            View view = inflater.inflate(layout, null);
            timeView = (TextView) view.findViewById(getResId("id", "count"));
            btnCloseTime = (Button) view.findViewById(getResId("id", "icon_dialog_cancel"));
            btnCloseTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAutoLogin();
                }
            });
            // A full-screen popup that is neither focusable nor outside-touchable, so the
            // countdown ends only through its cancel button or the timer.
            popAutoLogin = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                    popAutoLogin.setAnimationStyle(getResId("style", "popup_window_auto_login"));
                    popAutoLogin.setFocusable(false);
                    popAutoLogin.setOutsideTouchable(false);
                    popAutoLogin.update();
                    popAutoLogin.showAtLocation(showInMiddle, Gravity.CENTER, 0, 0);
                    // The timer starts after the popup is shown; its onFinish sends the login and
                    // dismisses the popup.
                    countDownTimer.start();
        }
    }

    /**
     * 初始化popwondow
     */
    private void initPopWindowDown() {
        // pop.getWidth() is only meaningful after layout, which is why this runs from onLayout.
        // The popup is 2 px narrower than pop, matching the x offset of 1 used when it is shown.
        pw = new PopupContainer(context, pop.getWidth() - 2, WindowManager.LayoutParams.WRAP_CONTENT);
        lv = pw.getDropDown();
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);
    }

    /**
     * 初始化dao
     *
     * @param context
     */
    private void initListData(Context context) {
        dao = LoginInfoDao.getInstance(context);
        List<LoginInfo> list = dao.queryAll();
        if (list == null) {
            // A null query result becomes an empty list, so the adapter always gets a list it can
            // refill later.
            list = new ArrayList<>();
        }
        adapter = new NumberAdapter(context, list, this);
        if (adapter.logins != null && !adapter.logins.isEmpty()) {
            LoginInfo loginInfo = adapter.logins.get(0);
            // The first stored login fills the fields, user before password, because the text
            // watcher clears the password whenever the user changes.
            editUser.setText(loginInfo.code);
            editPassword.setText(loginInfo.password);
        }
    }

    /**
     * 重新加载adapter
     */
    private void resetListAdapter() {
        if (dao == null) {
            dao = LoginInfoDao.getInstance(context);
        }
        // The adapter's own list is refilled in place, so the adapter keeps the same list object
        // and picks up the change on notifyDataSetChanged.
        List<LoginInfo> adapterLogins = adapter.logins;
        if (adapterLogins != null) {
            adapterLogins.clear();
            adapterLogins.addAll(dao.queryAll());
        }
        adapter.notifyDataSetChanged();
        // pw must exist here. This runs after a row is deleted from inside the drop-down.
        pw.dismiss();
    }

    /**
     * 检查用户名和密码
     *
     * @param user
     * @param pwd
     * @return
     */
    public boolean checkInfo(String user, String pwd) {
        // Checks the user before the password and shows a toast only for the first empty one.
        boolean isCheck = false;
        if (TextUtils.isEmpty(user)) {
            showToast("用户名不能为空");
            return isCheck;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return isCheck;
        }
        isCheck = true;
        return isCheck;
    }

    /**
     * 发送登陆信息 加密 调用登录
     *
     * @param user
     * @param pwd
     */
    private void sendLogin(String user, String pwd) {
        // Nothing is sent unless both values are non-empty and both the presenter and the shared
        // state exist.
        if (checkInfo(user, pwd) && loginPresenter != null && loginStateInfo != null) {
            showDialog();
            // The completion callback closes the progress dialog opened just above once the shared
            // state reports completion.
            loginStateInfo.setCompleted(new CompletedCallback() {
                @Override
                public void completed() {
                    closeDialog();
                }
            });
            RequestLogin login = new RequestLogin();
            login.setPassport(user);
            // The server receives the MD5 of the password here, while the raw text is also set as
            // newPassword below.
            login.setPassword(MD5.md5(pwd));
            login.setChannelId(SdkSession.getInstance().getChannelId());
            login.setMac(SdkSession.getInstance().getMac());
            login.setGameId(String.valueOf(SdkConfig.getInstance().get("appId")));
            login.setDeviceId(SdkSession.getInstance().getDeviceId());
            login.setPlatformType("2");
            login.setNewPassword(pwd);
            try {
                login.connect(new String[]{"token", "newPassword"});
            } catch (UnsupportedEncodingException e) {
                // An encoding failure is only printed, and the request is still sent below.
                e.printStackTrace();
            }
            loginPresenter.login(login, loginStateInfo);
        }
    }

    /**
     * 点击监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Clicks are routed by comparing the clicked view with the stored controls, with row
        // delete buttons matched by id.
        if (view == findPwd) {
            ViewManager.getInstance().show(ResetView.class);
        } else if (view == login) {
            sendLogin("" + editUser.getText(), "" + editPassword.getText());
        } else if (view == register) {
            ViewManager.getInstance().show(RegisterView.class);
            // This view becomes the registration callback, so a completed registration lands in
            // onSuccess, which fills the fields and logs in.
            RegisterView.setRegisterCallBack(this);
        } else if (view == user_up) {
            if (pw == null) {
                // Normally onLayout has already created pw. This fallback builds it with lv as
                // content and a height of 100 dp in pixels.
                pw = new PopupContainer(context, lv, pop.getWidth() - 2, (int) (100 * density));
            }
            // With no saved logins the list is hidden and the prompt text is shown in its place.
            if (adapter != null && adapter.logins == null || adapter.logins.isEmpty()) {
                pw.setLvRecord(View.GONE);
            } else {
                pw.setLvRecord(View.VISIBLE);
            }
            // Drops down below pop, shifted 1 px right and 2 px down.
            pw.showAsDropDown(pop, 1, 2);
        } else if (view.getId() == getResId("id", "ib_number_item_delete_number")) {
            try {
                int id;
                // Delete buttons carry a tag of the form "id-n". For "12-0", the 0 also clears
                // both fields, then row 12 is deleted and the list reloaded. A non-numeric part
                // hits the empty catch, and nothing is deleted.
                String[] split = view.getTag().toString().split("-");
                if (Integer.parseInt(split[1] + "".trim()) == 0) {
                    editPassword.setText("");
                    editUser.setText("");
                }
                id = Integer.parseInt(split[0].trim());
                if (dao == null) {
                    dao = LoginInfoDao.getInstance(context);
                }
                dao.deleteById(id);
                resetListAdapter();
            } catch (NumberFormatException e) {

            }
        } else if (SdkSession.getInstance().getRealNameMode() > 0) {
            if (view == realIdent) {
                if (SdkSession.getInstance().isRealNameVerified()) {
                    showToast("您的账户已经完成实名认证!!!");
                } else {
                    ViewManager.getInstance().show(RealNameView.class);
                }
            }
        }
    }

    /**
     * 点击替换已保存的用户名
     *
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        pw.dismiss();
        // position indexes adapter.logins directly, and the user is set before the password
        // because of the watcher.
        LoginInfo loginInfo = adapter.logins.get(position);
        editUser.setText(loginInfo.code);
        editPassword.setText(loginInfo.password);
    }

    @Override
    public void onStart() {
        setVisibility(VISIBLE);
        SdkSession session = SdkSession.getInstance();
        int realNameMode = session.getRealNameMode();
        // When realExecution is set, authentication had opened RealNameView. In mode 2 any result
        // other than 1 cancels the login and finishes the activity; otherwise the cached response
        // is completed through loginSuccess.
        if (realNameMode != 0 && realExecution) {
            int realNameResult = session.getRealNameResult();
            if (realNameMode == 2 && realNameResult != 1) {
                if (loginStateInfo != null)
                    loginStateInfo.onLoginCancel();
                activity.finish();
                return;
            }
            loginSuccess(cacheLogin);
            return;
        }

        String isFirst = getSPreference("isFirst", "true") + "";

        LoginInfo currentUser = getCurrentUser();
        // With no saved logins, or isFirst still "true", and no current user, the flag is just set
        // to "false". Whenever a current user exists, it is logged in through onSuccess, even with
        // an empty saved list.
        if ((adapter.logins == null || adapter.logins.isEmpty() ? "true" : isFirst).equals("true") && currentUser == null) {
            putSPreference("isFirst", "false");
        } else if (currentUser != null) {
            onSuccess(currentUser.getCode(),currentUser.getPassword());
        }
    }

    /**
     * Reads the current account from private preferences. It returns null unless both the name and
     * the password are non-empty.
     */
    private LoginInfo getCurrentUser() {
        if (spUser == null) {
            spUser = context.getSharedPreferences("currentlogin_file", Context.MODE_PRIVATE);
        }
        LoginInfo user = new LoginInfo();
        user.setCode(spUser.getString("current_name", ""));
        user.setPassword(spUser.getString("current_password", ""));
        if (TextUtils.isEmpty(user.code) || TextUtils.isEmpty(user.password)) {
            return null;
        }
        return user;
    }

    @Override
    public void onStop() {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // pw doubles as a first-layout flag, so the popup and the optional auto-login are set up
        // only once.
        if (pw == null) {
            initPopWindowDown();
            if (SdkSession.getInstance().isSdkReady()) {
                sendAutoLogin();
            }
        }
    }

    @Override
    public void loginSuccess(ResponseLogin responseData) {
        final SdkSession session = SdkSession.getInstance();
        LoginInfoDao dao = LoginInfoDao.getInstance(context);
        if (dao != null) {
            // The stored record combines user id, passport, express password and success flag with
            // the current time, and is also set as the session's login info.
            LoginInfo info = new LoginInfo("" + responseData.getUserId(),
                    responseData.getPassport(),
                    responseData.getExpressPwd(),
                    responseData.getSuccess() + "", new Date());
            session.setLoginInfo(info);
            dao.save(info);
            if (adapter != null && adapter.logins != null) {
                adapter.logins.clear();
                adapter.logins.addAll(dao.queryAll());
                adapter.notifyDataSetChanged();
            }
        }
        // The || short-circuits: when returning from a pending real-name check, authentication is
        // skipped. Otherwise authentication may open RealNameView and return false, and the
        // response is then cached for onStart.
        if (realExecution || authentication()) {
            CustomLogin login = new CustomLogin();
            login.setChannelId(responseData.getChannelId());
            login.setGameId(responseData.getGameId());
            login.setLoginToken(responseData.getLoginToken());
            login.setTime(responseData.getTime());
            login.setPlatformType("2");
            login.setUserId(responseData.getUserId());
            try {
                login.connect();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String loginJson = new Gson().toJson(login);
            // Cleared before reporting, so the next loginSuccess runs the real-name check again.
            realExecution = false;
            loginStateInfo.onLoginSuccess(loginJson);

            final SdkConfig config = SdkConfig.getInstance();
            try {
                MsgApiImpl msgApi = new MsgApiImpl();
                msgApi.loadMsgId(session.getAppId(), session.getUserId(), new CommonCallBack<ResponseMsgId>() {
                    @Override
                    protected void onSuccess(ResponseMsgId data) {
                        List server = data.getData();
                        List local = new ArrayList<>();
                        for (int i = 0; server != null && i < server.size(); i++)
                            local.add(server.get(i));
                        session.setReadMsgIds(MsgInfoDao.getInstance(context)
                                .filterByUser(local, SdkSession.getInstance().getUserId()));
                        SetList<Integer> types = session.getReadMsgIds();
                        // If the stored id set and the server list differ in size, for example 5
                        // server ids against 3 stored, msgCount becomes 1 and RoundView marks the
                        // message badge.
                        if (types != null)
                            if (local.size() - types.size() != 0) {
                                config.put("msgCount", 1);
                                RoundView.getInstance(context).setRoundMsg();
                            }
                    }

                    @Override
                    protected void onFail(String msg) {
                        showToast(msg);
                    }
                });
                RequestNews newsRequest = new RequestNews();
                newsRequest.setgId(SdkSession.getInstance().getAppId());
                NewsApiImpl api = new NewsApiImpl();
                api.loadNews(newsRequest, new CommonCallBack<ResponseNews>() {
                    @Override
                    protected void onSuccess(ResponseNews data) {
                        List<ResponseNews.DataBean> server = data.getData();
                        List<Integer> local = new ArrayList<>();
                        for (int i = 0; server != null && i < server.size(); i++)
                            local.add(server.get(i).getId());
                        session.setReadNewsIds(NewInfoDao.getInstance(context).filterByUser(local, SdkSession.getInstance().getUserId()));
                        SetList<Integer> types = session.getReadNewsIds();
                        // Same size comparison for news ids; a difference sets newsCount to 1 and
                        // updates the same RoundView badge.
                        if (types != null)
                            if (local.size() - types.size() != 0) {
                                config.put("newsCount", 1);
                                RoundView.getInstance(context).setRoundMsg();
                            }
                    }

                    @Override
                    protected void onFail(String msg) {
                        showToast(msg);
                    }
                });
            } catch (Exception e) {
                Log.e("LeWan", e.getMessage() + "----ErrorMsg");
            }
            // The activity is finished right after the requests start, without waiting for their
            // callbacks.
            activity.finish();
        } else {
            cacheLogin = responseData;
        }
    }

    /**
     * Returns true when real-name mode is 0 or below, or the session is already verified.
     * Otherwise it sets realExecution, opens RealNameView and returns false.
     */
    private boolean authentication() {
        boolean passed = false;
        if (SdkSession.getInstance().getRealNameMode() > 0) {
            realExecution = false;
            if (!SdkSession.getInstance().isRealNameVerified()) {
                realExecution = true;
                ViewManager.getInstance().show(RealNameView.class);
            } else {
                passed = true;
            }
        } else {
            passed = true;
        }
        return passed;
    }

    @Override
    public void onSuccess(String account, String password) {
        // Used by registration and by onStart's saved-user path. The user is set before the
        // password because of the text watcher.
        editUser.setText(account);
        editPassword.setText(password);
        sendLogin(account, password);
    }
}
