/*
 * Feeds gift type names to a spinner-style list. Each row is one text view holding a type's name.
 * getView inflates the item layout only for new views and reuses the holder kept in the view tag.
 * getItemId turns each bean's own id into the row id.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletro.sdk.bean.response.ResponseGiftType;
import com.fenletro.sdk.ui.adapter.holder.GiftTypeHolder;
import com.fenletro.sdk.utils.FileUtil;

import java.util.List;

/**
 * 礼包类型adapter
 */
public class GiftTypeAdapter extends BaseAdapter {


    private Context context;

    private List<ResponseGiftType.DataBean> types;

    private GiftTypeHolder holder;

    private LayoutInflater inflater;

    public GiftTypeAdapter(Context ctx, List<ResponseGiftType.DataBean> list){
        context = ctx;
        types = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is turned into a string, trimmed and parsed. For example, an id of 12 gives 12L.
        // An id that is null or not numeric makes parseInt throw NumberFormatException.
        return Integer.parseInt((types.get(position).getId() + "").trim());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = inflater.inflate(FileUtil.getResIdFromFileName(context,"layout","lewan_spinner_item"),parent,false);
            holder = new GiftTypeHolder(context,convertView);
            convertView.setTag(holder);

        }
        holder = (GiftTypeHolder) convertView.getTag();
        holder.typeText.setText(types.get(position).getName());
        return convertView;
    }
}
