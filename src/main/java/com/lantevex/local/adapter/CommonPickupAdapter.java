/*
 * Shows one voice name per row for a device list that comes either from the cloud or from local
 * storage, chosen by the source string passed to the constructor. With "cloud" the items are
 * DeviceBean and the name comes from the first endpoint. With any other value, or null, the items
 * are Device and the name comes from the first unit. Any failure while reading a name is caught,
 * so a malformed item leaves its row as bound rather than stopping the list.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.base.MyBaseAdapter;

import org.json.JSONObject;

import java.util.List;

public class CommonPickupAdapter extends MyBaseAdapter {

    /**
     * Kept as a field but reassigned on every getView call, so it only holds the holder of the row
     * currently being bound.
     */
    ViewHolder viewHolder;
    String cloudorlocal;

    public CommonPickupAdapter(Context context,String cloudorlocal) {
        super(context);
        this.cloudorlocal=cloudorlocal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_common_pickup,null);
            viewHolder.tv_common_scene_name = (TextView) convertView.findViewById(R.id.tv_common_voice_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       // Text is bound whenever the position lies within the data list; other calls
       // only log and return the view as it is.
       if(position<dataList.size()){
           // Any value other than "cloud", including null, is treated as the local source.
           if(cloudorlocal!=null&&cloudorlocal.equals("cloud")){
               DeviceBean device = (DeviceBean) dataList.get(position);
               if (device != null) {
                   try {
                       // The voice name comes from the first endpoint; an empty list is caught and
                       // leaves the text empty.
                       viewHolder.tv_common_scene_name.setText("");
                       List<DeviceBean.EndpointsBean> endpoints = device.getEndpoints();
                       String voicename=endpoints.get(0).getVoiceName();
                       viewHolder.tv_common_scene_name.setText(voicename);
                   } catch (Exception e) {
                       e.toString();
                   }
               }
           }else {
               Device device = (Device) dataList.get(position);
               if (device != null) {
                   try {
                       // An empty unit list throws here before setText, is caught, and leaves the
                       // text the recycled row already had.
                       String text = device.getUnits().get(0).getVoicename();
                       viewHolder.tv_common_scene_name.setText(text);
                       String attrValue= (String) device.getUnits().get(0).getValues().get("st");
                       // parsing fails for invalid JSON, which skips the rest
                       JSONObject jsonAttr = new JSONObject(attrValue);
                       String voicename = jsonAttr.optString("voicename");
                   } catch (Exception e) {
                       e.toString();
                   }
               }
           }
       }else {
           // Positions past the end of the list are only logged, with the position, and the row is
           // returned unbound.
           Log.i("device--->", "临时"+"  position"+position);
       }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_common_scene_name;
        RelativeLayout rl_common_scene;
    }
}
