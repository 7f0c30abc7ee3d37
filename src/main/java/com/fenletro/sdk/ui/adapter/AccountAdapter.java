/*
 * Binds a list of AccountAdapterBean entries to grid cells, each showing an icon, a name and an
 * optional message badge. The layout id is looked up by name once, in the constructor. getView
 * reuses each recycled view's holder through the view tag. It skips binding while the parent
 * MiddleGridView reports that it is measuring, so the parent must be a MiddleGridView.
 * showMsgBadge only sets a flag on the bean, and the cell shows the badge the next time getView
 * runs for it.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletro.sdk.bean.dto.AccountAdapterBean;
import com.fenletro.sdk.ui.adapter.holder.AccountHolder;
import com.fenletro.sdk.ui.widget.MiddleGridView;
import com.fenletro.sdk.utils.FileUtil;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {

    private ArrayList<AccountAdapterBean> accounts;

    private Context context;

    private LayoutInflater inflater;

    private AccountHolder holder;

    private int layoutId;

    public AccountAdapter(ArrayList<AccountAdapterBean> list,Context ctx){
        accounts = list;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        layoutId = FileUtil.getResIdFromFileName(context,"layout","lewan_ac_item");

    }


    /**
     * Only sets the flag on the bean at this position and redraws nothing, so the caller must
     * trigger a refresh to show the badge. The position must be inside the list.
     */
    public void showMsgBadge(int position){
        if(accounts != null){
            accounts.get(position).setMsgVisibility(true);
        }
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return accounts.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = inflater.inflate(layoutId,parent,false);
            holder = new AccountHolder(context, convertView);
            convertView.setTag(holder);
        }
        // During a measure pass the view is returned without data. Casting parent means any other
        // parent type throws a ClassCastException here.
        if(!((MiddleGridView)parent).isOnMeasure){
            holder = (AccountHolder) convertView.getTag();
            AccountAdapterBean bean = accounts.get(position);
            holder.iconView.setImageResource(bean.getImgResId());
            holder.titleText.setText(bean.getAcName());


            // Both branches set visibility so a recycled cell that showed a badge for another
            // account is reset.
            if(bean.isMsgVisibility()){
                holder.msgView.setVisibility(View.VISIBLE);
            }else {
                holder.msgView.setVisibility(View.GONE);
            }


        }

        return convertView;
    }
}
