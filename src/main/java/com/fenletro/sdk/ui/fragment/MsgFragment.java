/*
 * Shows the player's messages as a paged list of 15 per page, and opens a dialog with one
 * message's details when a row is tapped. loadFirstPage replaces the list when its reply arrives,
 * loadPage appends to it, and onDownRefresh requests the next page once the scroll position
 * reaches the number of rows loaded so far. Read message ids come from SdkSession and are shared
 * with MsgAdapter; a tap adds the id to that set, saves it through MsgInfoDao and then fetches the
 * detail. Every server call shows the loading indicator and hides it in onCompleted.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenletro.sdk.api.MsgApi;
import com.fenletro.sdk.api.impl.MsgApiImpl;
import com.fenletro.sdk.bean.db.MsgInfos;
import com.fenletro.sdk.bean.request.RequestMsg;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseMsg;
import com.fenletro.sdk.bean.response.ResponseMsgDetail;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.MsgInfoDao;
import com.fenletro.sdk.ui.adapter.MsgAdapter;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.callback.LwObserver;
import com.fenletro.sdk.ui.widget.MiddleGridView;
import com.fenletro.sdk.ui.widget.XListView;
import com.fenletro.sdk.utils.SetList;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MsgFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private MsgApi msgApi;

    /**
     * Number of the last page requested; loadFirstPage resets it to 1 and onDownRefresh raises it
     * by one per extra page.
     */
    private int currentPage=1;

    private XListView msgListView;
    private MsgAdapter msgAdapter;
    private List<ResponseMsg.DataBean> msgList;
    private AlertDialog detailDialog;
    private AlertDialog.Builder dialogBuilder;
    private View detailView;
    private TextView detailDateText;
    private TextView detailContentText;
    private TextView emptyView;
    /**
     * Shared with MsgAdapter, which receives the same object, so ids added on tap affect the rows
     * it draws afterwards.
     */
    private SetList<Integer> readMsgIds;

    public MsgFragment(Context context) {
        super(context);
        }

    /** For the framework, which recreates a fragment from its class. */
    public MsgFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_msg_fragment");
        }

    @Override
    protected void initViews(View view) {
        dialogBuilder = new AlertDialog.Builder(context);
        // Inflated once and reused by every detail dialog; showDetail only rewrites its two text
        // views.
        detailView = LayoutInflater.from(context).inflate(getResId("layout", "lewan_msg_item_detail"), container, false);
        detailDateText = (TextView) detailView.findViewById(getResId("id", "msg_item_date"));
        detailContentText = (TextView) detailView.findViewById(getResId("id", "msg_item_detail"));
        emptyView = (TextView) view.findViewById(getResId("id", "tv_string_null"));
        msgListView = (XListView) view.findViewById(getResId("id", "msg_list"));
        }

    @Override
    protected void initData() {
        msgApi = new MsgApiImpl();
        resetList();
        SdkConfig sdkConfig = SdkConfig.getInstance();
        readMsgIds = SdkSession.getInstance().getReadMsgIds();
        if (readMsgIds == null) {
            // When the session has no set, this new one stays local to the fragment and is not
            // stored back into SdkSession.
            readMsgIds = new SetList<>();
            }
        // The config value is cast to int and falls back to 0 when msgMaxLength is not set.
        msgAdapter = new MsgAdapter(context, msgList, readMsgIds, sdkConfig.get("msgMaxLength") == null ? 0 : (int) sdkConfig.get("msgMaxLength"));
        msgListView.setAdapter(msgAdapter);
        //初始化刷新第一页
        loadFirstPage();
        }

    private void loadFirstPage() {
        RequestMsg requestMsg = new RequestMsg();
        currentPage = 1;
        // The page number itself is sent as start, together with a page size of 15.
        requestMsg.setStart(currentPage + "");
        requestMsg.setSize("15");
        requestMsg.setGameId(SdkSession.getInstance().getAppId());
        requestMsg.setUserId(SdkSession.getInstance().getUserId());
        showLoading();
        msgApi.loadMsg(requestMsg, new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent entity) {
                handleFirstPage((ResponseMsg) entity);
                }

            protected void handleFirstPage(ResponseMsg msgResponse) {
                // The old rows stay on screen until a reply arrives; they are cleared only on
                // success.
                resetList();
                if (msgResponse.getData() != null) {
                    msgList.addAll(msgResponse.getData());
                    }
                msgAdapter.notifyDataSetChanged();
                msgListView.stopRefresh();
                }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                msgListView.stopRefresh();
                }

            @Override
            public void onCompleted() {
                hideLoading();
                // Runs after both success and failure, so the empty view follows whatever msgList
                // holds at that point.
                if (null != msgList && !msgList.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    } else {
                    emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    /**
     * Appends the rows of the given page without clearing; the caller must already have advanced
     * currentPage.
     */
    private void loadPage(final int page) {
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setStart(page + "");
        requestMsg.setSize("15");
        requestMsg.setGameId(SdkSession.getInstance().getAppId());
        requestMsg.setUserId(SdkSession.getInstance().getUserId());
        showLoading();
        msgApi.loadMsg(requestMsg, new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent entity) {
                handlePage((ResponseMsg) entity);
                }

            protected void handlePage(ResponseMsg msgResponse) {
                if (msgResponse.getData() != null) {
                    msgList.addAll(msgResponse.getData());
                    }
                msgAdapter.notifyDataSetChanged();
                hideLoading();
                }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideLoading();
                }

            @Override
            public void onCompleted() {
                hideLoading();
                }
            });
        }

    /**
     * Creates the list on first use and empties it otherwise, keeping the same list object the
     * adapter already holds.
     */
    private void resetList() {
        if (msgList == null) {
            msgList = new ArrayList<>();
            }
        msgList.clear();
        }

    @Override
    protected void bindListeners() {
        msgListView.setOnItemClickListener(this);
        msgListView.setXListViewListener(this);
        }

    @Override
    protected void initContext(Context context) {
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (readMsgIds != null) {
            if (!readMsgIds.contains((int) id)) {
                MsgInfoDao cache = MsgInfoDao.getInstance(context);
                // The list position is one more than the adapter index, so position 1 maps to the
                // adapter's first bean.
                ResponseMsg.DataBean bean = msgAdapter.getBean(position - 1);
                readMsgIds.add(bean.getId());
                cache.save(new MsgInfos(bean.getId(), bean.getGameId() + "", SdkSession.getInstance().getUserId()));
                view.findViewById(getResId("id", "view_msg")).setVisibility(View.GONE);
                }
            // The detail is fetched for every tap, whether or not the message was already marked
            // as read.
            loadDetail(String.valueOf(id), position);
            }
        }

    private void loadDetail(String msgId, final int position) {
        showLoading();
        msgApi.loadMsgDetail(msgId, new LwObserver() {
            @Override
            public void execute(BaseResponseParent entity) {
                handleDetail((ResponseMsgDetail) entity);
                }

            @Override
            protected void errorOutput(String msg) {
                Log.v("LeWan", msg + "");
                showToast(msg);
                }

            public void handleDetail(ResponseMsgDetail resp) {
                showDetail(resp);
                }

            @Override
            public void onCompleted() {
                hideLoading();
                }
            });
        }

    /**
     * A null reply shows nothing; otherwise one dialog is built on first use and reused, and each
     * call refills the shared detail view and the title before showing it.
     */
    private void showDetail(ResponseMsgDetail detailResp) {
        if (detailResp != null) {
            ResponseMsgDetail.DataBean bean = detailResp.getData();
            if (detailDialog == null) {
                if (dialogBuilder == null) {
                    dialogBuilder = new AlertDialog.Builder(context);
                    }
                detailDialog = dialogBuilder.setIcon(getResId("drawable", "lewan_logo")).setPositiveButton("确定", null).create();
                }

            detailDateText.setText(bean.getCreateDate());
            detailContentText.setText(bean.getContent());
            detailDialog.setTitle(bean.getTitle());
            detailDialog.setView(detailView);
            detailDialog.setCanceledOnTouchOutside(false);
            detailDialog.show();
            }
        }

    @Override
    public void onRefresh() {
        loadFirstPage();
        }

    @Override
    public void onLoadMore() {
        }

    @Override
    public void onDownRefresh(int position) {
        // With currentPage 1, a position of 15 or more requests page 2; after that the next
        // request needs a position of 30, and so on.
        if (position >= currentPage * 15) {
            loadPage(++currentPage);
            }
        }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the static MiddleGridView.loadSign flag when this screen detaches.
        MiddleGridView.loadSign = true;
        }
    }
