/*
 * Builds option sheets anchored to the bottom of the screen from several layouts: a value list, a
 * no-Wi-Fi prompt, an hour/minute/second picker and a repeat-times choice. Each public set method
 * inflates its layout and wires its cancel view, and the blank area where there is one, to
 * dismissDialog. It then passes the view to showDialog, which sizes it to the screen width,
 * anchors the window at the bottom with an animation and shows it. The time picker keeps the
 * chosen hour, minute and second in fields that its pickers update, and the caller's confirm
 * listener reads them through the getters.
 */
package com.lantevex.local.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.adapter.ValueAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的弹出选项对话框
 */

public class BottomDialog {

    /**
     * Used to inflate layouts, read the display width and start the Wi-Fi settings screen.
     */
    private Context context;
    private Dialog bottomDialog;

    /**
     * 创建实例
     */
    public BottomDialog(Context context){

        this.context = context;

        // One Dialog per instance; each set method replaces its content view and shows it again.
        bottomDialog = new Dialog(context, R.style.BottomDialog);

    }

    /**
     * 显示界面
     * @param dialogView
     */
    private void showDialog(View dialogView){

        bottomDialog.setContentView(dialogView);

        // After setContentView the view has layout params. Their width is replaced by the screen
        // width in pixels, for example 1080 on a display 1080 pixels wide.
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // 设置窗口宽度为充满全屏
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels ;
        dialogView.setLayoutParams(layoutParams);

        if (bottomDialog.getWindow() != null) {
            // 设置窗口位于屏幕底部
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            // 设置窗口进入或退出动画
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }

        bottomDialog.show() ;

    }

    /**
     * ListView的选项对话框
     * @param valueAdapter
     */
    public void setContentListView(ValueAdapter valueAdapter , AdapterView.OnItemClickListener onItemClickListener){

        // Item taps go to the caller's listener and do not dismiss the dialog here. Only the blank
        // area and the cancel view close it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_listview,null) ;
        ListView lv_values = (ListView) contentView.findViewById(R.id.lv_values);
        lv_values.setAdapter(valueAdapter);
        lv_values.setOnItemClickListener(onItemClickListener);
        View view_null = contentView.findViewById(R.id.view_null);
        view_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissDialog() ;
            }
        });
        View tv_cancle = contentView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog() ;
            }
        });
        showDialog(contentView) ;
    }

    /**
     * 无WiFi连接选项
     */
    public void setNoWifiConnectView(){

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_for_no_wifi_hint,null) ;

        View tv_cancle = contentView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog() ;
            }
        });
        View tv_wifi_set = contentView.findViewById(R.id.tv_wifi_set);
        tv_wifi_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Dismisses first, then opens the system Wi-Fi settings screen through the stored
                // context.
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        showDialog(contentView);
    }

    /**
     * The chosen values live in these fields. The setters are private, so only
     * setBottomTimeSelectView and its picker callbacks change them, and the getters are read after
     * the user confirms.
     */
    private int hour ;
    public int getHour() {
        return hour;
    }

    private void setHour(int hour) {
        this.hour = hour;
    }

    private int minute ;
    public int getMinute() {
        return minute;
    }

    private void setMinute(int minute) {
        this.minute = minute;
    }

    private int second ;
    public int getSecond() {
        return second;
    }

    private void setSecond(int second) {
        this.second = second;
    }

    /**
     * 时分秒选择器
     */
    public void setBottomTimeSelectView(int hourseletc,int minutesletc,int secondselte, View.OnClickListener onClickListener){

        // The initial values are stored first, so the getters return them even if the user
        // confirms without moving a picker.
        setHour(hourseletc);
        setMinute(minutesletc);
        setSecond(secondselte);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_for_timer_select, null);
        PickerView hour_picker = (PickerView) contentView.findViewById(R.id.hour_picker);
        List<String> hourList = new ArrayList<String>();
        // Labels are zero-padded, "00" to "23", so index i holds hour i and the hour can be passed
        // straight to setSelected.
        for(int i = 0 ; i < 24 ; i ++){

            if (i < 10){
                hourList.add("0"+i);
            }else{
                hourList.add(i+"");
            }
        }
        hour_picker.setData(hourList);
        // A negative hour falls back to index 0, while minute and second are passed on unchanged.
        hour_picker.setSelected(hourseletc >0 ? hourseletc:0);
        hour_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
               // parseInt turns the padded label back into a number; "07" gives 7.
               setHour(Integer.parseInt(text)) ;
            }
        });
        PickerView minute_picker = (PickerView) contentView.findViewById(R.id.minute_picker);
        PickerView second_picker = (PickerView) contentView.findViewById(R.id.second_picker);
        List<String> minuteList = new ArrayList<String>();
        for(int i = 0 ; i < 60 ; i ++){
            if (i < 10){
                minuteList.add("0"+i);
            }else{
                minuteList.add(i+"");
            }
        }
        minute_picker.setData(minuteList);
        minute_picker.setSelected(minutesletc);
        // The second picker reuses the same "00" to "59" list as the minute picker.
        second_picker.setData(minuteList);
        second_picker.setSelected(secondselte);
        minute_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                setMinute(Integer.valueOf(text)) ;
            }
        });
        second_picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                setSecond(Integer.valueOf(text)) ;
            }
        });

        View view_null = contentView.findViewById(R.id.view_null);
        view_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog() ;
            }
        });

        View tv_cancle = contentView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        View tv_sure = contentView.findViewById(R.id.tv_sure);
        // The confirm view gets the caller's listener and does not dismiss the dialog here. The
        // caller reads getHour, getMinute and getSecond.
        tv_sure.setOnClickListener(onClickListener);

        showDialog(contentView);

    }

    /**
     * 重复次数选择
     * @param onClickListener
     */
    public void setRepeatTimes(View.OnClickListener onClickListener){

        View contentView = View.inflate(context, R.layout.activity_select_times,null);
        TextView tv_once = (TextView) contentView.findViewById(R.id.tv_once);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        View tv_everyday = contentView.findViewById(R.id.tv_everyday);
        TextView tv_custom = (TextView) contentView.findViewById(R.id.tv_custom);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // All three choices share one listener, which has to tell them apart by the clicked view.
        // None of them dismisses the dialog here.
        tv_everyday.setOnClickListener(onClickListener);
        tv_custom.setOnClickListener(onClickListener);
        tv_once.setOnClickListener(onClickListener);

        showDialog(contentView);
    }

    /**
     * 隐藏对话框
     */
    public void dismissDialog(){

        // Null-checked dismiss shared by every cancel and blank-area view and by callers.
        if(bottomDialog != null)
            bottomDialog.dismiss();
    }
}
