/*
 * Shows a pull-to-refresh list of ZigBee gateways fetched through the presenter and returns the
 * tapped one to the caller. autoRefresh during setup fires the refresh listener, which makes the
 * request. getDeviceTypeSuccess stops the refresh animation and replaces the list. Tapping a row
 * puts that row under "device", sets RESULT_OK and finishes.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.ZigBeeGatewayAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.GetDeviceTypePresenterImpl;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

public class SelectZigBeeGatewayActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.GetDeviceTypeView {

    private GetDeviceTypePresenterImpl lampsTypePresenster;
    private ZigBeeGatewayAdapter zigBeeGatewayAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed here because onCreate creates the presenter before anything
        // else.
        lampsTypePresenster.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateways_city);
        lampsTypePresenster = new GetDeviceTypePresenterImpl(this);
        initView();
    }

    private void initView() {
        MyTitleView titleView = (MyTitleView)findViewById(R.id.titleView);
        titleView.setTitleValue("选择网关");
        titleView.setBackListener(this);
        final ListView lv_loops = (ListView)findViewById(R.id.lv_loops);
        zigBeeGatewayAdapter = new ZigBeeGatewayAdapter(mContext);
        lv_loops.setAdapter(zigBeeGatewayAdapter);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        // Load-more is off, so the list only ever changes through full reloads.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lampsTypePresenster.getZigbeeGateway(1);
            }
        });
        // Starts the first load as soon as the screen is built, through the same listener a manual
        // pull uses.
        refreshLayout.autoRefresh();
        lv_loops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is used directly; a null item is ignored and the screen stays
                // open.
                DeviceTypeBean.RowsBean item=(DeviceTypeBean.RowsBean)lv_loops.getItemAtPosition(position);
                if(item!=null){
                    Intent intent = new Intent();
                    intent.putExtra("device", item);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void getDeviceTypeSuccess(List<DeviceTypeBean.RowsBean> list) {
        refreshLayout.finishRefresh();
        // Clearing before setting makes each result replace the list rather than add to it.
        zigBeeGatewayAdapter.clear();
        zigBeeGatewayAdapter.setDataList(list);
    }
}
