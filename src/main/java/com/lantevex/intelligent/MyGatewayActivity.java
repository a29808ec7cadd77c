/*
 * Lists the user's gateways with pull-to-refresh, and the type extra picks both the kind sent to
 * the gateway presenter and the screen a tapped row opens. Loading runs through update, started by
 * the automatic refresh in initView, by pulling down or by a REFRESH_DEVICE event. Results land in
 * getGatewaysSuccess. A static reference to the latest instance lets closeActivity finish it from
 * other code.
 */
package com.lantevex.intelligent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.adapter.SelectGatewayAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.intelligent.presenter.HomeGetgatewaysPresenterImpl;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGatewayActivity extends SzBaseActivity implements View.OnClickListener, HomeGatewayContract.GetGatewaysView {
    private ListView lv_loops;
    private SmartRefreshLayout refreshLayout;
    private String type;
    private SelectGatewayAdapter selectGatewayAdapter;
    private DeviceBean deviceBean;
    private HomeGetgatewaysPresenterImpl homeGetgatewaysPresenter;
    /**
     * The most recently created instance. onDestroy clears it only if it still points to the
     * instance being destroyed, so a newer instance stays reachable.
     */
    private static Activity mActivity;
    /**
     * With this class name as the event type, this message type makes onEventMainThread reload the
     * list.
     */
    public static final int REFRESH_DEVICE = 10;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeGetgatewaysPresenter!=null) homeGetgatewaysPresenter.detachView();
        Messenger.unregister(this);
        if (mActivity == this) mActivity = null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.getEventType().equals(MyGatewayActivity.class.getName())&&event.getMessageType()==REFRESH_DEVICE){
            update();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onDestroy.
        Messenger.register(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateways_city);
        mActivity=this;
        homeGetgatewaysPresenter =new HomeGetgatewaysPresenterImpl(this);
        initView();

    }
    private void initView(){
        type=getIntent().getStringExtra("type");
        deviceBean= (DeviceBean) getIntent().getSerializableExtra("device");
        MyTitleView myTitleView=(MyTitleView) findViewById(R.id.titleView);
        myTitleView.setTite(R.string.str_my_gateways);
        myTitleView.setBackListener(this);
        lv_loops= (ListView) findViewById(R.id.lv_loops);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used, and autoRefresh below fires the refresh listener for the
        // first load.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                update();
            }
        });
        selectGatewayAdapter=new SelectGatewayAdapter(mContext);
        lv_loops.setAdapter(selectGatewayAdapter);
        refreshLayout.autoRefresh();
        lv_loops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectGatewayBean selectGatewayBean= (SelectGatewayBean) lv_loops.getItemAtPosition(position);
                // Every opening mode passes the tapped row as the gateway extra, and strategy mode
                // also sets isweb to true. Bind mode opens nothing. Any other type, or none, opens
                // the gateway details only when the row is not null.
                if ("group".equals(type)){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("gateway",selectGatewayBean);
                    startMyActivity(AddGroupActivity.class,bundle);
                }else if("room".equals(type)){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("gateway",selectGatewayBean);
                    startMyActivity(AddRoomActivity.class,bundle);
                }else if ("strategy".equals(type)){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("gateway",selectGatewayBean);
                    bundle.putBoolean("isweb",true);
                    startMyActivity(AddStrategyActivity.class,bundle);
                }else if("bind".equals(type)){
                    // nothing to open in bind mode
                }else {
                    if(null !=selectGatewayBean){
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("gateway",selectGatewayBean);
                        startMyActivity(GatewayDetailActivity.class,bundle);
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back button of the title view, wired up through setBackListener.
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    private void update() {
        // With no type it fetches the "device" kind, and "group" fetches "endpoint_group". Every
        // other type, such as room, strategy or bind, fetches "endpoint". Each call passes the
        // same 100.
        if (TextUtils.isEmpty(type))
            homeGetgatewaysPresenter.getGateways("device",100);
        else if ("group".equals(type))
            homeGetgatewaysPresenter.getGateways("endpoint_group",100);
        else
            homeGetgatewaysPresenter.getGateways("endpoint",100);
    }

    @Override
    public void getGatewaysSuccess(List<SelectGatewayBean> GetGateways) {
        // The refresh indicator is stopped and old rows are removed before the empty check. An
        // empty or null result therefore leaves an empty list and a toast asking the user to
        // connect a gateway.
        refreshLayout.finishRefresh();
        selectGatewayAdapter.clear();
        if (null==GetGateways||GetGateways.size()==0) {
            showToast(R.string.str_please_connect_gateway);
            return;
        }
        selectGatewayAdapter.setDataList(GetGateways);
    }
    /**
     * Finishes the latest instance if one is still referenced, and does nothing otherwise.
     */
    public static void closeActivity() {
        if (mActivity!=null)mActivity.finish();
    }


}
