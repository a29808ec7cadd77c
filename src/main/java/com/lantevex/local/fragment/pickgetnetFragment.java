/*
 * Offers a card that, when tapped while Wi-Fi is connected, opens a dialog prefilled with the
 * current SSID to collect a Wi-Fi name and password and hand them to the dialog's networking
 * methods. On view creation it reads the local IP and sets SmartConfigClient's packet interval and
 * a receive timeout of SEARCH_TIME seconds. A Handler turns an elapsed-seconds count in a message
 * into a percentage on the donut progress view.
 */
package com.lantevex.local.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.iflytek.smartconfig.client.SmartConfigClient;
import com.lantevex.local.R;
import com.lantevex.local.view.AddVoiceUserDialog;
import com.lantevex.utils.NetworkManager;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.base.BaseFragment;

public class pickgetnetFragment extends BaseFragment implements View.OnClickListener {
    private DonutProgress arc_progress;
    CardView cardView;
    String wifiname;
    int mLocalIP;
    Context mContext;
    private boolean mWaitRst = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


    }

    /**
     * Search window in seconds; 60 becomes a receive timeout of 60000 ms.
     */
    private final int SEARCH_TIME = 60;
    private boolean keepSearching = true;
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // msg.obj must be an Integer count of seconds. For example, 30 gives 30 / 60f =
                // 0.5, so the progress is set to 50.
                float progressValue = ((int) msg.obj / 60f) * 100;
                arc_progress.setProgress((int) progressValue);
                int progress = arc_progress.getProgress();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This class's own mContext field hides any inherited one with that name. It is set here,
        // so it is null before the view is created.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_pickgetnet, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        cardView = view.findViewById(R.id.cv_getnet_view);
        // 76 out of 255 is about 30 percent opacity.
        cardView.getBackground().setAlpha(76); //0~255透明度值

        cardView.setOnClickListener(this);

        mLocalIP = NetworkManager.getLocalIP(mContext);
        SmartConfigClient.setPacketInterval(20);
        SmartConfigClient.setRecvTimeOut(SEARCH_TIME * 1000);
    }

    private void onSuccess() {
        wifiname = NetworkManager.getWIFISSID(mContext);
    }

    /**
     * The denied and never-ask paths put a fixed prompt string in wifiname instead of the SSID.
     */
    private void onDenied() {
        wifiname = "请输入WIFI账号";
    }

    private void onNeverAskAgain() {
        wifiname = "请输入WIFI账号";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_getnet_view) {
            if (NetworkManager.isWifiConnected(mContext)) {
                final AddVoiceUserDialog addDialog = new AddVoiceUserDialog(mContext);
                // The SSID is read at tap time, so the dialog shows the network connected at that
                // moment.
                wifiname = NetworkManager.getWIFISSID(mContext);
                addDialog.startnetwork(wifiname);
                addDialog.show();
                // The dialog can be closed only through its close button, not by touching outside
                // it.
                addDialog.setCanceledOnTouchOutside(false);
                addDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String wifiname = addDialog.getEdittext();
                        String wifipassword = addDialog.getEditpwd();
                        // Both fields must be non-empty before getnetworking runs. For example, an
                        // empty password only shows a toast. The local wifiname shadows the field.
                        if (wifiname != null && !wifiname.equals("") && wifipassword != null && !wifipassword.equals("")) {
                            addDialog.getnetworking();
                        } else {
                            ToastUtil.showShortMessage(mContext, "请输入WIFI账号或密码");
                        }
                    }
                });
                addDialog.setCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addDialog.dismiss();
                    }
                });
                addDialog.setnetSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This confirm button passes the field values to gopicknet without the
                        // non-empty check.
                        String strssid = addDialog.getEdittext();
                        String strpasswd = addDialog.getEditpwd();
                        addDialog.startnetworking();
                        addDialog.gopicknet(strssid, strpasswd, mContext);
                    }
                });
            } else {
                ToastUtil.showShortMessage(mContext, "请先连接WIFI");
            }
        }
    }
}
