/*
 * Adapts a caller-supplied list that it keeps by reference, so changes the caller makes appear
 * after notifyDataSetChanged. Each row is inflated once and then reused through a
 * RoomUserViewHolder kept in the row's tag.
 */
package com.belnedor.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;

import java.util.List;

public class RoomUserAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public RoomUserAdapter(Context context, List users) {
        this.context = context;
        items = users;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomUserViewHolder holder;
        // Only a new row is inflated and searched for its TextView; a recycled row reuses the
        // holder from its tag, which avoids findViewById on every scroll.
        if ((null == convertView)) {
            holder = new RoomUserViewHolder(RoomUserAdapter.this);
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "game_sdk_item_spinner_list"), parent, false);
            holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getId(context, "tv_name"));
            convertView.setTag(holder);
        } else {
            holder = (RoomUserViewHolder) convertView.getTag();
        }

        // Each item is cast to CharSequence, so the list must hold text values; any other type
        // throws ClassCastException.
        holder.nameView.setText((CharSequence) items.get(position));
        return convertView;
    }
}
