/*
 * Fills one list row per device type from the inherited dataList, whose items must be
 * DeviceTypeBean.RowsBean, showing the type label, an optional logo and an optional background.
 * Each row is inflated once and later reused through a ViewHolder kept in the view's tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class DeviceTypeAdapter extends MyBaseAdapter {

    private String type;

    public DeviceTypeAdapter(Context context) {
        super(context);
    }

    public DeviceTypeAdapter(Context context, String type) {
        super(context);
        this.type = type;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated and their children looked up only for a new row; a recycled
        // convertView already carries its holder in the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_device_type, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_logo = convertView.findViewById(R.id.iv_logo);
            viewHolder.ll_type = convertView.findViewById(R.id.ll_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A cast failure here means dataList holds another item type; a null item skips binding,
        // so a recycled row keeps its previous contents.
        DeviceTypeBean.RowsBean rowsBean = (DeviceTypeBean.RowsBean) dataList.get(position);
        if (rowsBean != null) {
            viewHolder.tv_name.setText(rowsBean.getTypeDspZhCn());
            // -1 marks "no resource"; the logo and the background are then cleared so a
            // reused view shows none.
            if (rowsBean.getLogoRid() != -1) {
                viewHolder.iv_logo.setImageResource(rowsBean.getLogoRid());
            } else {
                viewHolder.iv_logo.setImageDrawable(null);
            }
            if (rowsBean.getBgRid() != -1) {
                viewHolder.ll_type.setBackgroundResource(rowsBean.getBgRid());
            } else {
                viewHolder.ll_type.setBackgroundResource(0);
            }
            // White text is applied on every bind, whatever the item, so recycled rows always
            // match.
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        ImageView iv_logo;
        LinearLayout ll_type;
    }
}
