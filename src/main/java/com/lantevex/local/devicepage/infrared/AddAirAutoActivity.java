/*
 * Loads three native libraries when the class is initialised, and when the activity is destroyed
 * cancels timer_100ms and timer_500ms if they were ever created. onCreate sets no content view.
 * The click handler, the send method and the event method have empty bodies.
 */
package com.lantevex.local.devicepage.infrared;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lantevex.local.LocalBaseActivity;
import com.lantevex.utils.view.MyTitleView;

import java.util.Timer;

public class AddAirAutoActivity extends LocalBaseActivity implements View.OnClickListener {

    public static String authInfrared;

    static {
        // These loads run once in the static initializer; if any library cannot be found, class
        // initialization fails with UnsatisfiedLinkError and the activity cannot be created.
        System.loadLibrary("HbgRemoteComm");
        System.loadLibrary("Arc_Ide");
        System.loadLibrary("Arc_proc");
    }

    private TextView lossAuto;
    private MyTitleView mTitleView;
    Timer timer_100ms;
    Timer timer_500ms;

    Timer mTimer;

    public byte[] current_data;
    int rxcnt;
    public byte[] tail_data;
    int status;

    private Handler mHandler = new Handler();
    private int sec = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each timer is checked for null because it exists only if it was created; cancel discards
        // that timer's scheduled tasks.
        if (timer_100ms != null) {
            timer_100ms.cancel();
        }
        if (timer_500ms != null) {
            timer_500ms.cancel();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void sendAirAutoAdd() {
    }

    public void onEventMainThread() {
    }
}
