/*
 * Lists saved logins, each row showing a code and a delete button. A null or empty list is
 * replaced by a single blank LoginInfo, so the count becomes 1 and that row shows the no-data hint
 * instead of the item layout. The empty flag is fixed in the constructor and is not updated when
 * the list changes later. Every delete button shares one listener and carries a "user_id-position"
 * tag.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.ui.adapter.holder.NumberHolder;
import com.fenletro.sdk.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class NumberAdapter extends BaseAdapter {

    private Context context;

    private boolean empty = false;

    public List<LoginInfo> logins;

    private LayoutInflater inflater;

    private NumberHolder holder;

    private View.OnClickListener clickListener;


    public NumberAdapter(Context context, List<LoginInfo> logins,View.OnClickListener listener) {
        this.context = context;
        this.logins = logins;
        // The application context is used for inflation and the holder, so they do not hold onto
        // the caller's context.
        inflater = LayoutInflater.from(context.getApplicationContext());
        clickListener = listener;
        //1.判断集合是否为空 或者空
        empty = ((logins == null || logins.isEmpty()));

        if(empty){
            if (logins == null) {
                this.logins = new ArrayList<LoginInfo>();
            }
            // For an empty non-null list, the placeholder is added to the caller's own list
            // object, so the caller sees it too.
            this.logins.add(new LoginInfo());
        }

    }

    @Override
    public int getCount() {
        return logins == null ? 0 : logins.size();
    }

    @Override
    public Object getItem(int position) {
        return logins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched before inflation. In the empty case it is the blank placeholder and is not
        // displayed.
        LoginInfo logInfo = logins.get(position);
        if(convertView == null){

            convertView = inflater.inflate(FileUtil.getResIdFromFileName(context,"layout","lewan_number_item"),parent,false);
            holder = new NumberHolder(context.getApplicationContext(),convertView);

            convertView.setTag(holder);
        }
        //1.判断数据源是否是null或者空集合
        if(empty){
            //2.显示没有数据提示框
            holder.nullText.setVisibility(View.VISIBLE);
            //3.隐藏布局
            holder.itemLayout.setVisibility(View.GONE);
        }else {
            //3.显示条目
            holder = (NumberHolder) convertView.getTag();

            holder.numberText.setText(logInfo.code);

            // For example, user_id 42 at position 0 gives "42-0", so a listener can split at the
            // hyphen to get both the user and the row.
            holder.deleteButton.setTag(logInfo.user_id + "-" + position);

            holder.deleteButton.setOnClickListener(clickListener);


            //4.隐藏没有数据提示框
            holder.nullText.setVisibility(View.GONE);
            //5.显示条目布局
            holder.itemLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
