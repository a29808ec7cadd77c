/*
 * Shows each String in the inherited dataList as the single text of an item_for_single_textview
 * row, reusing rows through a ViewHolder stored as the view's tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.utils.base.MyBaseAdapter;

public class StringValueAdapter extends MyBaseAdapter{
	
	
	
	public StringValueAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_for_single_textview, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		//根据位置得到布对象
		final String value = (String) dataList.get(position);
		// A null entry shows as empty text, and any entry that is not a String fails the cast
		// above.
		holder.tv_name.setText(value);
		
		return view;
	} 
	 
	private class ViewHolder{
		TextView tv_name;
	}
	
}
