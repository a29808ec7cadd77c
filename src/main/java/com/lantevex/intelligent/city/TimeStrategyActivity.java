/*
 * Lets the user configure up to three timed lamp strategies for one lamp controller, then sends
 * the checked ones to the server as one batch of commands. initView reads the lamp record from the
 * launching intent and wires three identical strategy panels; their radio buttons, seek bars and
 * time pickers update views and per-action integer fields. The send button runs onClick, which
 * checks that at least one strategy is ticked and that each ticked one has both times. Then
 * setStrategy builds the JSON body from those views and fields and posts it through the presenter.
 * showData reads the reply, shows a toast and closes the screen only on a zero result.
 */
package com.lantevex.intelligent.city;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both the back and send buttons itself as a click listener; the time rows use
 * TimeOnclickListenerImpl instead.
 */
public class TimeStrategyActivity extends SzBaseActivity implements View.OnClickListener {
    /**
     * Checked state becomes the "enabled" flag (1 or 0) of strategy one's command in setStrategy.
     */
    private RadioButton rb_strategy_one_on;
    /**
     * Panels holding the seek bar for each action; they are shown only while that action's dimming
     * option is selected and hidden when off or on is picked.
     */
    private RelativeLayout rl_strategy_one_dimming_one;
    private RelativeLayout rl_strategy_one_dimming_two;
    /**
     * When checked, the matching action is sent as "bri" with seek bar progress instead of "on"
     * with a 0/1 value.
     */
    private RadioButton rb_strategy_one_dimming_one;
    private RadioButton rb_strategy_one_dimming_two;
    /**
     * Off/on options of each action's radio group; selecting one stores 0 or 1 in the matching
     * strategyOneAction field.
     */
    private RadioButton rb_strategy_one_action_one_dimming_off;
    private RadioButton rb_strategy_one_action_one_dimming_on;
    private RadioButton rb_strategy_one_action_two_dimming_off;
    private RadioButton rb_strategy_one_action_two_dimming_on;
    /**
     * Labels that echo the seek bar progress while the user drags; setStrategy reads the seek bar
     * itself, not these labels.
     */
    private TextView tv_strategy_one_action_one_dimming_value;
    private TextView tv_strategy_one_action_two_dimming_value;
    private SeekBar seekbar_strategy_one_action_one_dimming;
    private SeekBar seekbar_strategy_one_action_two_dimming;

    /**
     * Strategy two's views, with the same roles as strategy one's; they are looked up inside the
     * second container.
     */
    private RadioButton rb_strategy_two_on;
    private RelativeLayout rl_strategy_two_dimming_one;
    private RelativeLayout rl_strategy_two_dimming_two;
    private RadioButton rb_strategy_two_dimming_one;
    private RadioButton rb_strategy_two_dimming_two;
    private RadioButton rb_strategy_two_action_one_dimming_off;
    private RadioButton rb_strategy_two_action_one_dimming_on;
    private RadioButton rb_strategy_two_action_two_dimming_off;
    private RadioButton rb_strategy_two_action_two_dimming_on;
    private TextView tv_strategy_two_action_one_dimming_value;
    private TextView tv_strategy_two_action_two_dimming_value;
    private SeekBar seekbar_strategy_two_action_one_dimming;
    private SeekBar seekbar_strategy_two_action_two_dimming;

    /**
     * Strategy three's views, with the same roles again; they are looked up inside the third
     * container.
     */
    private RadioButton rb_strategy_three_on;
    private RelativeLayout rl_strategy_three_dimming_one;
    private RelativeLayout rl_strategy_three_dimming_two;
    private RadioButton rb_strategy_three_dimming_one;
    private RadioButton rb_strategy_three_dimming_two;
    private RadioButton rb_strategy_three_action_one_dimming_off;
    private RadioButton rb_strategy_three_action_one_dimming_on;
    private RadioButton rb_strategy_three_action_two_dimming_off;
    private RadioButton rb_strategy_three_action_two_dimming_on;
    private TextView tv_strategy_three_action_one_dimming_value;
    private TextView tv_strategy_three_action_two_dimming_value;
    private SeekBar seekbar_strategy_three_action_one_dimming;
    private SeekBar seekbar_strategy_three_action_two_dimming;

