/*
 * Binds CromwellTouch items to rows with an icon, a 1-based index, the endpoint id and, depending
 * on the device kind, a brightness seek bar or a hint line. When the user finishes dragging a seek
 * bar, the adapter writes the new brightness into that device and reports the position and device
 * through the listener set with setOnItemChangeListener. That listener must be set before any drag
 * ends, because it is called without a null check.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.CromwellTouch;
import com.lantevex.utils.base.MyBaseAdapter;

public class CromwellAdapter extends MyBaseAdapter {
    private OnItemChangeListener onItemChangeListener;
    private Handler mHandler;

    public CromwellAdapter(Context context, Handler handler) {
        super(context);
        this.mHandler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_cromwell, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CromwellTouch device = (CromwellTouch) dataList.get(position);
        if (device != null) {
            // The location description picks one of three layouts: a switch row with an on/off
            // hint, a dimming row with the seek bar and its value, or a scene-selector hint for
            // any other value.
            if ("SZ_ClowireSwitch".equals(device.getLocationDescription())) {
                viewHolder.seekbar_bri.setVisibility(View.GONE);
                viewHolder.tv_bri_value.setVisibility(View.GONE);
                viewHolder.subItem.setVisibility(View.VISIBLE);
                if (device.isOn()) {
                    viewHolder.subItem.setText("点击关闭，长按配置");
                } else {
                    viewHolder.subItem.setText("点击打开，长按配置");
                }
            } else if ("SZ_ClowireDimming".equals(device.getLocationDescription())) {
                viewHolder.tv_bri_value.setVisibility(View.VISIBLE);
                viewHolder.seekbar_bri.setVisibility(View.VISIBLE);
                viewHolder.subItem.setVisibility(View.GONE);
            } else {
                viewHolder.seekbar_bri.setVisibility(View.GONE);
                viewHolder.tv_bri_value.setVisibility(View.GONE);
                viewHolder.subItem.setVisibility(View.VISIBLE);
                viewHolder.subItem.setText(R.string.scene_selector);
            }

            viewHolder.icon.setBackgroundResource(device.getDrawableResId());

            // Formats the brightness label with the device's value plus a percent sign; for
            // example, brightness 40 fills the format's placeholder with "40%".
            viewHolder.tv_bri_value.setText(String.format(mContext.getResources().getString(R.string.str_bri), device.getBri() + "%"));
            // Progress is set before the new listener is attached, so any callback from this call
            // goes to the listener left on the recycled row, which only refreshes the same
            // holder's label.
            viewHolder.seekbar_bri.setProgress(device.getBri());
            final ViewHolder holder = viewHolder;
            // A new listener is attached on every bind. It replaces the one left by the row's
            // previous item, so a drag always updates the device now shown at this position.
            viewHolder.seekbar_bri.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Records whether the latest progress change came from the user, so that
                // programmatic setProgress calls are not written back to the device.
                boolean isFromUser;

                @Override
                public void onProgressChanged(SeekBar seekbar, int progress, boolean b) {
                    isFromUser = b;
                    holder.tv_bri_value.setText(String.format(mContext.getResources().getString(R.string.str_bri), progress + "%"));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Writes back only once per drag, when the finger lifts, instead of on every
                    // progress step.
                    if (isFromUser) {
                        device.setBri(seekBar.getProgress());
                        onItemChangeListener.onChangeListerner(position, device);
                    }
                }
            });
            // Shows a 1-based index, e.g. position 0 displays "1".
            viewHolder.counter.setText(String.valueOf(position + 1));
            viewHolder.textRight.setText(String.valueOf(device.getEndpointId()));
        }

        return convertView;
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public interface OnItemChangeListener {
        void onChangeListerner(int position, CromwellTouch device);
    }

    private class ViewHolder {
        ImageView icon;
        TextView tv_bri_value;
        SeekBar seekbar_bri;
        TextView subItem;
        TextView counter;
        TextView textRight;

        ViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.icon);
            seekbar_bri = (SeekBar) v.findViewById(R.id.seekbar_bri);
            subItem = (TextView) v.findViewById(R.id.sub_item);
            counter = (TextView) v.findViewById(R.id.index);
            textRight = (TextView) v.findViewById(R.id.text_right);
            tv_bri_value = (TextView) v.findViewById(R.id.tv_bri_value);
        }
    }
}
