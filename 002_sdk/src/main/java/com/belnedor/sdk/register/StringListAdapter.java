/*
 * Adapts a list of strings to TextView rows for list or spinner widgets. The constructor stores
 * the context, text size and list. getView and getDropDownView both go through buildView, which
 * either creates a bold, vertically centered TextView or reuses the recycled one, then sets its
 * text from getItem. getCount and getItem read the stored list directly.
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

public class StringListAdapter extends BaseAdapter {

	private Context context;
	private float textSize;
    private ArrayList<String> items;

    public StringListAdapter(Context context, float textSize, ArrayList<String> items) {
      this.textSize = textSize;
      bindData(context, 0, items);
    }
    
    private void bindData(Context context, int layout, List<String> objects) {
    	this.context = context;
    	// The caller's list is kept by reference, not copied, and must actually be an ArrayList or
    	// the cast throws.
    	this.items = (ArrayList<String>)objects;
    }

    
    @Override
    public long getItemId(int pos) {
      // The position doubles as the row id.
      return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup p) {
      return  buildView(pos, v, p);
    }

    private View buildView(int pos, View v, ViewGroup p){

      TextView view;
      if(v == null){
    	view = new TextView(context);
        view.getPaint().setFakeBoldText(true);
        // Row height is twice the text size in pixels, so a textSize of 24 gives a 48-pixel row.
        view.setHeight((int)(2 * textSize));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      } else {
    	// Recycled views keep the styling set when they were first built; only their text is
    	// changed.
    	view = (TextView) v;
      }
       // A null entry in the list makes toString throw NullPointerException.
       view.setText(getItem(pos).toString());
       return view;
      }

    @Override
    public View getDropDownView(int pos, View v, ViewGroup p) {
      return  buildView(pos, v, p);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int pos) {
      return items.get(pos);
    }

}
