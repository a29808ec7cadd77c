/*
 * Displays Strategy items as scene tiles, each showing its name, with a background that marks
 * whether the strategy is enabled. Rows are recycled through a ViewHolder in the view's tag. The
 * items come from the base adapter's dataList and must be Strategy objects.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Strategy;
import com.lantevex.utils.base.MyBaseAdapter;

public class CommonScenesAdapter extends MyBaseAdapter {

    public CommonScenesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_common_scenes_local,null);
            viewHolder.rl_common_scene = (RelativeLayout) convertView.findViewById(R.id.rl_common_scene);
            viewHolder.tv_common_scene_name = (TextView) convertView.findViewById(R.id.tv_common_scene_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Strategy strategy = (Strategy) dataList.get(position);
        if (strategy != null) {
            // Both branches set a background, so a recycled tile never keeps the previous
            // strategy's on or off look.
            if (strategy.isEnable()) {
                viewHolder.rl_common_scene.setBackgroundResource(R.drawable.bg_for_common_scenes_on);
            } else {
                viewHolder.rl_common_scene.setBackgroundResource(R.drawable.bg_for_common_scenes_off);
            }
            viewHolder.tv_common_scene_name.setText(strategy.getName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_common_scene_name;
        RelativeLayout rl_common_scene;
    }
}
