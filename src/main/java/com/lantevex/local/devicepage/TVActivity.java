/*
 * Turns presses on a TV remote layout into infrared commands for the first endpoint of the device
 * passed in the intent. Every key ends in sendData, which hands the presenter the endpoint, the
 * mode flag, a code and a label. The mode flag is the isStudy field, and only the mode label
 * toggles it. Ordinary keys send on click. The direction pad redraws its background on press and
 * sends when the finger lifts. The digit keys live in a bottom dialog that routes their clicks
 * back to onClick.
 */
package com.lantevex.local.devicepage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DevcieControlPresenterImpl;
import com.lantevex.local.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.utils.InfraredCode;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

/**
 * Remote-control screen for a TV device passed under the "device" extra. Each key press is turned
 * into a sendData call that carries a control code and a label, sent through the cloud.
 */
public class TVActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceControlView {
    /**
     * Set once in initView from the "device" extra, and it must carry at least one endpoint.
     */
    private DeviceBean deviceBean;
    /**
     * The target of every command: the device's first endpoint, with the device's MAC and address
     * copied onto it.
     */
    private DeviceBean.EndpointsBean endpointsBean;
    private TextView tv_model;
    /**
     * Container of the direction pad; its background is swapped to show which arrow is held.
     */
    private LinearLayout ptz_control_ly;
    private DevcieControlPresenterImpl devcieControlPresenter;


