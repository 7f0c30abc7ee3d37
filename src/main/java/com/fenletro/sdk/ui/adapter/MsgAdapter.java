/*
 * Shows message rows with a creation date, a title and an unread dot. The dot can only appear in
 * the first markLimit rows, and only when the message id is not in readIds, the caller's list of
 * read ids. Recycled views are reused through the holder in their tag. getItem delegates to
 * getBean, which returns the typed bean.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletro.sdk.bean.response.ResponseMsg;
import com.fenletro.sdk.ui.adapter.holder.MessageHolder;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.SetList;

import java.util.List;

public class MsgAdapter extends BaseAdapter {


    private Context context;

    private List<ResponseMsg.DataBean> messages;

    private MessageHolder holder;

    private LayoutInflater inflater;

    /** 已读插件消息id集合 */
    private SetList<Integer> readIds;

    /** 标记上限 */
    private int markLimit;


    /**
     * readIds and markLimit are kept as given, so changes the caller makes to readIds show up on
     * the next bind.
     */
    public MsgAdapter(Context context, List<ResponseMsg.DataBean> messages,SetList<Integer> readIds,int markLimit) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        this.readIds = readIds;
        this.markLimit = markLimit;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public ResponseMsg.DataBean getBean(int position){
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            convertView = inflater.inflate(FileUtil.getResIdFromFileName(context,"layout","lewan_msg_item"),parent,false);
            holder = new MessageHolder(context,convertView);

            convertView.setTag(holder);
        }
        holder = (MessageHolder) convertView.getTag();
        ResponseMsg.DataBean bean = messages.get(position);
        holder.timeText.setText(bean.getCreateDate());
        holder.nameText.setText(bean.getTitle());
        //判断是否在标记范围内
        if(position < markLimit){

            if(!isRead(bean.getId())){

                // Both branches set visibility, which clears any dot left on a recycled row.
                holder.msgView.setVisibility(View.VISIBLE);
            }else {

                holder.msgView.setVisibility(View.GONE);
            }

        }else {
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
        // A linear scan that stops at the first match. A null readIds counts as nothing read, so
        // the dot shows.
        boolean isRead = false;
        //遍历已读消息集合
        for(int i = 0;readIds != null && i < readIds.size();i++){
            // The int operand forces the stored Integer to unbox, so ids are compared by value,
            // not by reference.
            if(readIds.get(i) == id){
                isRead = true;
                break;
            }
        }
        return isRead;
    }
}
