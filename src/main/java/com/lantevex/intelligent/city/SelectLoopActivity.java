/*
 * Lets the user pick one loop of a gateway and an on or off value, and returns a StrategyAction
 * built from both to the caller. On create it asks the presenter for gateways, passing the
 * "device" extra. getGatewaySuccess fills the inner LoopAdapter with the sections of the first
 * gateway returned. Tapping a section opens a bottom dialog listing the two switch values. Picking
 * one turns the section and value into the action in setResultData, sets it as the result and
 * finishes.
 */
package com.lantevex.intelligent.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.base.MyBaseAdapter;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectLoopActivity extends SzBaseActivity implements View.OnClickListener, GatewayPresenterImpl.GatewayView {
    private GatewayPresenterImpl gatewayPresenter;
    private LoopAdapter loopAdapter;
    /**
     * Holds the two switch choices shown in the bottom dialog; the dialog's adapter and its click
     * handler read this same list by position.
     */
    private List<DeviceAttrCmdValueBean> deviceAttrCmdValueBeans=new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(gatewayPresenter!=null)gatewayPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_loop);
        gatewayPresenter = new GatewayPresenterImpl(this);
        initView();
    }

    private void initView() {
        String appeui = getIntent().getStringExtra("device");
        // The "device" extra is passed through as the third argument; the reply comes back in
        // getGatewaySuccess.
        gatewayPresenter.getGateway(1,0,appeui);
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_loop_control);
        loopAdapter = new LoopAdapter(mContext);
        final ListView lv_loops = (ListView) findViewById(R.id.lv_loops);
        lv_loops.setAdapter(loopAdapter);
        lv_loops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GatewayBean.RowsBean.SectionsBean sectionsBean =(GatewayBean.RowsBean.SectionsBean)lv_loops.getItemAtPosition(position);
                // Cleared first so each tap leaves exactly two entries: index 0 is on (true),
                // index 1 is off (false).
                deviceAttrCmdValueBeans.clear();
                deviceAttrCmdValueBeans.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(),true));
                deviceAttrCmdValueBeans.add(new DeviceAttrCmdValueBean("关",AttributeType.SWITCH.getAttributeType(),false));
                final BottomDialog bottomDialog = new BottomDialog(mContext);
                bottomDialog.setContentListView(new ValueAdapter(mContext, deviceAttrCmdValueBeans), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog position indexes the shared list, so 0 picks on and 1 picks
                        // off.
                        DeviceAttrCmdValueBean deviceAttrCmdValueBean = deviceAttrCmdValueBeans.get(position);
                        if (deviceAttrCmdValueBean == null) return;
                        // The dialog is dismissed before the result is set and the activity
                        // finishes.
                        bottomDialog.dismissDialog();
                        setResultData(sectionsBean,deviceAttrCmdValueBean, Strategy.OperatorType.EQUAL);
                    }
                });
            }
        });
    }

    /**
     * Builds a device-targeted switch action. The section's control id is used both as the IEEE
     * address and as the device name, and its ep as the target endpoint. The attribute name and
     * value come from the chosen entry. The delay is 0. The action goes back under "data" with
     * RESULT_OK.
     */
    private void setResultData(GatewayBean.RowsBean.SectionsBean sectionsBean, DeviceAttrCmdValueBean deviceAttrCmdValueBean, Strategy.OperatorType operatorType) {
        AttributeType attributeType = AttributeType.SWITCH;
        StrategyAction strategyAction = new StrategyAction();
        strategyAction.setTargetType(Strategy.TargetType.DEVICE);
        strategyAction.setIeeeAddr(sectionsBean.getControl_id());
        strategyAction.setTargetEp(sectionsBean.getEp());
        strategyAction.setAttrType(attributeType.getAttributeType());
        strategyAction.setAttrName(deviceAttrCmdValueBean.getName());
        strategyAction.setDeviceName(sectionsBean.getControl_id());
        strategyAction.setAttrValue(deviceAttrCmdValueBean.getCorrespondingId());
        strategyAction.setDelay(0);
        Intent intent = new Intent();
        intent.putExtra("data", strategyAction);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> list, int total) {
        // With a total of 0 the list keeps what it had; otherwise only the first gateway's
        // sections are listed.
        if(total==0){
            return;
        }
        loopAdapter.setDataList(list.get(0).getSections());
    }

    private class LoopAdapter extends MyBaseAdapter{

        LoopAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses the row view and its ViewHolder through the view tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView=layoutInflater.inflate(R.layout.item_for_single_textview,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            GatewayBean.RowsBean.SectionsBean sectionsBean=(GatewayBean.RowsBean.SectionsBean) dataList.get(position);
            // The row label fills str_loop_format with the section id turned into a string.
            holder.tv_name.setText(String.format(getResources().getString(R.string.str_loop_format),sectionsBean.getId()+""));
            return convertView;
        }

        private class ViewHolder{
            View view;
            TextView tv_name;
            public ViewHolder(View view) {
                this.view=view;
                tv_name=(TextView)view.findViewById(R.id.tv_name);
            }
        }
    }
}
