/*
 * Drives one-key air conditioner matching through the native remote library. Creation resets the
 * shared Device selection to group 0 and prepares an empty receive buffer. It then starts two
 * timer tasks that call Device.HBioctl every 100 ms and every 500 ms and post result codes to
 * mHandler. Incoming bytes reach onDataReceived, which joins any saved tail bytes with the new
 * chunk in RemoteRxData and hands a complete frame to the native receive step. The timers run from
 * initView until onDestroy cancels them.
 */
package com.lantevex.intelligent.devicepage.infrared;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ds.remote.Device;
import com.ds.remote.Public;
import com.ds.remote.tagSerialPortRx;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_updatatime;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.view.MyTitleView;

import java.util.Timer;
import java.util.TimerTask;

public class AddAirAutoActivity extends SzBaseActivity implements View.OnClickListener {

    private Handler mHandler = new Handler();
    private TextView lossAuto;
    private MyTitleView mTitleView;
    int status;
    int rxcnt;
    public static String authInfrared;

    tagSerialPortRx RemoteRxData;
    type_CUR_group current_group;
    type_updatatime ARC_updataTM;

    public byte[] tail_data;
    public byte[] current_data;

    Timer mTimer;
    Timer timer_100ms;
    Timer timer_500ms;
    private int sec = 30;

    static {
        // Loaded once, when the class is initialized, so they are in place before onCreate and the
        // timer tasks run.
        System.loadLibrary("HbgRemoteComm");
        System.loadLibrary("Arc_Ide");
        System.loadLibrary("Arc_proc");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_air_auto);
        initView();
    }

    //处理链表数据 设定的定时器也在这里设置 设定好本地数据
    private void initView() {
        // Resets the shared Device selection to device 0, group 0 and key 0 before current_group
        // copies from it, so every device type in current_group starts at group 0.
        Device.m_device = 0;
        Device.m_group = 0;
        Device.m_keyval = 0;
        Device.m_arc_group = 0;

        Public.b_require_reload = true;

        // Fresh receive state: no frame pending, and zero expected length and position. rxcnt is
        // the write index into RxBuf and moves in step with wRxPos.
        RemoteRxData = new tagSerialPortRx();
        rxcnt = 0;
        RemoteRxData.RxDone = 0;
        RemoteRxData.wRxLen = RemoteRxData.wRxPos = 0;
        rxcnt = 0;

        current_group = new type_CUR_group();
        current_group.group_arc = (short) Device.m_arc_group;
        current_group.group_atv = (short) Device.m_group;
        current_group.group_aux = (short) Device.m_group;
        current_group.group_ctv = (short) Device.m_group;
        current_group.group_dvb = (short) Device.m_group;
        current_group.group_dvd = (short) Device.m_group;
        current_group.group_stb = (short) Device.m_group;

        // Seeded with the current ARC group and the wall-clock hour and minute; task_500ms
        // refreshes the same three fields before each native call.
        ARC_updataTM = new type_updatatime();
        ARC_updataTM.arc_group = current_group.group_arc;
        ARC_updataTM.clk_hour = (byte) Public.get_current_hour();
        ARC_updataTM.clk_min = (byte) Public.get_current_minute();

        timer_100ms = new Timer();
        timer_100ms.schedule(task_100ms, 0, 100);
        timer_500ms = new Timer();
        timer_500ms.schedule(task_500ms, 0, 500);

        lossAuto = (TextView) findViewById(R.id.bt_loss_auto);
        mTitleView = (MyTitleView) findViewById(R.id.titleView);
        mTitleView.setTitleValue("一键匹配");
        mTitleView.setBackListener(this);

        lossAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO: 停止一键遥控匹配
            }
        });
        sendAirAutoAdd();
    }

    TimerTask task_100ms = new TimerTask() {
        public void run() {
            // LEN_OK posts what=6 and LEN_ERROR posts what=7; any other status posts nothing.
            status = Device.HBioctl(Device.OPERATION.HB_IOCTL_TIMER100.ordinal(), null);
            if (status == Device.LEN_OK) {
                Message msg = new Message();
                msg.what = 6;
                mHandler.sendMessage(msg);
            } else if (status == Device.LEN_ERROR) {
                Message msg = new Message();
                msg.what = 7;
                mHandler.sendMessage(msg);
            }

        }
    };

    TimerTask task_500ms = new TimerTask() {
        public void run() {
            // Refreshed on every tick so the native timer step sees the current group and clock. A
            // timeout posts what=4 only while Device.b_learn_mode is set.
            ARC_updataTM.arc_group = current_group.group_arc;
            ARC_updataTM.clk_hour = (byte) Public.get_current_hour();
            ARC_updataTM.clk_min = (byte) Public.get_current_minute();
            if (Device.HBioctl(Device.OPERATION.HB_IOCTL_TIMER500.ordinal(), ARC_updataTM) == Device.LENTIMEOUT) {
                if (Device.b_learn_mode) {
                    Message msg = new Message();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                    return;
                }
            }
        }
    };

    protected void onDataReceived(final byte[] buf, int length) //最外层的但更初始的数据接收回调
    {
        StringBuilder sb = new StringBuilder();
        for (int b = 0; b < length; b++) {
            sb.append(String.format("%02X, ", buf[b] & 0xff));
        }

        // Bytes kept from the previous chunk go to the front only when the buffer is empty. In
        // either case tail_data is dropped afterwards, so it is used at most once.
        if (tail_data != null) {
            //上次接收的尾部数据先放到缓冲区开头
            if (RemoteRxData.wRxPos == 0 && tail_data.length > 0) {
                rxcnt = tail_data.length;
                for (int idx = 0; idx < rxcnt; idx++) {
                    RemoteRxData.RxBuf[idx] = tail_data[idx];
                }
                RemoteRxData.wRxPos += rxcnt;
            }
            tail_data = null;
        }

        // Appends the chunk after whatever is already stored. Example: wRxLen 10 with a 2-byte
        // tail and an 8-byte chunk gives wRxPos 10, so the frame is complete.
        for (int b = 0; b < length; b++) {
            RemoteRxData.RxBuf[rxcnt++] = buf[b];
        }
        RemoteRxData.wRxPos += length;

        if (RemoteRxData.wRxPos >= RemoteRxData.wRxLen) {
            RemoteRxData.RxDone = 1;
        }

        //确定接收完成后 进行校验处理
        if (RemoteRxData.RxDone == 1) {
            // The full frame goes to the native receive step. In learn mode the payload after the
            // first three bytes is copied to current_data, so wRxLen 10 gives a 7-byte array.
            Device.HBioctl(Device.OPERATION.HB_IOCTL_RX_PRO.ordinal(), RemoteRxData);
            if (Device.b_learn_mode) {
                if (current_data != null) {
                    current_data = null;
                }
                current_data = new byte[RemoteRxData.wRxLen - 3];
                for (int b = 0; b < RemoteRxData.wRxLen - 3; b++) {
                    current_data[b] = RemoteRxData.RxBuf[b + 3];
                }
            }
            //重新接收后重置RemoteRxData
            RemoteRxData.RxDone = 0;
            RemoteRxData.wRxLen = RemoteRxData.wRxPos = 0;
            rxcnt = 0;
            // The reset above is applied to the old buffer, which is then replaced by the receive
            // structure held by Device.
            RemoteRxData = Device.get_RemoteRxData();
        }
    }

    public void onEventMainThread() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops the periodic native calls; a task that is already running
        // finishes its current run.
        timer_100ms.cancel();
        timer_500ms.cancel();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void sendAirAutoAdd() {
        //TODO: 开始一键遥控匹配

    }

}
