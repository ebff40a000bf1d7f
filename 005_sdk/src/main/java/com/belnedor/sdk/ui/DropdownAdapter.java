/*
 * Supplies dropdown rows from a list. It inflates the item layout only when no recycled view is
 * given, and keeps the row's label in a holder stored as the view's tag, so reused rows skip the
 * lookup.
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

// 自定义适配器
public class DropdownAdapter extends BaseAdapter {

	/**
	 * Must be non-null, and every element must be a CharSequence, since getView casts each item.
	 */
	private List data;
	private Context context;

	public DropdownAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		DropdownViewHolder holder = null;
		if (convertView == null) {
			holder = new DropdownViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtils.getLayoutId(context,
							"game_sdk_item_spinner_list"), parent, false);
			// 在新建holder中获取每个孩子view
			holder.label = (TextView) convertView.findViewById(ResourceUtils.getId(context, "tv_name"));
			convertView.setTag(holder);
		} else {
			holder = (DropdownViewHolder) convertView.getTag();
		}
		// Both branches set a background because a recycled row may still carry the last row's
		// drawable; with 3 items, only position 2 gets it.
		if (i == data.size() - 1)
			holder.label.setBackgroundResource(ResourceUtils.getDrawableId(
					context, "game_sdk_downwindow"));
		else {
			holder.label.setBackgroundColor(context.getResources().getColor(
					android.R.color.white));
		}// 获得view组件设置内容
		holder.label.setText((CharSequence) data.get(i));
		return convertView;
	}

}
