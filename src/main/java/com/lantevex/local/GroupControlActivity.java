/*
 * Controls a lamp group with all-on and all-off buttons and three sliders for brightness, colour
 * temperature and saturation. The group arrives as an intent extra. One listener class serves all
 * three sliders, told apart by a type code; it mirrors each value into its label while the slider
 * moves and sends the value to the group only when the touch ends.
 */
package com.lantevex.local;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.Group;
import com.lantevex.utils.view.MyTitleView;

/**
 * 灯组控制界面
 **/
public class GroupControlActivity extends LocalBaseActivity implements View.OnClickListener {
    private Group group;
    //亮度，色温，饱和度的控制条
    private SeekBar seekbar_bri, seekbar_ctp, seekbar_sat;
    //亮度，色温，饱和度的控制条值
    private TextView tv_bri_value, tv_ctp_value, tv_sat_value;
    //全开，全关按钮
    private TextView tv_open_all, tv_close_all;
    private Gateway gateway;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_control_local);
        initView();
    }

    private void initView() {
        group = (Group) getIntent().getSerializableExtra("group");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");

        // A missing group closes the screen before any view is wired, so the click handlers can
        // use group without a check.
        if (group == null) {
            finish();
            return;
        }

        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTite(R.string.str_group_control);
        // The activity itself serves as the title's back listener, and onClick finishes on the
        // iv_back id.
        titleView.setBackListener(this);
        tv_open_all = (TextView) findViewById(R.id.tv_open_all);
        tv_close_all = (TextView) findViewById(R.id.tv_close_all);
        tv_open_all.setOnClickListener(this);
        tv_close_all.setOnClickListener(this);
        tv_ctp_value = (TextView) findViewById(R.id.tv_ctp_value);
        tv_sat_value = (TextView) findViewById(R.id.tv_sat_value);
        tv_bri_value = (TextView) findViewById(R.id.tv_bri_value);

        seekbar_bri = (SeekBar) findViewById(R.id.seekbar_bri);
        seekbar_ctp = (SeekBar) findViewById(R.id.seekbar_ctp);
        seekbar_sat = (SeekBar) findViewById(R.id.seekbar_sat);

        // Type codes: 0 for brightness, 1 for colour temperature, 2 for saturation; the same codes
        // pick both the label and the group setter.
        seekbar_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(0));
        seekbar_ctp.setOnSeekBarChangeListener(new MySeekBarChangeListener(1));
        seekbar_sat.setOnSeekBarChangeListener(new MySeekBarChangeListener(2));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_close_all) {
            group.close();
        } else if (v.getId() == R.id.tv_open_all) {
            group.open();
        }
    }

    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int type;
        /**
         * Last value reported by onProgressChanged, 0 until the first change; onStopTrackingTouch
         * sends this value.
         */
        int progress;

        public MySeekBarChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
            // The labels follow every change, including changes the user did not make.
            if (type == 0) {
                tv_bri_value.setText(progress + "");
            } else if (type == 1) {
                tv_ctp_value.setText(progress + "");
            } else if (type == 2) {
                tv_sat_value.setText(progress + "");
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sending on release means one command per drag rather than one per step.
            if (group == null) return;
            if (type == 0) {
                group.setBri(progress);
            } else if (type == 1) {
                group.setCtp(progress);
            } else if (type == 2) {
                group.setSat(progress);
            }
        }
    }

}
