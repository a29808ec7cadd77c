/*
 * Shows one existing voice permission limit, received as "device", and lets the user delete it
 * after a confirmation dialog. The title is the device name for type 1 and the scene for any other
 * type. The start and end times are parsed out of the stored time-limit string and shifted forward
 * by 8 hours for display, reversing the shift applied when the limit was added. Deleting goes
 * through the presenter, then the list screen's static update, then closes the screen.
 */
package com.lantevex.intelligent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.presenter.CloudDelectLimitPresenterImpl;
import com.lantevex.local.model.VoiceLimit;
import com.lantevex.local.view.TwoButtonDialog;

public class CloudDelectLimitActivity extends SzBaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    TextView tv_starttime;
    TextView tv_endtime;
   AlertDialog dialog;
      Button btdelect;
    public static final int DELECT_VOICE_ID_RESULT =98;
    CloudDelectLimitPresenterImpl cloudDelectLimitPresenterImpl;
    private VoiceLimit.permissionOneModel permissionOneModel;
    private FrameLayout fl_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_user_voice);
        initview();
    }
    private void initview(){
        cloudDelectLimitPresenterImpl=new CloudDelectLimitPresenterImpl(this);
        permissionOneModel = (VoiceLimit.permissionOneModel) getIntent().getSerializableExtra("device");
        // Without a model, setup stops before any view is bound or any listener is set.
        if (permissionOneModel==null){
            return;
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back=(ImageView)findViewById(R.id.iv_back);
         fl_right = (FrameLayout) findViewById(R.id.fl_right);
        tv_starttime=(TextView)findViewById(R.id.tv_start_time);

        String limittime=permissionOneModel.getTimelimit();

        tv_endtime=(TextView)findViewById(R.id.tv_end_time);

        if (permissionOneModel.getType()==1){
            tv_title.setText(permissionOneModel.getDevname());

        }else {
            tv_title.setText(permissionOneModel.getScenelimit());

        }
       // The string is expected to hold the start and end parts joined by ':', each like
       // "#-#-#-H-M-0-#". For "#-#-#-1-5-0-#:#-#-#-2-0-0-#", the start part minus its 6-char
       // prefix is "1-5-0-#". Cutting it at the second '-' gives "1-5", so hour 1 and minute 5.
       // The end part still begins with ':', so 7 chars are skipped, giving hour 2 and minute 0.
       if (limittime!=null && limittime.contains(":")){
           int index=limittime.indexOf(":");
           String finalstring=limittime.substring(0,index);
           String fianlendstring=limittime.substring(index,limittime.length());

           try {
               String start=finalstring.substring(6,finalstring.length());
               String startString=start.substring(0,start.indexOf("-",start.indexOf("-")+1));
                String starttimeString=startString.substring(0,startString.indexOf("-"));
               // The stored hour is shifted forward here. Continuing the example, 1 becomes 9, so
               // the start shows as "09:05".
               int hour=checkTimeHour(starttimeString);
               String starttimeminite=startString.substring(startString.indexOf("-")+1,startString.length());
               //结束时间
               String end=fianlendstring.substring(7,fianlendstring.length());
               String endString=end.substring(0,end.indexOf("-",end.indexOf("-")+1));
               String endtimeString=endString.substring(0,endString.indexOf("-"));
               int endhour=checkTimeHour(endtimeString);
               String endtimeminite=endString.substring(endString.indexOf("-")+1,endString.length());
              int startminitue=Integer.parseInt(starttimeminite);
              int endminitie=Integer.parseInt(endtimeminite);

              tv_starttime.setText(getTime(hour,startminitue));
              tv_endtime.setText(getTime(endhour,endminitie));
           }catch (Exception e){
               tv_starttime.setText("00:00");
               tv_endtime.setText("00:00");
           }

       }

        findViewById(R.id.rl_start_timer);
        findViewById(R.id.rl_end_timer);
        findViewById(R.id.lin_able_device).setOnClickListener(this);
        findViewById(R.id.lin_able_scene).setOnClickListener(this);
        btdelect=(Button)findViewById(R.id.bt_delect_voice);
        btdelect.setOnClickListener(this);
        dialog=new AlertDialog.Builder(this).create();




        fl_right.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);

        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("");
        tv_right.setVisibility(View.GONE);

        tv_right.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
         case R.id.bt_delect_voice:
                                 // Only the confirm button deletes; cancel just closes the dialog.
                                 final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                                twoButtonDialog.setContent("确定删除这个声纹权限吗?");
                                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // If any step throws, the stack trace is printed and the
                                        // screen may stay open, but the dialog still closes.
                                        try {
                                              cloudDelectLimitPresenterImpl.delectLimit(permissionOneModel);
                                              CloudVoiceLimitListActivity.update();
                                              finish();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        twoButtonDialog.dismiss();
                                    }
                                });
                                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        twoButtonDialog.dismiss();
                                    }
                                });
                                twoButtonDialog.show();
                                break;
        }
    }
    /**
     * Both values are zero-padded to two digits. For example, 9 and 5 give "09:05".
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
 * This is the inverse of the add screen's shift: 16–23 map to 0–7, and any other hour gets 8
 * added. For example, 1 becomes 9 and 15 becomes 23. Non-numeric input throws
 * NumberFormatException, which the caller's catch turns into 00:00.
 */
private int  checkTimeHour(String str){
     int time=Integer.parseInt(str);
    if(time==16){
         return 0;
    }else if (time==17){
        return 1;
    }else if (time==18){
        return 2;
    }else if (time==19){
        return 3;
    }else if (time==20){
        return 4;
    }else if (time==21){
        return 5;
    }else if (time==22){
        return 6;
    }else if (time==23){
        return 7;
    }
    time=time+8;
    if (time<10){
        time=time+0;
    }
    return time;
}




}
