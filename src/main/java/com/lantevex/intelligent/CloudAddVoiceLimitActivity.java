/*
 * Builds a voice permission limit for the voice device passed in the intent. The user picks either
 * a scene or a single device, each chosen on another screen and returned through onActivityResult,
 * plus a start and end time from a reused time-picker dialog. On "done" the choice and times are
 * validated, the hours are shifted back by 8 with wrap-around, and both times are packed into
 * "#-#-#-H-M-0-#" strings. The result is handed to the presenter as a VoiceLimit together with the
 * voice device. The time fields and the scene/device fields are shared state: the dialogs and
 * selection results write them, and submit reads them.
 */
package com.lantevex.intelligent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.RequiresApi;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.presenter.CloudAddLimitPresenterImpl;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.VoiceLimit;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudAddVoiceLimitActivity extends SzBaseActivity implements View.OnClickListener{
    private ImageView iv_back,iv_right;
    private TextView tv_title;
    private TextView tv_right;
    TextView tv_starttime;
    TextView tv_endtime;
   AlertDialog dialog;
    TextView tvdevice,tvscene;
    /**
     * This holds the picked start time in local 24-hour form. On submit, starthour and endhour are
     * overwritten with the shifted hours.
     */
    int starthour=0;
    int startminute=0;
    String starttime="00:00";
    int endhour=0;
    int endminute=0;
    String endtime="00:00";
    /**
     * deviceid stores the chosen device's address, not its id. An empty deviceid means no device
     * is chosen, and an empty senceName means no scene is chosen.
     */
    String deviceid="";
    String devicename="";
    /**
     * This is the chosen device's port, sent as the limit's ep. It stays 1 until a device is
     * picked.
     */
    int deviceEp=1;
    String senceName="";
    Calendar cal;
     /**
      * These request codes tell the device and scene selection results apart in onActivityResult.
      */
     public static final int ADD_VOICE_DEVICE_RESULT =97;
    public static final int ADD_VOICE_SCENC_RESULT =98;
    CloudAddLimitPresenterImpl cloudAddLimitPresenter;
    private DeviceBean device;
    private FrameLayout fl_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_voice_limit);
        initview();
    }
    private void initview(){
        cloudAddLimitPresenter=new CloudAddLimitPresenterImpl(this);
        // A DeviceBean is expected under "device". Without one, setup stops before any view is
        // bound or any listener is set.
        device = (DeviceBean) getIntent().getSerializableExtra("device");

        if (device == null){
            return;
        }
        tv_starttime=(TextView)findViewById(R.id.tv_start_time);
        tv_endtime=(TextView)findViewById(R.id.tv_end_time);
        findViewById(R.id.rl_start_timer).setOnClickListener(this);
        findViewById(R.id.rl_end_timer).setOnClickListener(this);
        findViewById(R.id.lin_able_device).setOnClickListener(this);
        findViewById(R.id.lin_able_scene).setOnClickListener(this);
        // A single AlertDialog is created once and reused by both time pickers.
        dialog=new AlertDialog.Builder(this).create();
        tvscene=(TextView)findViewById(R.id.tv_able_scene);
        tvdevice=(TextView)findViewById(R.id.tv_able_device);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back=(ImageView)findViewById(R.id.iv_back);
         fl_right = (FrameLayout) findViewById(R.id.fl_right);
        iv_right = (ImageView)findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title.setText("添加权限");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so the event subscriber is attached
        // only while the screen is started.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
    }
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right:
                // Exactly one of scene or device must be chosen. Both empty or both set is
                // rejected with a toast and nothing is sent.
                if (senceName.equals("")&&deviceid.equals("")){
                    showToast("请选择场景或设备");
                    return;
                }else if (!senceName.equals("")&&!deviceid.equals("")){
                    showToast("场景或设备只可选择一个,请重新选择");
                    return;
                }
                String start="";
                String end="";
                if (starttime!=null&&endtime!=null){
                    // Times are compared in local hours before any shift, and the start must be
                    // strictly earlier than the end. Leaving both at the default 00:00 fails the
                    // minute check.
                    if (starthour>endhour){
                        showToast("请选择正确时间,开始时间小于结束时间");
                        return;
                    }else if (starthour==endhour&&startminute>=endminute){
                        showToast("请选择正确时间,开始时间小于结束时间");
                        return;
                    }
                        // shift the local hour by 8 hours before sending
                        if (starthour<8){
                            // checkTime wraps hours 0–7 into 16–23, so the shift never goes
                            // negative. For example, 3 becomes 19 and 0 becomes 16.
                            starthour=checkTime(starthour);
                        }else {
                            starthour=starthour-8;
                        }
                          // Minutes are not zero-padded here. Local 09:05 gives hour 1, starttime
                          // "1:5" and start "#-#-#-1-5-0-#".
                          starttime=Integer.toString(starthour)+":"+Integer.toString(startminute);
                          if (endhour<8){
                              endhour=checkTime(endhour);
                          }else {
                              endhour=endhour-8;
                          }
                          endtime=Integer.toString(endhour)+":"+Integer.toString(endminute);
                           start="#-#-#-"+starttime.replace(":","-")+"-0-#";
                           end="#-#-#-"+endtime.replace(":","-")+"-0-#";

                }
                // Type 2 is a scene and is keyed by the voice device's id. Type 1 is a device and
                // is keyed by the voice device's address, with the chosen device's port as ep.
                VoiceLimit voiceLimit=new VoiceLimit();
                 if (!senceName.equals("")){
                     voiceLimit.setType(2);
                     voiceLimit.setVoiceId(device.getId());
                     voiceLimit.setSceneid(senceName);
                     voiceLimit.setEndTime(end);
                     voiceLimit.setStartTime(start);

                 }else if (!deviceid.equals("")&&!devicename.equals("")){
                      voiceLimit.setType(1);
                     voiceLimit.setEp(deviceEp);
                     voiceLimit.setVoiceId(device.getAddr());
                     voiceLimit.setEndTime(end);
                     voiceLimit.setStartTime(start);
                     voiceLimit.setDeviceid(deviceid);
                     voiceLimit.setDn(devicename);
                    }
                 // The presenter receives both the built limit and the voice device it belongs to.
                 // The list screen's static update runs next, then this screen closes.
                 cloudAddLimitPresenter.addUserLimit(voiceLimit,device);
                 CloudVoiceLimitListActivity.update();
                 finish();
                break;
            case R.id.lin_able_device:
                startActivityForResult(new Intent(mContext,CloudDeviceListActivity.class),ADD_VOICE_DEVICE_RESULT);
                 break;
            case R.id.lin_able_scene:
                startActivityForResult(new Intent(mContext,CloudSenceListActivity.class),ADD_VOICE_SCENC_RESULT);
                break;
            case R.id.rl_end_timer:
                dialog.show();
                // Calling setContentView on the window after show() replaces the dialog's default
                // content with the time_dialog layout. Each click binds fresh listeners, so only
                // the latest picker writes the fields.
                dialog.getWindow().setContentView(R.layout.time_dialog);
                TimePicker picker = (TimePicker) dialog.getWindow().findViewById(R.id.time_picker);
                 picker.setIs24HourView(true);
                 cal = Calendar.getInstance();
                 // The array is seeded with the current time, which matches a TimePicker's
                 // default, so confirming without scrolling keeps the current time. The
                 // one-element array lets the anonymous listener write into it.
                 final int[] endPicked={cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE)};//时,分
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).  setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                          endPicked[0]=i;
                          endPicked[1]=i1;
                    }
                });
                dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endhour=endPicked[0];
                        endminute=endPicked[1];
                        // The label gets zero-padded text from getTime. The raw hour and minute
                        // stay in the fields for validation and shifting.
                        endtime=getTime(endhour,endminute);
                        tv_endtime.setText(endtime);
                        dialog.dismiss();
                    }
                 });
                 break;
            case R.id.rl_start_timer:
                dialog.show();
                dialog.getWindow().setContentView(R.layout.time_dialog);
                TimePicker startpicker = (TimePicker) dialog.getWindow().findViewById(R.id.time_picker);
                startpicker.setIs24HourView(true);
                cal = Calendar.getInstance();
                // This follows the same flow as the end picker but writes the start fields and
                // label.
                final int[] startPicked={cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE)};//时,分
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).  setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                        startPicked[0]=i;
                        startPicked[1]=i1;
                    }
                });
                dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        starthour=startPicked[0];
                        startminute=startPicked[1];
                        starttime=getTime(starthour,startminute);
                        tv_starttime.setText(starttime);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
    /**
     * Both hour and minute are zero-padded to two digits. For example, 9 and 5 give "09:05", and
     * 14 and 30 give "14:30".
     */
    private String getTime(int hour,int miniu){
        String time;
        if (hour<10&&miniu<10){
            time="0"+hour+":"+"0"+miniu;
        }else if (hour<10){
            time="0"+hour+":"+miniu;
        }else if (miniu<10){
            time=hour+":"+"0"+miniu;
        }else {
            time=hour+":"+miniu;
        }
        return time;
    }


    /**
     * Canceled results are ignored. A device result stores the address, name and port and clears
     * any scene. A scene result stores the returned name and clears the device, so at most one of
     * the two stays selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
       if (ADD_VOICE_DEVICE_RESULT==requestCode){
             DeviceBean selectSceneBean  = (DeviceBean) data.getSerializableExtra("data");

             deviceid=selectSceneBean.getAddr();
              devicename=selectSceneBean.getName();
           deviceEp = selectSceneBean.getPort_id();
             tvdevice.setText(devicename+"(端口:"+deviceEp+")");
             if (!senceName.equals("")){
                 senceName="";
                 tvscene.setText("");
            }
        }else if (ADD_VOICE_SCENC_RESULT==requestCode){
           senceName= (String) data.getSerializableExtra("data");
           tvscene.setText(senceName);
           if (!devicename.equals("")){
               devicename="";
               deviceid="";
               tvdevice.setText("");
           }


        }

    }
  /**
   * Hours 1–7 map to hour+16, which is hour−8 wrapped onto the previous day's clock. Any other
   * value, including 0, gives 16. The method is only called for hours below 8.
   */
  private int checkTime(int time){
       if (time==7){
           return 23;
       }else if (time==6){
           return 22;
       }else if (time==5){
           return 21;
       }else if (time==4){
           return 20;
       }else if (time==3){
           return 19;
       }else if(time==2){
           return 18;
       }else if (time==1){
           return 17;
       }else {
           return 16;
       }
  }
}
