/*
 * Turns an on-screen TV remote into commands for an infrared unit of the device passed in the
 * intent. Each button maps to its own property code. sendData either sends that code (control
 * mode) or asks the unit to learn it under the button's label (study mode), depending on the
 * isStudy toggle. The direction pad uses a touch listener that shows a pressed-direction
 * background on press and sends on release. Digit keys sit in a bottom-sheet dialog whose buttons
 * route back into the activity's onClick.
 */
package com.lantevex.local;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.InfraredRepeat;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

/**
 * Description 电视
 */
public class LocalTvActivity extends LocalBaseActivity implements View.OnClickListener {
    private LinearLayout ptz_control_ly;
    private EditText et_command;
    private TextView tv_model;
    private Gateway gateway;
    private InfraredRepeat infraredRepeat;
    private List<String> stringList;
    /**
     * Chooses learn or control in sendData; only the tv_model button flips it, and its label text
     * reflects the current mode.
     */
    private boolean isStudy = false; // 是否是学习模式
    /**
     * A new dialog is created each time the number pad opens; it is kept here so onDestroy can
     * dismiss one left open.
     */
    private Dialog bottomDialog;
    private Device device;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog's window from outliving the
        // activity.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device there is no infrared unit. Returning before any listener is wired means
        // sendData can never run with a null infraredRepeat.
        if (device == null) {
            finish();
            return;
        }
        // Unit 0 must be an InfraredRepeat; any other type makes this cast throw
        // ClassCastException.
        infraredRepeat = (InfraredRepeat) device.getUnit(0);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("电视");
        tv_model = findViewById(R.id.tv_model);
        tv_model.setOnClickListener(this);
        ptz_control_ly = findViewById(R.id.ptz_control_ly);
        // The pad buttons use a touch listener instead of click listeners so the pressed state can
        // be drawn on the shared container.
        findViewById(R.id.ptz_top_btn).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.ptz_bottom_btn).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.ptz_left_btn).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.ptz_right_btn).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.ptz_flip_btn).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.tv_menu).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_power).setOnClickListener(this);
        findViewById(R.id.tv_add_item).setOnClickListener(this);
        findViewById(R.id.tv_minus_item).setOnClickListener(this);
        findViewById(R.id.tv_number).setOnClickListener(this);
        findViewById(R.id.tv_add_volume).setOnClickListener(this);
        findViewById(R.id.tv_minus_volume).setOnClickListener(this);
        findViewById(R.id.tv_mute).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * The command label matters only when learning; control mode sends just the property code.
     */
    private void sendData(int property, String command) {
        if (isStudy) {
            infraredRepeat.learn(property, command);
        } else {
            infraredRepeat.control(property);
        }

    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //判断具体事件
            switch (event.getAction()) {
                // On press, the whole pad container shows the drawable for the touched direction;
                // nothing is sent yet.
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == R.id.ptz_top_btn) {
                        //up press
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_up_sel);
                    } else if (v.getId() == R.id.ptz_bottom_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bottom_sel);
                    } else if (v.getId() == R.id.ptz_flip_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_turn_sel);
                    } else if (v.getId() == R.id.ptz_left_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_left_sel);
                    } else if (v.getId() == R.id.ptz_right_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_right_sel);
                    }
                    break;
                // On release the background is restored and the command is sent. Only DOWN and UP
                // are handled, so other actions, such as a cancel, change nothing.
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.ptz_top_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(514, "上一个");
                    } else if (v.getId() == R.id.ptz_bottom_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(515, "下一个");
                    } else if (v.getId() == R.id.ptz_flip_btn) {
                        // The centre button restores ptz_turn rather than ptz_bg, matching its own
                        // resting image.
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_turn);
                        sendData(518, "确定");
                    } else if (v.getId() == R.id.ptz_left_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(516, "左边点");
                    } else if (v.getId() == R.id.ptz_right_btn) {
                        ptz_control_ly.setBackgroundResource(R.drawable.ptz_bg);
                        sendData(517, "右边点");
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_menu) {
            sendData(521, "进入菜单");
        } else if (id == R.id.tv_back) {
            sendData(520, "退出");
        } else if (id == R.id.tv_mute) {
            sendData(524, "电视机静音");
        } else if (id == R.id.tv_power) {
            sendData(513, "打开电视");
        } else if (id == R.id.tv_add_volume) {
            sendData(522, "声音大点");
        } else if (id == R.id.tv_minus_volume) {
            sendData(523, "声音小点");
        } else if (id == R.id.tv_add_item) {
            // These share codes 514 and 515 with the pad's up and down buttons, so both controls
            // send the same command.
            sendData(514, "上一个");
        } else if (id == R.id.tv_minus_item) {
            sendData(515, "下一个");
        } else if (id == R.id.rl_zero) {
            // Digit codes run in sequence, so digit n uses 528 + n; for example, 7 gives 535.
            // These views exist only inside the number dialog.
            sendData(528, "电视机数字键0");
        } else if (id == R.id.rl_one) {
            sendData(529, "电视机数字键1");
        } else if (id == R.id.rl_two) {
            sendData(530, "电视机数字键2");
        } else if (id == R.id.rl_three) {
            sendData(531, "电视机数字键3");
        } else if (id == R.id.rl_four) {
            sendData(532, "电视机数字键4");
        } else if (id == R.id.rl_five) {
            sendData(533, "电视机数字键5");
        } else if (id == R.id.rl_six) {
            sendData(534, "电视机数字键6");
        } else if (id == R.id.rl_seven) {
            sendData(535, "电视机数字键7");
        } else if (id == R.id.rl_eight) {
            sendData(536, "电视机数字键8");
        } else if (id == R.id.rl_nine) {
            sendData(537, "电视机数字键9");
        } else if (id == R.id.tv_number) {
            // The dialog stays open after each digit, because digit clicks only send and never
            // dismiss it.
            showBottomDialog();
        } else if (id == R.id.tv_model) {
            // Switching mode affects only later presses; nothing is sent when the mode changes.
            if (!isStudy) {
                tv_model.setText("学习模式(点击切换)");
                isStudy = true;
            } else {
                tv_model.setText("控制模式(点击切换)");
                isStudy = false;
            }
        }
    }

    private void showBottomDialog() {
        // Dismissing any open instance first means only one number pad is shown at a time.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_for_tv_number, null);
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
        contentView.findViewById(R.id.rl_arrow_down).setOnClickListener(this);
        // Tapping this area of the sheet closes the dialog.
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        // This replaces the listener set a few lines above, so the arrow closes the dialog instead
        // of reaching the activity's onClick.
        contentView.findViewById(R.id.rl_arrow_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        // setContentView has already assigned layout params, so this is non-null. The width is
        // then forced to the full screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // The window may be null, so gravity and animation are set only when it exists; the sheet
        // then appears anchored to the bottom.
        if (bottomDialog.getWindow() != null) {
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        bottomDialog.show();
    }
}