    /**
     * Time labels filled only by the time picker; an empty label blocks sending for a ticked
     * strategy, and the text is appended to the date prefix in the command.
     */
    private TextView tv_strategy_one_time_one;
    private TextView tv_strategy_one_time_two;
    private TextView tv_strategy_two_time_one;
    private TextView tv_strategy_two_time_two;
    private TextView tv_strategy_three_time_one;
    private TextView tv_strategy_three_time_two;
    /**
     * Tick boxes that decide which strategies are validated and included in the command array.
     */
    private CheckBox checkBox_strategy_one;
    private CheckBox checkBox_strategy_two;
    private CheckBox checkBox_strategy_three;
    /**
     * Values for the non-dimming actions: 0 after off is picked, 1 after on is picked, and the int
     * default 0 if neither was ever picked.
     */
    private int strategyOneActionOneValue;
    private int strategyOneActionTwoValue;
    private int strategyTwoActionOneValue;
    private int strategyTwoActionTwoValue;
    private int strategyThreeActionOneValue;
    private int strategyThreeActionTwoValue;
    /**
     * Lamp record passed in by the caller; it supplies the gateway address, controller id,
     * controller type and device address for every command.
     */
    private LampsBean.RowsBean rowsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_strategy_city);
        initView();
    }

    private void initView() {
        // Read as a Serializable extra under the key "rowsBean"; the caller must supply it for
        // this screen to do anything.
        rowsBean = (LampsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        // Without a record there is nothing to address commands to, so the screen closes before
        // any listener is attached.
        if (rowsBean == null) {
            finish();
            return;
        }
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_time_strategy);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        // one
        LinearLayout ll_strategy_one = findViewById(R.id.ll_strategy_one);
        LinearLayout ll_strategy_two = findViewById(R.id.ll_strategy_two);
        LinearLayout ll_strategy_three = findViewById(R.id.ll_strategy_three);

        rb_strategy_one_on = ll_strategy_one.findViewById(R.id.rb_strategy_on);
        rb_strategy_one_action_one_dimming_off = ll_strategy_one.findViewById(R.id.rb_action_one_dimming_off);
        rb_strategy_one_action_one_dimming_on = ll_strategy_one.findViewById(R.id.rb_action_one_dimming_on);
        rb_strategy_one_action_two_dimming_off = ll_strategy_one.findViewById(R.id.rb_action_two_dimming_off);
        rb_strategy_one_action_two_dimming_on = ll_strategy_one.findViewById(R.id.rb_action_two_dimming_on);
        checkBox_strategy_one = ll_strategy_one.findViewById(R.id.checkbox_strategy);
        // The index encodes strategy and slot as tens and units, e.g. 12 is strategy one, second
        // time; showTimePickerDialog uses it to choose the label to fill.
        ll_strategy_one.findViewById(R.id.rl_time_one).setOnClickListener(new TimeOnclickListenerImpl(11));
        ll_strategy_one.findViewById(R.id.rl_time_two).setOnClickListener(new TimeOnclickListenerImpl(12));
        tv_strategy_one_time_one = ll_strategy_one.findViewById(R.id.tv_time_one);
        tv_strategy_one_time_two = ll_strategy_one.findViewById(R.id.tv_time_two);

        tv_strategy_one_action_one_dimming_value = ll_strategy_one.findViewById(R.id.tv_action_one_dimming_value);
        tv_strategy_one_action_two_dimming_value = ll_strategy_one.findViewById(R.id.tv_action_two_dimming_value);
        seekbar_strategy_one_action_one_dimming = ll_strategy_one.findViewById(R.id.seekbar_action_one_dimming);
        seekbar_strategy_one_action_two_dimming = ll_strategy_one.findViewById(R.id.seekbar_action_two_dimming);
        rl_strategy_one_dimming_one = ll_strategy_one.findViewById(R.id.rl_action_one_dimming);
        rl_strategy_one_dimming_two = ll_strategy_one.findViewById(R.id.rl_action_two_dimming);
        rb_strategy_one_dimming_one = ll_strategy_one.findViewById(R.id.rb_action_one_dimming);
        rb_strategy_one_dimming_two = ll_strategy_one.findViewById(R.id.rb_action_two_dimming);
        // Each action has one radio group with three choices: dimming shows the seek bar panel,
        // while off or on hides it and records 0 or 1.
        RadioGroup radioGroup = ll_strategy_one.findViewById(R.id.rg_action_one_dimming);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking dimming only shows the panel and leaves the stored 0/1 value untouched;
                // setStrategy then ignores that value because it checks the dimming button first.
                if (rb_strategy_one_dimming_one.getId() == checkedId) {
                    rl_strategy_one_dimming_one.setVisibility(View.VISIBLE);
                } else if (rb_strategy_one_action_one_dimming_off.getId() == checkedId) {
                    rl_strategy_one_dimming_one.setVisibility(View.GONE);
                    strategyOneActionOneValue = 0;
                } else if (rb_strategy_one_action_one_dimming_on.getId() == checkedId) {
                    rl_strategy_one_dimming_one.setVisibility(View.GONE);
                    strategyOneActionOneValue = 1;
                }
            }
        });
        RadioGroup radioGroup2 = ll_strategy_one.findViewById(R.id.rg_action_two_dimming);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_strategy_one_dimming_two.getId() == checkedId) {
                    rl_strategy_one_dimming_two.setVisibility(View.VISIBLE);
                } else if (rb_strategy_one_action_two_dimming_off.getId() == checkedId) {
                    rl_strategy_one_dimming_two.setVisibility(View.GONE);
                    strategyOneActionTwoValue = 0;
                } else if (rb_strategy_one_action_two_dimming_on.getId() == checkedId) {
                    rl_strategy_one_dimming_two.setVisibility(View.GONE);
                    strategyOneActionTwoValue = 1;
                }
            }
        });
        // The progress is shown as a plain integer while dragging; the two tracking callbacks do
        // nothing.
        seekbar_strategy_one_action_one_dimming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_strategy_one_action_one_dimming_value.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_strategy_one_action_two_dimming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_strategy_one_action_two_dimming_value.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // two
        checkBox_strategy_two = ll_strategy_two.findViewById(R.id.checkbox_strategy);
        // Strategy two is wired the same way as strategy one, with time indexes 21 and 22.
        rb_strategy_two_on = ll_strategy_two.findViewById(R.id.rb_strategy_on);
        rb_strategy_two_action_one_dimming_off = ll_strategy_two.findViewById(R.id.rb_action_one_dimming_off);
        rb_strategy_two_action_one_dimming_on = ll_strategy_two.findViewById(R.id.rb_action_one_dimming_on);
        rb_strategy_two_action_two_dimming_off = ll_strategy_two.findViewById(R.id.rb_action_two_dimming_off);
        rb_strategy_two_action_two_dimming_on = ll_strategy_two.findViewById(R.id.rb_action_two_dimming_on);
        ll_strategy_two.findViewById(R.id.rl_time_one).setOnClickListener(new TimeOnclickListenerImpl(21));
        ll_strategy_two.findViewById(R.id.rl_time_two).setOnClickListener(new TimeOnclickListenerImpl(22));
        tv_strategy_two_time_one = ll_strategy_two.findViewById(R.id.tv_time_one);
        tv_strategy_two_time_two = ll_strategy_two.findViewById(R.id.tv_time_two);

        tv_strategy_two_action_one_dimming_value = ll_strategy_two.findViewById(R.id.tv_action_one_dimming_value);
        tv_strategy_two_action_two_dimming_value = ll_strategy_two.findViewById(R.id.tv_action_two_dimming_value);
        seekbar_strategy_two_action_one_dimming = ll_strategy_two.findViewById(R.id.seekbar_action_one_dimming);
        seekbar_strategy_two_action_two_dimming = ll_strategy_two.findViewById(R.id.seekbar_action_two_dimming);
        rl_strategy_two_dimming_one = ll_strategy_two.findViewById(R.id.rl_action_one_dimming);
        rl_strategy_two_dimming_two = ll_strategy_two.findViewById(R.id.rl_action_two_dimming);
        rb_strategy_two_dimming_one = ll_strategy_two.findViewById(R.id.rb_action_one_dimming);
        rb_strategy_two_dimming_two = ll_strategy_two.findViewById(R.id.rb_action_two_dimming);
        // Its listeners write to strategyTwoAction fields and strategy two's panels, so the three
        // strategies keep separate state.
        RadioGroup radioGroup_two = ll_strategy_two.findViewById(R.id.rg_action_one_dimming);
        radioGroup_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_strategy_two_dimming_one.getId() == checkedId) {
                    rl_strategy_two_dimming_one.setVisibility(View.VISIBLE);
                } else if (rb_strategy_two_action_one_dimming_off.getId() == checkedId) {
                    rl_strategy_two_dimming_one.setVisibility(View.GONE);
                    strategyTwoActionOneValue = 0;
                } else if (rb_strategy_two_action_one_dimming_on.getId() == checkedId) {
                    rl_strategy_two_dimming_one.setVisibility(View.GONE);
                    strategyTwoActionOneValue = 1;
                }
            }
        });
        RadioGroup radioGroup_two_2 = ll_strategy_two.findViewById(R.id.rg_action_two_dimming);
        radioGroup_two_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_strategy_two_dimming_two.getId() == checkedId) {
                    rl_strategy_two_dimming_two.setVisibility(View.VISIBLE);
                } else if (rb_strategy_two_action_two_dimming_off.getId() == checkedId) {
                    rl_strategy_two_dimming_two.setVisibility(View.GONE);
                    strategyTwoActionTwoValue = 0;
                } else if (rb_strategy_two_action_two_dimming_on.getId() == checkedId) {
                    rl_strategy_two_dimming_two.setVisibility(View.GONE);
                    strategyTwoActionTwoValue = 1;
                }
            }
        });
        seekbar_strategy_two_action_one_dimming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_strategy_two_action_one_dimming_value.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_strategy_two_action_two_dimming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_strategy_two_action_two_dimming_value.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // three
        rb_strategy_three_on = ll_strategy_three.findViewById(R.id.rb_strategy_on);
        // Strategy three is wired the same way, with time indexes 31 and 32.
        checkBox_strategy_three = ll_strategy_three.findViewById(R.id.checkbox_strategy);
        rb_strategy_three_action_one_dimming_off = ll_strategy_three.findViewById(R.id.rb_action_one_dimming_off);
        rb_strategy_three_action_one_dimming_on = ll_strategy_three.findViewById(R.id.rb_action_one_dimming_on);
        rb_strategy_three_action_two_dimming_off = ll_strategy_three.findViewById(R.id.rb_action_two_dimming_off);
        rb_strategy_three_action_two_dimming_on = ll_strategy_three.findViewById(R.id.rb_action_two_dimming_on);
        ll_strategy_three.findViewById(R.id.rl_time_one).setOnClickListener(new TimeOnclickListenerImpl(31));
        ll_strategy_three.findViewById(R.id.rl_time_two).setOnClickListener(new TimeOnclickListenerImpl(32));
        tv_strategy_three_time_one = ll_strategy_three.findViewById(R.id.tv_time_one);
        tv_strategy_three_time_two = ll_strategy_three.findViewById(R.id.tv_time_two);

        tv_strategy_three_action_one_dimming_value = ll_strategy_three.findViewById(R.id.tv_action_one_dimming_value);
        tv_strategy_three_action_two_dimming_value = ll_strategy_three.findViewById(R.id.tv_action_two_dimming_value);
        seekbar_strategy_three_action_one_dimming = ll_strategy_three.findViewById(R.id.seekbar_action_one_dimming);
        seekbar_strategy_three_action_two_dimming = ll_strategy_three.findViewById(R.id.seekbar_action_two_dimming);
        rl_strategy_three_dimming_one = ll_strategy_three.findViewById(R.id.rl_action_one_dimming);
        rl_strategy_three_dimming_two = ll_strategy_three.findViewById(R.id.rl_action_two_dimming);
        rb_strategy_three_dimming_one = ll_strategy_three.findViewById(R.id.rb_action_one_dimming);
        rb_strategy_three_dimming_two = ll_strategy_three.findViewById(R.id.rb_action_two_dimming);
        // Its listeners write to strategyThreeAction fields and strategy three's panels.
        RadioGroup radioGroup_three = ll_strategy_three.findViewById(R.id.rg_action_one_dimming);
        radioGroup_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_strategy_three_dimming_one.getId() == checkedId) {
                    rl_strategy_three_dimming_one.setVisibility(View.VISIBLE);
                } else if (rb_strategy_three_action_one_dimming_off.getId() == checkedId) {
                    rl_strategy_three_dimming_one.setVisibility(View.GONE);
                    strategyThreeActionOneValue = 0;
                } else if (rb_strategy_three_action_one_dimming_on.getId() == checkedId) {
                    rl_strategy_three_dimming_one.setVisibility(View.GONE);
                    strategyThreeActionOneValue = 1;
                }
            }
        });
        RadioGroup radioGroup_three_2 = ll_strategy_three.findViewById(R.id.rg_action_two_dimming);
        radioGroup_three_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_strategy_three_dimming_two.getId() == checkedId) {
                    rl_strategy_three_dimming_two.setVisibility(View.VISIBLE);
                } else if (rb_strategy_three_action_two_dimming_off.getId() == checkedId) {
                    rl_strategy_three_dimming_two.setVisibility(View.GONE);
                    strategyThreeActionTwoValue = 0;
                } else if (rb_strategy_three_action_two_dimming_on.getId() == checkedId) {
                    rl_strategy_three_dimming_two.setVisibility(View.GONE);
                    strategyThreeActionTwoValue = 1;
                }
            }
        });
        seekbar_strategy_three_action_one_dimming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_strategy_three_action_one_dimming_value.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_strategy_three_action_two_dimming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_strategy_three_action_two_dimming_value.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The three panels share one layout, so each tick box gets its own label here.
        checkBox_strategy_one.setText(R.string.str_strategy_one);
        checkBox_strategy_two.setText(R.string.str_strategy_two);
        checkBox_strategy_three.setText(R.string.str_strategy_three);
    }

    /**
     * Builds one body with a "cmds" array holding one command per ticked strategy, in the order
     * one, two, three, and sends it. It runs only after onClick has validated the times, so every
     * time label it reads is non-empty.
     */
    private void setStrategy() {
        try {
            // The loading indicator is hidden in showData when the reply for this request arrives.
            showLoading();
            JSONObject body = new JSONObject();
            body.put("platform", CommonConstants.platform);
            JSONArray jsonArray = new JSONArray();
            // Unticked strategies are left out of the array entirely, and their panel values are
            // ignored.
            if (checkBox_strategy_one.isChecked()) {
                JSONObject itemOne = new JSONObject();
                // Every command in the array carries the same code value.
                itemOne.put("code", 0x2a);
                // headSerial numbers commands 1, 2, 3 in array order, counting only included ones.
                // For example, if only strategies two and three are ticked, they get 1 and 2,
                // while their idx values stay 2 and 3.
                itemOne.put("headSerial", jsonArray.length() + 1);
                // The gateway address fills both addr and gatewayAddr.
                itemOne.put("addr", rowsBean.getGateway_addr());
                itemOne.put("gatewayAddr", rowsBean.getGateway_addr());
                itemOne.put("uid", rowsBean.getLamp_ctrl_id());//lamp_ctrl_id
                JSONObject itemControlOne = new JSONObject();
                // The device fields inside "control" come from the same lamp record for all three
                // strategies.
                itemControlOne.put("devtype", rowsBean.getLamp_ctrl_type());
                itemControlOne.put("devaddr", rowsBean.getAddr());
                // idx fixes which strategy slot on the device this entry targets and does not
                // depend on how many others are sent.
                itemControlOne.put("idx", 1);
                if (rb_strategy_one_on.isChecked()) {
                    itemControlOne.put("enabled", 1);
                } else {
                    itemControlOne.put("enabled", 0);
                }
                // The time label is appended to a fixed date prefix with no separator, e.g.
                // picking 7:05 gives the label "7:5:30", which is sent after the prefix.
                itemControlOne.put("time1", "2018-02-06T" + tv_strategy_one_time_one.getText().toString().trim());
                // Dimming sends attribute "bri" with the seek bar progress; otherwise it sends
                // attribute "on" with the stored 0/1 value.
                if (rb_strategy_one_dimming_one.isChecked()) {
                    itemControlOne.put("attr1", "bri");
                    itemControlOne.put("val1", seekbar_strategy_one_action_one_dimming.getProgress());
                } else {
                    itemControlOne.put("attr1", "on");
                    itemControlOne.put("val1", strategyOneActionOneValue);
                }
                // The second time/action pair follows the same rules as the first.
                itemControlOne.put("time2", "2018-02-06T" + tv_strategy_one_time_two.getText().toString().trim());
                if (rb_strategy_one_dimming_two.isChecked()) {
                    itemControlOne.put("attr2", "bri");
                    itemControlOne.put("val2", seekbar_strategy_one_action_two_dimming.getProgress());
                } else {
                    itemControlOne.put("attr2", "on");
                    itemControlOne.put("val2", strategyOneActionTwoValue);
                }
                itemOne.put("control", itemControlOne);
                jsonArray.put(itemOne);
            }

            // Strategy two's command is built like strategy one's, with idx 2 and its own views
            // and fields.
            if (checkBox_strategy_two.isChecked()) {
                JSONObject itemTwo = new JSONObject();
                itemTwo.put("code", 0x2a);
                itemTwo.put("headSerial", jsonArray.length() + 1);
                itemTwo.put("addr", rowsBean.getGateway_addr());
                itemTwo.put("gatewayAddr", rowsBean.getGateway_addr());
                itemTwo.put("uid", rowsBean.getLamp_ctrl_id());//lamp_ctrl_id
                JSONObject itemControlTwo = new JSONObject();
                itemControlTwo.put("devtype", rowsBean.getLamp_ctrl_type());
                itemControlTwo.put("devaddr", rowsBean.getAddr());
                itemControlTwo.put("idx", 2);
                if (rb_strategy_two_on.isChecked()) {
                    itemControlTwo.put("enabled", 1);
                } else {
                    itemControlTwo.put("enabled", 0);
                }
                itemControlTwo.put("time1", "2018-02-06T" + tv_strategy_two_time_one.getText().toString().trim());
                if (rb_strategy_two_dimming_one.isChecked()) {
                    itemControlTwo.put("attr1", "bri");
                    itemControlTwo.put("val1", seekbar_strategy_two_action_one_dimming.getProgress());
                } else {
                    itemControlTwo.put("attr1", "on");
                    itemControlTwo.put("val1", strategyTwoActionOneValue);
                }
                itemControlTwo.put("time2", "2018-02-06T" + tv_strategy_two_time_two.getText().toString().trim());
                if (rb_strategy_two_dimming_two.isChecked()) {
                    itemControlTwo.put("attr2", "bri");
                    itemControlTwo.put("val2", seekbar_strategy_two_action_two_dimming.getProgress());
                } else {
                    itemControlTwo.put("attr2", "on");
                    itemControlTwo.put("val2", strategyTwoActionTwoValue);
                }
                itemTwo.put("control", itemControlTwo);
                jsonArray.put(itemTwo);
            }

            // Strategy three's command is built like strategy one's, with idx 3 and its own views
            // and fields.
            if (checkBox_strategy_three.isChecked()) {
                JSONObject itemThree = new JSONObject();
                itemThree.put("code", 0x2a);
                itemThree.put("headSerial", jsonArray.length() + 1);
                itemThree.put("addr", rowsBean.getGateway_addr());
                itemThree.put("gatewayAddr", rowsBean.getGateway_addr());
                itemThree.put("uid", rowsBean.getLamp_ctrl_id());//lamp_ctrl_id
                JSONObject itemControlThree = new JSONObject();
                itemControlThree.put("devtype", rowsBean.getLamp_ctrl_type());
                itemControlThree.put("devaddr", rowsBean.getAddr());
                itemControlThree.put("idx", 3);
                if (rb_strategy_three_on.isChecked()) {
                    itemControlThree.put("enabled", 1);
                } else {
                    itemControlThree.put("enabled", 0);
                }
                itemControlThree.put("time1", "2018-02-06T" + tv_strategy_three_time_one.getText().toString().trim());
                if (rb_strategy_three_dimming_one.isChecked()) {
                    itemControlThree.put("attr1", "bri");
                    itemControlThree.put("val1", seekbar_strategy_three_action_one_dimming.getProgress());
                } else {
                    itemControlThree.put("attr1", "on");
                    itemControlThree.put("val1", strategyThreeActionOneValue);
                }
                itemControlThree.put("time2", "2018-02-06T" + tv_strategy_three_time_two.getText().toString().trim());
                if (rb_strategy_three_dimming_two.isChecked()) {
                    itemControlThree.put("attr2", "bri");
                    itemControlThree.put("val2", seekbar_strategy_three_action_two_dimming.getProgress());
                } else {
                    itemControlThree.put("attr2", "on");
                    itemControlThree.put("val2", strategyThreeActionTwoValue);
                }
                itemThree.put("control", itemControlThree);
                jsonArray.put(itemThree);
            }
            // onClick only calls this after at least one strategy is ticked, so the array is never
            // empty when sent.
            body.put("cmds", jsonArray);
            // The reply comes back asynchronously through showData with this same path as its
            // control value.
            presenter.getData("commons/v1_0/send", body);
        } catch (Exception e) {

        }
    }

    /**
     * Click handler for a time row that remembers its two-digit index and opens the time picker
     * for it.
     */
    private class TimeOnclickListenerImpl implements View.OnClickListener {
        private int index;

        TimeOnclickListenerImpl(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View view) {
            // Each row's listener passes its own index, so one dialog method serves all six time
            // labels.
            showTimePickerDialog(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and send IDs are handled; any other view passed here does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // Sending requires at least one ticked strategy; otherwise a hint toast is shown.
                if (!checkBox_strategy_one.isChecked() && !checkBox_strategy_two.isChecked() && !checkBox_strategy_three.isChecked()) {
                    showToast(R.string.str_please_select_strategy_hint);
                    return;
                }
                // Each ticked strategy must have both times picked. The first empty one shows a
                // toast and stops the send, so no partial batch goes out.
                if (checkBox_strategy_one.isChecked()) {
                    if (TextUtils.isEmpty(tv_strategy_one_time_one.getText().toString().trim())) {
                        showToast(R.string.str_please_select_time);
                        return;
                    }
                    if (TextUtils.isEmpty(tv_strategy_one_time_two.getText().toString().trim())) {
                        showToast(R.string.str_please_select_time);
                        return;
                    }
                }
                if (checkBox_strategy_two.isChecked()) {
                    if (TextUtils.isEmpty(tv_strategy_two_time_one.getText().toString().trim())) {
                        showToast(R.string.str_please_select_time);
                        return;
                    }
                    if (TextUtils.isEmpty(tv_strategy_two_time_two.getText().toString().trim())) {
                        showToast(R.string.str_please_select_time);
                        return;
                    }
                }
                if (checkBox_strategy_three.isChecked()) {
                    if (TextUtils.isEmpty(tv_strategy_three_time_one.getText().toString().trim())) {
                        showToast(R.string.str_please_select_time);
                        return;
                    }
                    if (TextUtils.isEmpty(tv_strategy_three_time_two.getText().toString().trim())) {
                        showToast(R.string.str_please_select_time);
                        return;
                    }
                }
                // Reached only when every ticked strategy has both times set.
                setStrategy();
                break;
        }
    }

    /**
     * Opens a 24-hour time picker that starts at the current time and writes the chosen time into
     * the label selected by the index; any other index changes nothing.
     */
    private void showTimePickerDialog(final int index) {
        // Only the current hour and minute are read, as the picker's starting value.
        Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(TimeStrategyActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hour and minute are joined without zero padding and seconds are always
                        // 30, e.g. 18:00 becomes "18:0:30".
                        String timeStr = hourOfDay + ":" + minute + ":30";
                        if (index == 11) {
                            tv_strategy_one_time_one.setText(timeStr);
                        } else if (index == 12) {
                            tv_strategy_one_time_two.setText(timeStr);
                        } else if (index == 21) {
                            tv_strategy_two_time_one.setText(timeStr);
                        } else if (index == 22) {
                            tv_strategy_two_time_two.setText(timeStr);
                        } else if (index == 31) {
                            tv_strategy_three_time_one.setText(timeStr);
                        } else if (index == 32) {
                            tv_strategy_three_time_two.setText(timeStr);
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),true);
        // The label changes only if the user confirms the dialog; cancelling leaves the previous
        // text, which may still be empty.
        timePickerDialog.show();
    }

    /**
     * Called with replies from the presenter; only the reply for the send path is handled here
     * after the base class processes it.
     */
    @Override
    public void showData(String control, String data) {
        super.showData(control, data);
        if ("commons/v1_0/send".equals(control)) {
            // Loading is hidden before parsing, so it also goes away if the reply cannot be
            // parsed.
            hideLoading();
            try {
                // The reply must be a JSON array, and only the first element's "result" is
                // checked; an empty array gives no feedback.
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    JSONObject first = jsonArray.getJSONObject(0);
                    int result = first.getInt("result");
                    // Each recognised result code shows its own toast; a value not listed here
                    // shows nothing and leaves the screen open.
                    if (result == 0xc9) {
                        showToast(R.string.str_gateway_timeout);
                    } else if (result == 0x30c) {
                        showToast(R.string.str_offline);
                    } else if (result == 0) {
                        // Only a zero result counts as success and closes the screen.
                        showToast(R.string.str_send_success);
                        finish();
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the user gets no toast and the screen stays
                // open.
                e.printStackTrace();
            }
        }
    }
}
