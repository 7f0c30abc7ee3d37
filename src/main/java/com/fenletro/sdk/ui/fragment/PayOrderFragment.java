/*
 * Lists the player's payment orders in pages of 15 and offers a customer-service phone link. A
 * single RequestOrder is built on the first load from SdkSession's app id, passport and MD5
 * password, and only its start value changes on later pages. initData and onRefresh clear the list
 * and load page 1, while onDownRefresh appends the next page. Each reply is added to orderList,
 * and the empty layout is shown while the list stays empty.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenletro.sdk.api.impl.OrderApiImpl;
import com.fenletro.sdk.bean.request.RequestOrder;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseOrder;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.adapter.OrderAdapter;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PayOrderFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private RelativeLayout orderMsgLayout; //底部提示
    private XListView orderListView;
    private OrderAdapter orderAdapter;
    private List<ResponseOrder.DataBean> orderList;
    private TextView kefuLinkText;
    private RelativeLayout emptyLayout;
    private int currentPage = 1;
    /**
     * Built lazily in loadOrders and reused, so the session values it copies are the ones present
     * at the first load.
     */
    private RequestOrder orderRequest;

    public PayOrderFragment(Context context) {
        super(context);
    }

    /** For the framework, which recreates a fragment from its class. */
    public PayOrderFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_order_fragment");
    }

    @Override
    protected void initViews(View view) {
        orderMsgLayout = (RelativeLayout) view.findViewById(getResId("id", "order_msg"));
        kefuLinkText = (TextView) view.findViewById(getResId("id", "order_link_kf"));
        orderListView = (XListView) view.findViewById(getResId("id", "order_list"));
        emptyLayout = (RelativeLayout) view.findViewById(getResId("id", "order_null"));
        // Hidden at start; the same layout is handed to OrderAdapter.
        orderMsgLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        orderList = new ArrayList<>();
        orderAdapter = new OrderAdapter(orderList, context, orderMsgLayout);
        orderListView.setAdapter(orderAdapter);
        // Rebuilds the list and adapter only when orderList is null; since initData has just
        // created both, nothing is rebuilt here.
        ensureAdapter();
        orderList.clear();
        currentPage = 1;
        loadOrders(1);
    }

    private void loadOrders(int page) {
        if (orderRequest == null) {
            orderRequest = new RequestOrder();
            SdkSession session = SdkSession.getInstance();
            orderRequest.setGameId(session.getAppId());
            orderRequest.setPassport(session.getPassport());
            orderRequest.setPassword(session.getPasswordMd5());
            orderRequest.setSize("15");
        }
        showLoading();
        // The page number is sent as start; for example, loadOrders(3) sends start 3 with size 15.
        orderRequest.setStart(page + "");
        new OrderApiImpl().queryOrder(orderRequest, new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent entity) {
                handleOrders((ResponseOrder) entity);
            }

            protected void handleOrders(ResponseOrder orderResponse) {
                // Rows are appended, so a full reload depends on the caller clearing orderList
                // first, as initData and onRefresh do.
                orderList.addAll(orderResponse.getData());
                orderAdapter.notifyDataSetChanged();
                orderListView.stopRefresh();
                hideLoading();
                if (null != orderList && !orderList.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                orderListView.stopRefresh();
                hideLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        });
    }

    /**
     * Recreates the list and the adapter only when orderList is null; otherwise it changes
     * nothing.
     */
    private void ensureAdapter() {
        if (orderList == null) {
            orderList = new ArrayList<>();
            orderAdapter = new OrderAdapter(orderList, context, orderMsgLayout);
            orderListView.setAdapter(orderAdapter);
        }
    }

    @Override
    protected void bindListeners() {
        kefuLinkText.setOnClickListener(this);
        orderListView.setXListViewListener(this);
    }

    @Override
    protected void initContext(Context context) {

    }

    @Override
    public void onClick(View v) {
        if (v == kefuLinkText) {
            // The number comes from the lw_kefu_phone_call string resource and is turned into a
            // tel: URI.
            Uri telphone = Uri.parse("tel:" + getResources().getString(getResId("string", "lw_kefu_phone_call")));
            Intent intent = new Intent(Intent.ACTION_CALL, telphone);
            try {
                getActivity().startActivity(intent);
            } catch (SecurityException e) {
                // no CALL_PHONE permission: the dialer opens with the number
                getActivity().startActivity(new Intent(Intent.ACTION_DIAL, telphone));
            }
        }
    }

    @Override
    public void onRefresh() {
        ensureAdapter();
        // The list is emptied at once, before the reply arrives, and paging starts again from page
        // 1.
        orderList.clear();
        currentPage = 1;
        loadOrders(1);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDownRefresh(int position) {
        // With currentPage 2, a position of 30 or more requests page 3; smaller positions request
        // nothing.
        if (position >= currentPage * 15) {
            ensureAdapter();
            loadOrders(++currentPage);
        }
    }
}
