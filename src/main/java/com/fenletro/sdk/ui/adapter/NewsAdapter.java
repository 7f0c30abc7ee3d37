/*
 * Shows news rows with a title, a creation date and an unread dot. A row shows the dot only when
 * its position is below markLimit and its id is not in readIds. Recycled views are reused through
 * the holder in the view tag. getItem delegates to getNews. Unlike the message list's check,
 * isRead here calls readIds.size() directly, so readIds must be non-null whenever a row inside the
 * mark range is bound.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletro.sdk.bean.response.ResponseNews;
import com.fenletro.sdk.ui.adapter.holder.NewsHolder;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.SetList;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context context;

    private List<ResponseNews.DataBean> news;

    private NewsHolder holder;

    private LayoutInflater inflater;

    /** 已读插件消息id集合 */
    private SetList<Integer> readIds;

    /** 标记上限 */
    private int markLimit;

    public NewsAdapter(Context context, List<ResponseNews.DataBean> news,SetList<Integer> readIds,int markLimit) {
        this.context = context;
        this.news = news;
        inflater = LayoutInflater.from(context);
        this.readIds = readIds;
        this.markLimit = markLimit;
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    public ResponseNews.DataBean getNews(int position){
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return news.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            convertView = inflater.inflate(FileUtil.getResIdFromFileName(context,"layout","lewan_news_item"),parent,false);

            holder = new NewsHolder(context,convertView);
            convertView.setTag(holder);
        }

        holder = (NewsHolder) convertView.getTag();

        ResponseNews.DataBean bean = news.get(position);

        // Appending an empty string makes a null title or date show as "null" instead of passing
        // null to setText.
        holder.titleText.setText(bean.getTitle() + "");

        holder.timeText.setText(bean.getCreateDate() + "");

        //判断是否在标记范围内
        if(position < markLimit){

            // For example, with markLimit 5, the news at position 2 shows the dot unless its id is
            // in readIds. Position 5 and beyond never shows it.
            if(!isRead(bean.getId())){

                holder.msgView.setVisibility(View.VISIBLE);
            }else{

                holder.msgView.setVisibility(View.GONE);
            }


        }else{
            // Rows outside the mark range are hidden explicitly, because a recycled view may have
            // shown the dot before.
            holder.msgView.setVisibility(View.GONE);
        }




        return convertView;
    }

    /**
     * 判断消息是否已读
     * @param id
     * @return
     */
    private boolean isRead(int id){
        boolean isRead = false;

        // Scans every read id until it finds a match. The int id forces unboxing, so the
        // comparison is by value.
        for(int i = 0;i < readIds.size();i++){
            if(readIds.get(i) == id){
                isRead = true;
                break;
            }
        }


        return isRead;
    }
}
