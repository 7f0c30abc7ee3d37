/*
 * Shows a grid menu of account actions and opens the screen each entry leads to. refreshMenu
 * rebuilds the entry list from session state and, when a passport is set, requests message ids and
 * news from the server. Each reply compares the server's item count with the size of the matching
 * locally read id set; when the server has more, it badges the entry, puts a dot on tab 1 of the
 * activity's SlidingTabLayout and records counts in SdkConfig. onItemClick turns a tap into a
 * tagged UserCenterFragment shown over the activity, or into a logout. The grid's layout callback,
 * transformLayout, runs refreshMenu again.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenletro.sdk.api.impl.MsgApiImpl;
import com.fenletro.sdk.api.impl.NewsApiImpl;
import com.fenletro.sdk.bean.dto.AccountAdapterBean;
import com.fenletro.sdk.bean.request.RequestMsg;
import com.fenletro.sdk.bean.request.RequestNews;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseMsgId;
import com.fenletro.sdk.bean.response.ResponseNews;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.adapter.AccountAdapter;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.listener.IReplaceLogin;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.ui.widget.MiddleGridView;
import com.fenletro.sdk.ui.widget.RoundView;
import com.fenletro.sdk.ui.widget.SlidingTabLayout;
import com.fenletro.sdk.utils.DensityUtil;
import com.fenletro.sdk.utils.OtherUtils;
import com.fenletro.sdk.utils.SetList;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AccountFragment extends BaseFragment implements AdapterView.OnItemClickListener, MiddleGridView.GridViewLayoutListener {


    /**
     * Bound in initViews; bindListeners then attaches this fragment as both its item-click and its
     * layout listener.
     */
    public MiddleGridView gridView;

    /**
     * Menu entries in display order; the number passed as each bean's last argument matches the
     * case numbers onItemClick switches on.
     */
    private ArrayList<AccountAdapterBean> accountList;
    private AccountAdapter adapter;

    /**
     * Assigned in refreshMenu before either request starts, so the response callbacks that write
     * badge counts into it see a non-null store.
     */
    private SdkConfig configStore;

    /**
     * Keeps the given context at once; the no-arg constructor below leaves context to be filled in
     * by BaseFragment.onAttach.
     */
    public AccountFragment(Context context) {
        super(context);
    }

    public AccountFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout","lewan_ac_fragment");
    }

    @Override
    protected void initViews(View view) {
        gridView=(MiddleGridView) view.findViewById(getResId("id","gv_ac_view"));
        gridView.setVerticalScrollBarEnabled(false);
        // Landscape gets four columns; portrait keeps the layout's column count and gets 30dp of
        // padding on every side instead.
        if (!OtherUtils.isScreenOriatationPortrait(context)) {
            gridView.setNumColumns(4);
        }else {
            int padding=DensityUtil.dip2px(context,30);
            gridView.setPadding(padding,padding,padding,padding);
        }
    }

    @Override
    protected void initContext(Context context) {

    }

    @Override
    protected void initData() {
        // initData runs from BaseFragment.onCreateView, after initViews, so gridView is already
        // bound when the adapter is attached.
        accountList=new ArrayList<>();
        // The adapter is built only once per fragment instance; a later view creation keeps the
        // existing adapter.
        if (adapter==null) {
            adapter = new AccountAdapter(accountList, context);
            gridView.setAdapter(adapter);
        }
        refreshMenu();
    }

    /**
     * Rebuilds the menu and restarts badge checks; called on first data load and again from
     * transformLayout.
     */
    public void refreshMenu() {
        RequestMsg requestBody = new RequestMsg();
        requestBody.setGameId(SdkSession.getInstance().getAppId());

        RequestNews requestNews = new RequestNews();
        requestNews.setgId(SdkSession.getInstance().getAppId());

        configStore = SdkConfig.getInstance();

        if (accountList==null){
            accountList=new ArrayList<>();
        }
        accountList.clear();
        // Entries 0 to 3 are always listed, so the badge positions 2 and 3 used in the callbacks
        // refer to messages and news.
        accountList.add(new AccountAdapterBean("修改密码", getResId("drawable","user_modifypwd"), 0));
        accountList.add(new AccountAdapterBean("绑定手机", getResId("drawable","user_bindphone"), 1));
        accountList.add(new AccountAdapterBean(false,"我的消息", getResId("drawable","user_mymsg"), 2));
        accountList.add(new AccountAdapterBean(false,"游戏资讯", getResId("drawable","user_gamenews"), 3));
        // The order entry appears only when the session's history-order value is exactly 1.
        if (SdkSession.getInstance().getHistoryOrder() == 1)
            accountList.add(new AccountAdapterBean("我的订单", getResId("drawable","user_order"), 4));
        // The logout entry needs both a passport and the replace-login flag.
        if (!TextUtils.isEmpty(SdkSession.getInstance().getPassport()) && SdkSession.getInstance().isReplaceLogin())
            accountList.add(new AccountAdapterBean("注销登录",getResId("drawable","lw_switch_login"),5));
        // Clears the round message indicator first; each successful reply below calls setRoundMsg
        // again once its badge state is decided.
        RoundView.getInstance(context).setRoundMsg(View.GONE);
        // Without a passport, the menu stays static and no badge requests are made.
        if (!TextUtils.isEmpty(SdkSession.getInstance().getPassport())){
            // The tab layout belongs to the hosting activity and may be absent, so every use is
            // null-checked; it is final so both callbacks can reach it.
            final SlidingTabLayout slidingTabLayout = (SlidingTabLayout) activity.findViewById(getResId("id","tb_layout"));
            if (slidingTabLayout != null){
                // Hides the tab 1 dot before the replies arrive, so it shows again only if one of
                // them finds more items on the server.
                slidingTabLayout.hideMsg(1);
            }
            try {
                final String roleName = SdkSession.getInstance().getUserId();
                // The session's user id is sent as the second argument of the message-id request.
                new MsgApiImpl().loadMsgId(SdkSession.getInstance().getAppId(), roleName, new CommonCallBack() {

                    @Override
                    protected void onSuccess(BaseResponseParent responseParent) {
                        handleMsgResponse((ResponseMsgId) responseParent);
                    }

                    protected void handleMsgResponse(ResponseMsgId responseMsgId) {
                        // When data is null the whole reply is ignored and the badge and indicator
                        // stay as set above.
                        List data = responseMsgId.getData();
                        List curListId = new ArrayList<>();
                        if (data != null){
                            for (int i = 0; i < data.size(); i++) {
                                curListId.add(data.get(i));
                            }

                            // Show a badge when the server reports more items than are stored locally
                            boolean serverHasMore = false;
                            // Only sizes are compared, not ids: with 5 ids from the server and 3
                            // stored as read, serverHasMore becomes true; with 5 and 5, or with no
                            // stored set, it stays false.
                            SetList<Integer> readMsgIds = SdkSession.getInstance().getReadMsgIds();
                            if (readMsgIds != null){
                                if (readMsgIds.size()<curListId.size()){
                                    serverHasMore = true;
                                }
                            }
                            // Stores the server's message count whether or not a badge is shown.
                            configStore.put("msgMaxLength",data.size());

                            if (serverHasMore){
                                adapter.showMsgBadge(2);
                                if (slidingTabLayout != null){
                                    slidingTabLayout.showDot(1);
                                }
                                // msgCount is 1 when a badge is shown and null otherwise;
                                // newsCount below follows the same rule.
                                configStore.put("msgCount",1);
                            }else {
                                configStore.put("msgCount",null);
                            }
                            RoundView.getInstance(context).setRoundMsg();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // Failures are logged and shown to the user; the badge stays hidden.
                        Log.v("LeWan", errorMsg + "");
                        showToast(errorMsg);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
                // Runs alongside the message request; either reply may arrive first, and both only
                // ever turn the tab dot on, so their order does not matter.
                new NewsApiImpl().loadNews(requestNews,new CommonCallBack() {

                    @Override
                    protected void onSuccess(BaseResponseParent responseParent) {
                        handleNewsResponse((ResponseNews) responseParent);
                    }

                    protected void handleNewsResponse(ResponseNews newsResponse) {
                        List<ResponseNews.DataBean> data = newsResponse.getData();
                        List<Integer> curListId = new ArrayList<>();
                        if (data != null){
                            for (int i = 0; i < data.size(); i++) {
                                // Collects the news ids from each item; as with messages, only the
                                // count is compared below.
                                curListId.add(data.get(i).getId());
                            }

                            boolean serverHasMore = false;
                            SetList<Integer> readNewsIds = SdkSession.getInstance().getReadNewsIds();
                            if (readNewsIds != null){
                                if (readNewsIds.size()<curListId.size()){
                                    serverHasMore = true;
                                }
                            }
                            // Stores the server's news count whether or not a badge is shown.
                            configStore.put("newMaxLength",data.size());

                            if (accountList == null){
                                accountList = new ArrayList<>();
                            }

                            if (serverHasMore){
                                adapter.showMsgBadge(3);
                                if (slidingTabLayout != null){
                                    slidingTabLayout.showDot(1);
                                }
                                configStore.put("newsCount",1);
                            }else {
                                configStore.put("newsCount",null);
                            }
                            RoundView.getInstance(context).setRoundMsg();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        Log.v("LeWan", errorMsg + "");
                        showToast(errorMsg);
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while the two requests are being started; failures
                // reported later go to the callbacks' onFail.
                Log.e("LeWan", e.getMessage() + "----ErrorMsg");
            }
        }
    }

    @Override
    protected void bindListeners() {
        gridView.setOnItemClickListener(this);
        gridView.setGvLayoutListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a passport no entry opens; any tap shows the icon dialog instead.
        if (TextUtils.isEmpty(SdkSession.getInstance().getPassport())){
            showIconDialog();
        }else {
            Fragment curFragment;
            String curTag;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The cases use the same numbers refreshMenu gives the entries; an unknown id returns
            // without opening anything.
            switch ((int) id) {
                case 0://修改密码
                    // Changing the password requires a bound mobile number; otherwise the user is
                    // told to bind one and nothing opens.
                    if (TextUtils.isEmpty(SdkSession.getInstance().getMobile())) {
                        showToast("请先绑定手机");
                        return;
                    } else {
                        curFragment = fragmentManager.findFragmentByTag("MODIFY_PWD");
                        curTag = "MODIFY_PWD";
                    }
                    break;
                case 1://绑定手机
                    curFragment = fragmentManager.findFragmentByTag("BIND_PHONE");
                    curTag = "BIND_PHONE";
                    break;
                case 2://我的消息
                    curFragment = fragmentManager.findFragmentByTag("MY_MSG");
                    curTag = "MY_MSG";
                    break;
                case 3://游戏资讯
                    curFragment = fragmentManager.findFragmentByTag("GAME_NEWS");
                    curTag = "GAME_NEWS";
                    break;
                case 4://我的订单
                    curFragment = fragmentManager.findFragmentByTag("PAY_ORDER");
                    curTag = "PAY_ORDER";
                    break;
                case 5://注销登录
                    // Logout happens only when a replace-login listener is registered; the session
                    // is reset and the activity finished before the listener is told of success.
                    IReplaceLogin replaceLogin = LwService.getInstance().getReplaceLogin();
                    if (replaceLogin != null) {
                        SdkSession.getInstance().reset();
                        RoundView.getInstance(context).roundMsgClear();
                        activity.finish();
                        replaceLogin.onSuccess();
                    }
                    return;
                default:
                    return;
            }

            // Reuses a fragment already registered under the tag; otherwise adds a new
            // UserCenterFragment under that tag and puts it on the back stack so Back removes it.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (curFragment == null) {
                BaseFragment baseFragment=new UserCenterFragment(activity);
                curFragment = baseFragment;
                fragmentTransaction.addToBackStack(curTag);
                fragmentTransaction.add(getResId("id","layout_fragment"), baseFragment, curTag).commit();
            }else {
                fragmentTransaction.show(curFragment).commit();
            }
            ((BaseFragment)curFragment).position = (int) id;
            // The fragment container is made visible on every open, whether the fragment was new
            // or only shown again.
            activity.findViewById(getResId("id","layout_fragment")).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void transformLayout() {
        // Rebuilds the menu, then clears the grid's shared loadSign flag.
        refreshMenu();
        MiddleGridView.loadSign = false;
    }
}
