/*
 * Binds gift entries to rows that show a remote logo, a name and a get button. getView reuses each
 * recycled view's holder through its tag and loads the logo URL into the icon with Glide. Every
 * row's button shares the single listener passed to the constructor. Each button is tagged with
 * its row position, so the listener can read the tag to find the gift that was tapped.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.fenletro.sdk.bean.response.ResponseGift;
import com.fenletro.sdk.ui.adapter.holder.GiftHolder;
import com.fenletro.sdk.utils.FileUtil;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private GiftHolder holder;

    private List<ResponseGift.DataBean> gifts;

    private View.OnClickListener clickListener;


    public GiftAdapter(Context context, List<ResponseGift.DataBean> gifts,View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = inflater.inflate(FileUtil.getResIdFromFileName(context,"layout","lewan_gift_item"),parent,false);
            holder = new GiftHolder(context,convertView);
            convertView.setTag(holder);
        }
        holder = (GiftHolder) convertView.getTag();
        ResponseGift.DataBean bean =gifts.get(position);
        String logo = bean.getLogo();
        Glide.with(context)
                .load(logo)
                .a()
                .c()
                .into(holder.iconView);


        // Appending an empty string makes a null name show as the text "null" instead of passing
        // null to setText.
        holder.titleText.setText(bean.getName()+"");
        // The button is optional in the layout, so rows without it still bind the icon and title.
        if(holder.getButton != null){
            holder.getButton.setOnClickListener(clickListener);

            // The tag is a boxed Integer position, reset on every bind so a recycled button points
            // at its current row.
            holder.getButton.setTag(position);
        }
        return convertView;
    }
}
