/*
 * Shows a pull-to-refresh list of news items for the current app and opens a detail page when one
 * is tapped. initData builds the list and adapter, seeding the read-id set from the session and
 * the text limit from SdkConfig. initContext then requests the first page; loadNews uses
 * newsService and newsAdapter from initData, so initData has to run first. Each response replaces
 * the list contents, ends the refresh and toggles the empty-state text. Tapping an unread item
 * records its id in memory and in NewInfoDao, hides its marker, and opens WebActivity on the
 * item's detail URL.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.api.NewsApi;
import com.fenletro.sdk.api.impl.NewsApiImpl;
import com.fenletro.sdk.bean.db.NewInfos;
import com.fenletro.sdk.bean.request.RequestNews;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseNews;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.NewInfoDao;
import com.fenletro.sdk.ui.activity.WebActivity;
import com.fenletro.sdk.ui.adapter.NewsAdapter;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.widget.MiddleGridView;
import com.fenletro.sdk.ui.widget.XListView;
import com.fenletro.sdk.utils.SetList;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GameNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, XListView.OnXScrollListener {

    // 控件
    private TextView emptyText;
    private XListView newsListView;

    // 数据
    private SetList<Integer> readNewsIds; //本地已经阅读过的新闻的id
    /**
     * Never changed in this class, so every load, refresh included, asks for start "1".
     */
    private int page = 1;
    /**
     * clearNewsList empties this same list rather than creating a new one, so the list handed to
     * NewsAdapter is the one refilled by each response.
     */
    private List<ResponseNews.DataBean> newsList;
    private NewsApi newsService;

    // 适配器
    private NewsAdapter newsAdapter;

    // 构造
    public GameNewsFragment(Context context) {
        super(context);
    }

    /** For the framework, which recreates a fragment from its class. */
    public GameNewsFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_news_fragment");
    }

    @Override
    protected void initViews(View parent) {
        newsListView = (XListView) parent.findViewById(getResId("id", "newsList"));
        emptyText = (TextView) parent.findViewById(getResId("id", "tv_string_null"));
    }

    @Override
    protected void initData() {
        newsService = new NewsApiImpl();

        clearNewsList();
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // When the session has no set, a new empty one is used here and is not stored back into
        // the session.
        readNewsIds = SdkSession.getInstance().getReadNewsIds();
        if (readNewsIds == null) {
            readNewsIds = new SetList<>();
        }
        // Falls back to 0 when "newMaxLength" is absent; a present value must be an Integer or the
        // cast throws ClassCastException.
        newsAdapter = new NewsAdapter(context, newsList, readNewsIds, sdkConfig.getValue("newMaxLength") == null ? 0 : ((Integer) sdkConfig.getValue("newMaxLength")).intValue());
        newsListView.setAdapter(newsAdapter);
    }

    @Override
    protected void bindListeners() {
        newsListView.setOnItemClickListener(this);
        newsListView.setXListViewListener(this);
        newsListView.setOnScrollListener(this);
    }

    @Override
    protected void initContext(Context context) {
        loadNews(page);
    }

    private void loadNews(int page) {
        final RequestNews requestNews = new RequestNews();
        // Requests 15 items starting at the page number, sent as strings.
        requestNews.setSize("15");
        requestNews.setStart("" + page);
        requestNews.setgId(SdkSession.getInstance().getAppId());

        CommonCallBack serverCallBack = new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent response) {
                showNews((ResponseNews) response);
            }

            protected void showNews(ResponseNews responseNews) {
                // Clearing before adding makes each response replace what was shown instead of
                // appending to it.
                clearNewsList();
                // A null data list leaves newsList empty, so onCompleted shows the empty text.
                if (responseNews.getData() != null)
                    newsList.addAll(responseNews.getData());
                newsAdapter.notifyDataSetChanged();
                newsListView.stopRefresh();
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
                newsListView.stopRefresh();
            }

            @Override
            public void onCompleted() {
                hideLoading();
                // Runs after both success and failure, so a failed first load also shows the empty
                // text.
                if (newsList == null || newsList.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }
        };
        showLoading();
        newsService.loadNews(requestNews, serverCallBack);
    }

    private void clearNewsList() {
        if (newsList == null)
            newsList = new ArrayList<>();
        newsList.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only ids not yet in readNewsIds are saved, so reopening an item does not add a second
        // database row.
        if (readNewsIds != null) {
            // id is the row id, narrowed to int to match the stored Integer ids. The adapter
            // index is one less than the list position.
            if (!readNewsIds.contains((int) id)) {//具体的点击一项
                NewInfoDao newInfoDao = NewInfoDao.getInstance(context);
                ResponseNews.DataBean news = newsAdapter.getNews(position - 1);
                readNewsIds.add(Integer.valueOf(news.getId()));
                newInfoDao.save(new NewInfos(news.getId(), "" + news.getGameId(), SdkSession.getInstance().getUserId()));
                v.findViewById(getResId("id", "view_news_msg")).setVisibility(View.GONE);
            }
            // For a row id of 42 the URL is ApiServer.COMMON.path followed by
            // "article/news/detail.html?id=42".
            String url = ApiClient.ApiServer.COMMON.path + "article/news/detail.html?id=" + id;
            Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
            intent.putExtra("param_url", url);
            intent.putExtra("param_mode", 1);
            intent.putExtra("loadUrlTime", System.currentTimeMillis());
            intent.putExtra("jsBaseName", "gameNews");
            intent.putExtra("jsBaseType", 2);
            activity.startActivity(intent);
            activity.overridePendingTransition(getResId("anim", "fade_in"), getResId("anim", "fade_out"));
            onStop();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // xListView
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        // Pull-to-refresh and onDownRefresh both reload the same first page.
        loadNews(page);
    }

    /**
     * Left empty, so scrolling to the end never asks for a further page.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDownRefresh(int position) {
        loadNews(page);
    }

    @Override
    public void onXScrolling(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        MiddleGridView.loadSign = true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // scroll listener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
