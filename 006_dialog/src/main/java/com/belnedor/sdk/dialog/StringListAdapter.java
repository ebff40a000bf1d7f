/*
 * Adapter that shows a list of strings, one row each, in the inflated "game_sdk_item_spinner_list"
 * layout; the item id is the position.
 */
package com.belnedor.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;

import java.util.List;

public class StringListAdapter extends BaseAdapter {



    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items=items;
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
        return position;
    }

    private Context context;
    private List<String> items;

    /**
     * Reuses recycled rows through the ViewHolder stored in the view tag, so findViewById runs
     * only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(ResourceUtils.getLayoutId(context, "game_sdk_item_spinner_list"), parent, false);
            viewHolder.label = (TextView) convertView
                    .findViewById(ResourceUtils.getId(context, "tv_name"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the background, because a recycled row keeps the last one set. The
        // final row gets the drawable background and every other row plain white; with three
        // items, only position 2 gets the drawable.
        if (position == items.size() - 1) {
            viewHolder.label.setBackgroundResource(ResourceUtils.getDrawableId(context, "game_sdk_downwindow"));
        } else {
            viewHolder.label
                    .setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
        viewHolder.label.setText(items.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView label;
    }

}