    /**
     * The number dialog is dismissed before the activity goes away, because a dialog still showing
     * when its activity is destroyed leaks its window.
     */
    @Override
    protected void onDestroy() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        super.onDestroy();
        // Ends the link to the presenter, which received this activity as its view in onCreate.
        devcieControlPresenter.detachView();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        // The presenter gets this activity as its view, so it can call the callbacks below.
        devcieControlPresenter = new DevcieControlPresenterImpl(this);
        initView();
    }


    /**
     * False means control mode and true means learn mode, so the screen starts in control mode;
     * only a tap on tv_model flips it, and sendData turns it into 1 or 0.
     */
    private boolean isStudy = false;

    private void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("电视");
        tv_model = findViewById(R.id.tv_model);
        tv_model.setOnClickListener(this);


        ptz_control_ly = findViewById(R.id.ptz_control_ly);

        // The pad keys use a touch listener rather than a click listener, so the pad can be
        // redrawn on press and the command sent on release.
        findViewById(R.id.ptz_top_btn).setOnTouchListener(mOnTouchListener);// 上
        findViewById(R.id.ptz_bottom_btn).setOnTouchListener(mOnTouchListener);// 下
        findViewById(R.id.ptz_left_btn).setOnTouchListener(mOnTouchListener);// 左
        findViewById(R.id.ptz_right_btn).setOnTouchListener(mOnTouchListener);// 右
        findViewById(R.id.ptz_flip_btn).setOnTouchListener(mOnTouchListener);// 中间确定键盘

        findViewById(R.id.tv_menu).setOnClickListener(this);// TV菜单
        findViewById(R.id.tv_back).setOnClickListener(this);// TV 返回
        findViewById(R.id.tv_power).setOnClickListener(this);// TV 开关
        findViewById(R.id.tv_add_item).setOnClickListener(this);
        findViewById(R.id.tv_minus_item).setOnClickListener(this);
        findViewById(R.id.tv_number).setOnClickListener(this);
        findViewById(R.id.tv_add_volume).setOnClickListener(this);
        findViewById(R.id.tv_minus_volume).setOnClickListener(this);
        findViewById(R.id.tv_mute).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Precondition: the intent holds a DeviceBean whose endpoint list has at least one entry,
        // or this line throws.
        endpointsBean = deviceBean.getEndpoints().get(0);
        // Copying the MAC and address onto the endpoint lets sendData pass the endpoint alone as
        // the target.
        endpointsBean.setMac(deviceBean.getMac());
        endpointsBean.setAddr(deviceBean.getAddr());


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_menu) {
            sendData(InfraredCode.TVCode.MENU, "电视机菜单");
        } else if (id == R.id.tv_back) {
            sendData(InfraredCode.TVCode.BACK, "电视机返回");
        } else if (id == R.id.tv_mute) {
            sendData(InfraredCode.TVCode.MUTE, "电视机静音");
        } else if (id == R.id.tv_power) {
            sendData(InfraredCode.TVCode.POWER, "电视开关");
        } else if (id == R.id.tv_add_volume) {
            sendData(InfraredCode.TVCode.VOICE_UP, "电视机音量加");
        } else if (id == R.id.tv_minus_volume) {
            sendData(InfraredCode.TVCode.VOICE_DOWN, "电视机音量减");
        } else if (id == R.id.tv_add_item) {
            // These two keys pass literal codes instead of TVCode constants. Their labels match
            // the up and down labels the pad sends with TVCode.UP and TVCode.DOWN.
            sendData(0x0202, "电视机上");
        } else if (id == R.id.tv_minus_item) {
            sendData(0x0203, "电视机下");
        } else if (id == R.id.rl_zero) {
            sendData(InfraredCode.TVCode.ZERO, "电视机数字键0");
        } else if (id == R.id.rl_one) {
            sendData(InfraredCode.TVCode.ONE, "电视机数字键1");
        } else if (id == R.id.rl_two) {
            sendData(InfraredCode.TVCode.TWO, "电视机数字键2");
        } else if (id == R.id.rl_three) {
            sendData(InfraredCode.TVCode.THREE, "电视机数字键3");
        } else if (id == R.id.rl_four) {
            sendData(InfraredCode.TVCode.FOUR, "电视机数字键4");
        } else if (id == R.id.rl_five) {
            sendData(InfraredCode.TVCode.FIVE, "电视机数字键5");
        } else if (id == R.id.rl_six) {
            sendData(InfraredCode.TVCode.SIX, "电视机数字键6");
        } else if (id == R.id.rl_seven) {
            sendData(InfraredCode.TVCode.SEVEN, "电视机数字键7");
        } else if (id == R.id.rl_eight) {
            sendData(InfraredCode.TVCode.EIGHT, "电视机数字键8");
        } else if (id == R.id.rl_nine) {
            sendData(InfraredCode.TVCode.NINE, "电视机数字键9");
        } else if (id == R.id.tv_number) {
            showBottomDialog();
        } else if (id == R.id.tv_model) {
            // Each tap flips between learn and control mode and updates the label to match; the
            // new mode applies to the next key sent.
            if (!isStudy) {
                tv_model.setText("学习模式(点击切换)");
                isStudy = true;
            } else {
                tv_model.setText("控制模式(点击切换)");
                isStudy = false;
            }
        }
    }


    /**
     * Holds at most one number dialog: showBottomDialog replaces it, and onDestroy dismisses it.
     */
    private Dialog bottomDialog;


    private void showBottomDialog() {
        // Dismissing any dialog still showing means repeated taps on tv_number never leave two
        // stacked dialogs.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        // Inflated with no parent, so the view has no layout params until the dialog's
        // setContentView attaches it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_for_tv_number, null);

        //======设置监听=====//
        contentView.findViewById(R.id.rl_one).setOnClickListener(this);
        contentView.findViewById(R.id.rl_two).setOnClickListener(this);
        contentView.findViewById(R.id.rl_three).setOnClickListener(this);
        contentView.findViewById(R.id.rl_four).setOnClickListener(this);
        contentView.findViewById(R.id.rl_five).setOnClickListener(this);
        contentView.findViewById(R.id.rl_six).setOnClickListener(this);
        contentView.findViewById(R.id.rl_seven).setOnClickListener(this);
        contentView.findViewById(R.id.rl_eight).setOnClickListener(this);
        contentView.findViewById(R.id.rl_nine).setOnClickListener(this);
        contentView.findViewById(R.id.rl_zero).setOnClickListener(this);

        contentView.findViewById(R.id.rl_zero).setOnClickListener(this);
        // A view keeps only its last click listener, so this one is replaced further down by a
        // listener that just dismisses the dialog.
        contentView.findViewById(R.id.rl_arrow_down).setOnClickListener(this);

        // Taps on the view_null area close the dialog without sending anything.
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.rl_arrow_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        // Read only after setContentView, which attached the view to the dialog window and gave it
        // layout params; before that call they would be null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the full screen width in pixels, for example 1080 on a
        // 1080-pixel-wide display.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // The window is null-checked before the dialog is pinned to the bottom edge and given its
        // enter and exit animation.
        if (bottomDialog.getWindow() != null) {
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        bottomDialog.show();
    }


    /**
     * Learn mode stores the key's code under the label; control mode sends the learned code.
     */
    private void sendData(int controlType, String message) {
        // 1 is sent for learn mode and 0 for control mode. For example, tapping mute in learn mode
        // calls infraredControl(endpointsBean, 1, TVCode.MUTE, label).
        devcieControlPresenter.infraredControl(endpointsBean, isStudy ? 1 : 0, controlType, message);
    }

    /**
     * The presenter callbacks are empty, so a command's outcome never changes this screen.
     */
    @Override
    public void controlSuccess() {
    }

    @Override
    public void queryInfrare() {
    }

    @Override
    public void queryInfrareSuccess(List<InfraredNameCodeBean> list) {
    }


    /**
     * Shared by the five pad keys. It reacts only to press and release, so any other action,
     * including a cancelled gesture, neither redraws nor sends.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // On press, the whole pad's background is replaced by the drawable that highlights
                // the pressed key.
                case MotionEvent.ACTION_DOWN:
                    //按下重绘
                    int buttonId = v.getId();
                    if (buttonId == R.id.ptz_top_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_up_sel);
                    } else if (buttonId == R.id.ptz_bottom_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bottom_sel);
                    } else if (buttonId == R.id.ptz_flip_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_turn_sel);
                    } else if (buttonId == R.id.ptz_left_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_left_sel);
                    } else if (buttonId == R.id.ptz_right_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_right_sel);
                    }

                    break;
                // On release, the background is restored and the key's command is sent, so a held
                // press sends exactly once, on lifting.
                case MotionEvent.ACTION_UP:
                    //松开重绘
                    int keyId = v.getId();
                    if (keyId == R.id.ptz_top_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(InfraredCode.TVCode.UP, "电视机上");
                    } else if (keyId == R.id.ptz_bottom_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(InfraredCode.TVCode.DOWN, "电视机下");
                    } else if (keyId == R.id.ptz_flip_btn) {
                        // The centre key restores ptz_turn rather than ptz_bg.
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_turn);
                        sendData(InfraredCode.TVCode.OK, "电视机确定");
                    } else if (keyId == R.id.ptz_left_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(InfraredCode.TVCode.LEFT, "电视机左");
                    } else if (keyId == R.id.ptz_right_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(InfraredCode.TVCode.RIGHT, "电视机右");
                    }
                    break;
                default:
                    break;
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after this listener.
            return false;
        }
    };

}
