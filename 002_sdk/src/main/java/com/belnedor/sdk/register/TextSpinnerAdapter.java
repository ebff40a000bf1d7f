/*
 * Adapter that shows a list of strings as bold, vertically centred TextViews. Text size is in
 * pixels and each row is twice as tall as the text size. getView and getDropDownView both build
 * their rows through the same helper.
 */
package com.belnedor.sdk.register;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextSpinnerAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private Context context;
	private float textSize;

	public TextSpinnerAdapter(Context context, float textSize,
			ArrayList<String> objects) {
		this.textSize = textSize;
		
		bind(context, 0, objects);
		

	}

	private void bind(Context context, int resource, List<String> objects) {
		this.context = context;
		// The list is stored by reference, not copied, so later changes to it appear on the next
		// redraw.
		this.items = (ArrayList<String>) objects;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	/**
	 * Reuses convertView when one is given and creates a new TextView only when it is null. With
	 * textSize 30, each row is 60 px tall.
	 */
	private View buildView(int position, View convertView, ViewGroup parent) {
		TextView label = null;

		if (convertView == null) {
			label = new TextView(context);
			label.getPaint().setFakeBoldText(true);
			label.setHeight((int) (textSize*2));
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		} else {
			label = (TextView) convertView;
		}

		label.setText(getItem(position).toString());

		return (label);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		// The count comes straight from the stored list, so positions passed to getItem run from 0
		// to size − 1.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
}
