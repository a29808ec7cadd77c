/*
 * Shows one voice-print permission passed in the "device" extra and lets the user delete it on the
 * gateway passed under GATEWAY. initview fills the title and the start and end time labels from
 * the permission, and onClick handles the time pickers, the back button and deletion. Deletion
 * sends a command through Messenger. The reply comes back as an EventMessage to onEventMainThread,
 * which is only registered between onStart and onStop and closes the screen on success. The two
 * time pickers share one AlertDialog and the cal field.
 */
package com.lantevex.local;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.RequiresApi;

import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.VoiceLimit;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemUserVoiceActivity extends LocalBaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_right;
    private ImageView iv_back;
    private FrameLayout fl_right;
    TextView tv_starttime, tv_endtime;
    AlertDialog dialog;
    int starthour = 0;
    int startminute = 0;
    String starttime = "";
    int endhour = 0;
    int endminute = 0;
    String endtime = "22:00";
    Button btdelect;
    private VoiceLimit.permissionOneModel permissionOneModel;
    /**
     * Message type that onEventMainThread matches for the gateway's reply to the delete command.
     */
    public final static int DELECT_VOICE_ID_RESULT = 98;
    private Gateway gateway;

    /**
     * Only messages whose event type is this class's name and whose message type is
     * DELECT_VOICE_ID_RESULT are handled, and a null payload is ignored. A result of 0 shows a
     * success toast and closes the screen; any other value shows a failure toast and keeps it
     * open. A missing "result" key reads as 0 through optInt and so counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message.getEventType().equals(ItemUserVoiceActivity.class.getName())) {
            if (message.getMessageType() == DELECT_VOICE_ID_RESULT) {
                JSONObject ret = (JSONObject) message.getEventData();
                if (ret != null) {
                    int result = ret.optInt("result");
                    if(result == 0){
                        ToastUtil.showShortMessage(mContext,"删除声纹权限成功");
                        finish();
                    }else{
                        ToastUtil.showShortMessage(mContext,"删除声纹权限失败");
                    }

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_user_voice);

        initview();

    }

    private void initview() {

        permissionOneModel = (VoiceLimit.permissionOneModel) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra(GATEWAY);
        // Without a permission the method returns before any view is looked up or wired, leaving
        // the bare layout with no click handling.
        if(permissionOneModel==null){
            return;
        }
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        iv_back = findViewById(R.id.iv_back);
        fl_right = findViewById(R.id.fl_right);
        tv_starttime = findViewById(R.id.tv_start_time);
        String timelimit = permissionOneModel.getTimelimit();
        tv_endtime = findViewById(R.id.tv_end_time);
        // Type 1 titles the screen with the device name; any other type uses the scene limit text.
        if (permissionOneModel.getType() == 1) {
            tv_title.setText(permissionOneModel.getDevname());
        } else {
            tv_title.setText(permissionOneModel.getScenelimit());
        }
        // When timelimit is null or has no colon, both time labels keep their layout text.
        if (timelimit != null && timelimit.contains(":")) {
            int socket = timelimit.indexOf(":");
            String startTime = timelimit.substring(0, socket);
            // endTime keeps the colon, which is why the end part skips seven characters where the
            // start part skips six.
            String endTime = timelimit.substring(socket, timelimit.length());
            String part = null;
            int h = 0;
            String m = null;
            int h1 = 0;
            String m1 = null;
            try {
                // Each half skips a fixed prefix, keeps the text up to the second dash and splits
                // it at the first dash into hour and minute, passing the hour through
                // checkTimeHour. For example "xxxxxx08-30-x:xxxxxx20-15-y" yields "08-30", shown
                // as 16:30, and "20-15", shown as 04:15. Any parsing failure, such as a missing
                // dash or a non-number, sets both labels to 00:00.
                part = startTime.substring(6, startTime.length());
                String hourMinute = part.substring(0, part.indexOf("-", part.indexOf("-") + 1));
                int sock = hourMinute.indexOf("-");
                h = checkTimeHour(hourMinute.substring(0, sock));
                m = hourMinute.substring(sock + 1, hourMinute.length());
                part = endTime.substring(7, endTime.length());
                hourMinute = part.substring(0, part.indexOf("-", part.indexOf("-") + 1));
                sock = hourMinute.indexOf("-");
                h1 = checkTimeHour(hourMinute.substring(0, sock));
                m1 = hourMinute.substring(sock + 1, hourMinute.length());
                tv_starttime.setText(getTime(h, Integer.parseInt(m)));
                tv_endtime.setText(getTime(h1, Integer.parseInt(m1)));
            }catch (Exception ex){
                tv_starttime.setText("00:00");
                tv_endtime.setText("00:00");
            }
        }

        View rl_start_timer = findViewById(R.id.rl_start_timer);
        View rl_end_timer = findViewById(R.id.rl_end_timer);
        View ll_able_device = findViewById(R.id.lin_able_device);
        View lin_able_scene = findViewById(R.id.lin_able_scene);
        lin_able_scene.setOnClickListener(this);
        ll_able_device.setOnClickListener(this);

        btdelect = findViewById(R.id.bt_delect_voice);
        btdelect.setOnClickListener(this);


        // One dialog is created here and reused by both time pickers; each open replaces its
        // content view.
        dialog = new AlertDialog.Builder(this).create();
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("");
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the picker resets the pending start time from cal. cal is created on the first
        // open of either picker and then kept, so later opens reuse that same moment rather than
        // the current time. Confirming without moving the picker writes that value.
        if (id == R.id.rl_start_timer) {
            dialog.show();
            dialog.getWindow().setContentView(R.layout.time_dialog);

            ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
            if (cal == null) {
                cal = Calendar.getInstance();
            }

            starthour = cal.get(Calendar.HOUR_OF_DAY);
            startminute = cal.get(Calendar.MINUTE);
            starttime = getTime(starthour, startminute);

            ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Each change only updates the pending values; the label changes when
                    // time_sure is tapped.
                    starthour = hourOfDay;
                    startminute = minute;
                    starttime = getTime(starthour, startminute);

                }
            });
            dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SimpleDateFormat formator = new SimpleDateFormat("HH:mm");
                    try {
                        formator.parse(starthour + ":" + startminute);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_starttime.setText(starttime);

                    dialog.dismiss();

                }
            });
        } else if (id == R.id.rl_end_timer) {
            // Mirrors the start branch with the end fields; the endtime default of 22:00 is
            // overwritten as soon as this picker opens.
            dialog.show();
            dialog.getWindow().setContentView(R.layout.time_dialog);

            ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
            if (cal == null) {
                cal = Calendar.getInstance();
            }

            endhour = cal.get(Calendar.HOUR_OF_DAY);
            endminute = cal.get(Calendar.MINUTE);
            endtime = getTime(endhour, endminute);

            ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    endhour = hourOfDay;
                    endminute = minute;
                    endtime = getTime(endhour, endminute);

                }
            });
            dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SimpleDateFormat formator = new SimpleDateFormat("HH:mm");
                    try {
                        formator.parse(endhour + ":" + endminute);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_endtime.setText(endtime);

                    dialog.dismiss();

                }
            });
        } else if (id == R.id.bt_delect_voice) {
            // The delete command is only sent from the confirm button; cancel just closes the
            // dialog. Both listeners capture the dialog so each button can dismiss it.
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
            twoButtonDialog.setContent("确定删除这个声纹权限吗?");
            twoButtonDialog.setSureListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen closes when the gateway reports success. The dialog is dismissed
                    // either way.
                    try {
                        // The command carries the permission's user and permission ids and is
                        // addressed by the gateway's ZigBee MAC. A JSONException while building it
                        // is only logged, and the dialog still closes with no toast.
                        Messenger.sendRemoteMessage(CommandProducer.DelectVoiceLimit(permissionOneModel.getUserid(),permissionOneModel.getPermissionid()),gateway.getZigbeeMac());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.show();
        } else if (id != R.id.tv_right && id == R.id.iv_back) {
            finish();
        }
    }


    /**
     * Zero-pads hour and minute separately to two digits, so getTime(7, 5) gives "07:05" and
     * getTime(16, 30) gives "16:30".
     */
    private String getTime(int h, int m) {
        String result = "";
        if (h < 10 && m < 10) {
            result = "0" + h + ":" + "0" + m;
        } else if (h < 10) {
            result = "0" + h + ":" + m;
        } else if (m < 10) {
            result = h + ":" + "0" + m;
        } else {
            result = h + ":" + m;
        }
        return result;

    }
    /**
     * Created lazily by whichever picker is opened first and shared by both.
     */
    Calendar cal;

    /**
     * Maps an hour value: 16 to 23 become 0 to 7, and anything else has 8 added, so "08" gives 16
     * and "20" gives 4. Integer.parseInt throws on text that is not a number, which the caller in
     * initview catches.
     */
    private int checkTimeHour(String value){
        int hour=0;
        int i = Integer.parseInt(value);
        if(i==16){
           hour=0;
        }else if(i==17){
            hour=1;
        }else if(i==18){
            hour=2;
        }else if(i==19){
            hour=3;
        }else if(i==20){
            hour=4;
        }else if(i==21){
            hour=5;
        }else if(i==22){
            hour=6;
        }else if(i==23){
            hour=7;
        }else{
            hour=i+8;
        }
        if(hour<10){
            hour=hour+0;
        }
        return hour;
    }
}
