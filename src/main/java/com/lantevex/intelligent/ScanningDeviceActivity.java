/*
 * Scans for devices joining the gateway passed in the "data" extra, over a 100-second window. A
 * background thread sends one tick per second to a Handler. The Handler drives the arc progress
 * and, every third second, asks the server for devices of one type on that gateway; results fill
 * the list and ask the home page to refresh. At 100 the screen closes if the list is empty,
 * otherwise joining is turned off and success is shown. Leaving the screen also turns joining off
 * and detaches both presenters.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.adapter.HomeDeviceAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.intelligent.presenter.GetDeviceByTypePresenterImpl;
import com.lantevex.intelligent.presenter.PermitJoinPresenterImpl;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanningDeviceActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.GetDeviceByTypeView, DeviceOperationContract.PermitJoinView {
    private ArcProgress arc_progress;
    /**
     * Volatile because the scan thread reads it while the main thread clears it in
     * disablePermitJoin.
     */
    private volatile boolean keepSearching = true;
    private SelectGatewayBean selectGatewayBean;
    private HomeDeviceAdapter homeDeviceAdapter;
    private GetDeviceByTypePresenterImpl deviceByTypePresenter;
    private PermitJoinPresenterImpl permitJoinPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanningdevice);
        deviceByTypePresenter = new GetDeviceByTypePresenterImpl(this);
        permitJoinPresenter = new PermitJoinPresenterImpl(this);
        initView();

    }

    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * views.
     */
    private MyHandler mHandler = new MyHandler(this);

    static class MyHandler extends Handler {
        /**
         * Weak so queued ticks don't keep a closed activity alive; once it is collected, a tick
         * does nothing.
         */
        WeakReference<ScanningDeviceActivity> mWeakReference;

        private MyHandler(ScanningDeviceActivity activity) {
            mWeakReference = new WeakReference<ScanningDeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each tick carries the elapsed second, 1 to 100, boxed as an Integer.
                    int time = (int) msg.obj;
                    ScanningDeviceActivity activity = mWeakReference.get();
                    if (activity != null) {
                        activity.handlerTodo(time);
                    }
                    break;

            }
        }
    }

    public void handlerTodo(int time) {
        // Fetches at seconds 3, 6, up to 99, 33 times in all; second 100 doesn't fetch.
        if (time % 3 == 0) {
            //每三秒去获取一次设备
            getDeviceByDeviceType();
        }
        // Dividing by 100 and multiplying by 100 leaves the second as its own percentage, e.g. 37
        // gives 37, so the bar fills at the 100th tick.
        float progress = ((float) time) / 100 * 100;
        arc_progress.setProgress((int) progress);
        if (arc_progress.getProgress() >= 100) {
            // Emptiness is judged by the adapter's count, which only getDevicesSuccess fills.
            if (homeDeviceAdapter.getCount() == 0) {
                showToast("未搜索到设备");
                finish();
            } else {
                //界面停止刷新进度
                disablePermitJoin();
                arc_progress.setBottomText("配网成功");
            }
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked before each one-second sleep, and each pass then posts the tick
            // i + 1.
            for (int i = 0; i < 100; i++) {
                if (keepSearching == false) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 0;
                message.obj = (i + 1);
                mHandler.sendMessage(message);
            }

        }
    };

    private void initView() {
        selectGatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("data");
        if (selectGatewayBean == null) {
            finish();
            return;
        }
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_add_device);
        titleView.setBackListener(this);
        arc_progress = findViewById(R.id.arc_progress);
        ListView lv_devices = findViewById(R.id.lv_devices);
        homeDeviceAdapter = new HomeDeviceAdapter(mContext, "scanning");
        lv_devices.setAdapter(homeDeviceAdapter);
        // Set before the thread starts so the loop begins searching.
        keepSearching = true;
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void getDeviceByDeviceType() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", CommonConstants.platform);
        map.put("type", 62712);
        map.put("skip", 0);
        // The offset is CommonConstants.permitJoinTime minus the current time in milliseconds.
        map.put("offset", CommonConstants.permitJoinTime - System.currentTimeMillis());
        map.put("uid", selectGatewayBean.getUid());
        map.put("mac", selectGatewayBean.getAddr());
        map.put("limit", CommonConstants.limit);
        map.put("name","");
        deviceByTypePresenter.getDevicesByType(map, null);
    }

    private void disablePermitJoin() {
        // Stops the loop at its next flag check, asks the presenter to set joining to 0 for the
        // gateway, and drops ticks already queued.
        keepSearching = false;
        permitJoinPresenter.permitJoin(selectGatewayBean, 0);
        mHandler.removeMessages(0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, including the finish at 100 with an empty list, so the gateway is
        // always asked to stop joining.
        disablePermitJoin();
        if (deviceByTypePresenter != null) {
            deviceByTypePresenter.detachView();
        }
        if (permitJoinPresenter != null) {
            permitJoinPresenter.detachView();
        }
    }

    @Override
    public void getDevicesSuccess(Object o) {
        List<DeviceBean> deviceBeans = (List<DeviceBean>) o;
        // Clearing before setting makes the list show only the latest query's devices.
        homeDeviceAdapter.clear();
        homeDeviceAdapter.setDataList(deviceBeans);
        // Asks the home page to reload its devices, passing false.
        Messenger.sendMessage(HomePageFragment.class.getName(), HomePageFragment.REFRESH_DEVICE, false);
    }

    @Override
    public void noDevice() {

    }

    @Override
    public void getInfrareSuccess(List<InfraredNameCodeBean> infraredNameCodeBeanList) {

    }

    @Override
    public void permitJoinSuccess() {

    }
}
