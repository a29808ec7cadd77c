/*
 * Builds the rows of the home screen's left menu, with an icon and a label for each HomeBean. The
 * data list, inflater and context come from MyBaseAdapter. Rows are filled only when the adapter
 * was built with type "home". The bean's id picks the label and icon set, and the row at the index
 * given to setSelector gets the checked icon and selector colour while the others get the normal
 * ones. setSelector redraws, so the highlight moves.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.HomeBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class HomeLeftAdapter extends MyBaseAdapter{
    private String type;
    /**
     * Starts at 0, so the first row is highlighted until setSelector is called.
     */
    private int index;

    public HomeLeftAdapter(Context context) {
        super(context);
    }

    public HomeLeftAdapter(Context context,String type){
        super(context);
        this.type=type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_home_city,null);
            holder.iv_logo = view.findViewById(R.id.iv_logo);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // For any other type, including the null type of the one-argument constructor, rows keep
        // their inflated or recycled content.
        if("home".equals(type)){
        	HomeBean groupBean = (HomeBean) dataList.get(i);
        	if(groupBean != null){
				// Ids 0 and 1 share the device icons but have different labels, and id 2 uses the
				// group icons. Any other id leaves the row unchanged. For example, a bean with id
				// 2 at position 1, while index is 1, gets the checked group icon and the selector
				// colour.
				switch (groupBean.getId()){
					case 1:
						if(index == i){
                            holder.iv_logo.setImageResource(R.drawable.iv_main_left_device_checked);
                            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_selector));
                        }else {
                            holder.iv_logo.setImageResource(R.drawable.iv_main_left_device_normal);
                            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_normal));
                        }
                        holder.tv_name.setText(R.string.str_device_type_title);
						break;
					case 0:
						if(index == i){
                            holder.iv_logo.setImageResource(R.drawable.iv_main_left_device_checked);
                            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_selector));
                        }else {
                            holder.iv_logo.setImageResource(R.drawable.iv_main_left_device_normal);
                            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_normal));
                        }
                        holder.tv_name.setText(R.string.str_common_devices);
						break;
					case 2:
						if(index == i){
                            holder.iv_logo.setImageResource(R.drawable.iv_main_left_group_checked);
                            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_selector));
                        }else {
                            holder.iv_logo.setImageResource(R.drawable.iv_main_left_group_normal);
                            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_left_normal));
                        }
                        holder.tv_name.setText(R.string.str_group);
						break;
				}
            }
        }
        return view;
    }

    /**
     * Takes a list position, not a bean id, because it is compared with getView's position.
     */
    public void setSelector(int index){
        this.index = index;
        this.notifyDataSetChanged();
    }

    private class ViewHolder{
        ImageView iv_logo;
        TextView tv_name;
    }
}
