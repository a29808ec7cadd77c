/*
 * Renders a list of task rows, each showing a name, a state label, and start, stop and volume
 * buttons, from TaskInfoBean.RowsBean items in the inherited dataList. Button taps are not handled
 * here. Each tap is passed, with its row bean and position, to the SubItemOnClick callback. The
 * listeners call that callback without a check, so it must be set through setSubItemOnClick before
 * any tap. Row views are recycled through a ViewHolder stored as the view tag.
 */
package com.lantevex.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.TaskInfoBean;
import com.lantevex.utils.base.MyBaseAdapter;

public class TaskInfoAdapter extends MyBaseAdapter {
    /**
     * Receives every button tap from every row, and stays null until setSubItemOnClick is called.
     */
    private SubItemOnClick subItemOnClick;


    public TaskInfoAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; a recycled row gets the holder
        // saved in its tag instead.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_taskinfo_city, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_stop = (TextView) convertView.findViewById(R.id.tv_stop);
            viewHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.volume_control = (TextView) convertView.findViewById(R.id.volume_control);
            viewHolder.checkbox_loop_two = (CheckBox) convertView.findViewById(R.id.checkbox_loop_two);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the volume button. Both branches set the visibility because a
        // recycled row may carry either state.
        if(position==0){
            viewHolder.volume_control.setVisibility(View.VISIBLE);

        }else {
            viewHolder.volume_control.setVisibility(View.GONE);

        }
        // The cast requires dataList to hold RowsBean items.
        final TaskInfoBean.RowsBean rowsBean = (TaskInfoBean.RowsBean) dataList.get(position);
        if (rowsBean != null) {
            viewHolder.tv_name.setText(rowsBean.getTaskName());
                // Maps state codes to labels: "0" is idle, "1" is auto start, "2" is manual start
                // and "-2" asks the user to contact the admin. Any other value, null included,
                // leaves the text the reused row already showed.
                if ("0".equals(rowsBean.getState())) {
                    viewHolder.tv_state.setText(R.string.str_idle);
                } else if ("1".equals(rowsBean.getState())) {
                    viewHolder.tv_state.setText(R.string.str_auto_start);
                } else if ("2".equals(rowsBean.getState())) {
                    viewHolder.tv_state.setText(R.string.str_manual_start);
                } else if ("-2".equals(rowsBean.getState())) {
                    viewHolder.tv_state.setText(R.string.str_please_connect_admin);
                }

            // Listeners are replaced on every call so they capture this row's bean and position.
            // For example, tapping start on row 3 calls controlTask("start", that row's bean, 3).
            viewHolder.tv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            subItemOnClick.controlTask(SubItemOnClick.START, rowsBean, position);
                }
            });
            viewHolder.tv_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            subItemOnClick.controlTask(SubItemOnClick.STOP, rowsBean, position);
                }
            });
            viewHolder.volume_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subItemOnClick.volumeControl(rowsBean, position);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_state;
        TextView tv_stop;
        TextView tv_start;
        TextView volume_control;
        CheckBox checkbox_loop_two;

    }

    public void setSubItemOnClick(SubItemOnClick subItemOnClick) {
        this.subItemOnClick = subItemOnClick;
    }

    /**
     * Callback for row actions; controlTask receives START or STOP as cmd.
     */
    public interface SubItemOnClick {
        String START = "start";
        String STOP = "stop";

        void controlTask(String cmd, TaskInfoBean.RowsBean item, int position);

        void volumeControl(TaskInfoBean.RowsBean item, int position);
    }
}
