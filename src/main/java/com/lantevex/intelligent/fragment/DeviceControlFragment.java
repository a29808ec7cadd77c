/*
 * Shows a control panel for one endpoint of one device, keeps it in step with the device, and
 * sends the user's commands. newInstance stores both beans as arguments, onCreate reads them back
 * and creates the two presenters, and onCreateView inflates the layout, builds the panel through
 * initView and starts a poll that asks for the device state every 1.5 s. Each state answer for
 * this address swaps in the matching endpoint and runs initView again, which makes one layout
 * section visible according to the device's localType and fills it from the endpoint. Taps,
 * switches and seek bars all end in controlLamp, which holds the poll back for 2 s and passes a
 * numeric control type and value to the control presenter. The fields endpointsBean, tempSet,
 * tv_temperature_value and infraredDsp are shared between the build code, the click handlers and
 * controlLamp, so they always reflect the latest build or the last tap.
 */
package com.lantevex.intelligent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantevex.intelligent.AddTimerActivity;
import com.lantevex.intelligent.DevicesControlActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.InfraredButtonAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DevcieControlPresenterImpl;
import com.lantevex.intelligent.presenter.DeviceStateByAddrPresenterImpl;
import com.lantevex.local.TempPwdActivity;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.intelligent.devicepage.infrared.BrandListActivity;
import com.lantevex.local.devicepage.AirConditioningActivity;
import com.lantevex.local.devicepage.FanActivity;
import com.lantevex.local.devicepage.TVActivity;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.ExtendedColorLamp;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.local.view.ColorPicker;
import com.lantevex.local.view.InputDialog;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.local.view.VpSwipeRefreshLayout;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener for nearly every button, so onClick tells them apart by
 * view id. It is also the view for both presenters: state answers arrive in
 * getDeviceStateByAddrSuccess, and command results arrive in controlSuccess, queryInfrareSuccess
 * and queryInfrare.
 */
public class DeviceControlFragment extends BaseFragment implements View.OnClickListener, DeviceOperationContract.DeviceStateByAddrView, DeviceOperationContract.DeviceControlView, RadioGroup.OnCheckedChangeListener {

    /**
     * The endpoint the panel currently shows and controls. It is replaced by the matching endpoint
     * of each poll answer and by the tag of many tapped views, so handlers that do not read a tag
     * act on whichever endpoint was stored last.
     */
    private DeviceBean.EndpointsBean endpointsBean;
    /**
     * The inflated root. initView, unknownDevice and the two wind-speed helpers look up their
     * children from it on every rebuild.
     */
    private View view;
    /**
     * Set once from the arguments. Its address decides which poll answers are applied, and its
     * localType picks the layout section.
     */
    private DeviceBean deviceBean;
    /**
     * Points at the temperature text of whichever section was built last (cases 15, 18, 4,
     * 36/40/42 and 45). The plus and minus handlers in onClick write the new target temperature
     * into it.
     */
    private TextView tv_temperature_value;
    /**
     * Poll interval in milliseconds. run waits this long between queries, and a seek bar released
     * without a user change waits this long before polling again.
     */
    private int DELAY_TIME = 1500;
    /**
     * 定时刷新设备状态用的Handler
     */
    private Handler mHandler = new Handler();
    /**
     * Sends control commands and reads, deletes and renames stored infrared codes. It is created
     * in onCreate with this fragment as its view.
     */
    private DevcieControlPresenterImpl devcieControlPresenter;
    /**
     * Queries the device state by address. Both the poll and pull-to-refresh use it.
     */
    private DeviceStateByAddrPresenterImpl deviceStateByAddrPresenter;
    /**
     * Pull-to-refresh container. A swipe starts the same state query as the poll, and
     * getDeviceStateByAddrSuccess stops the spinner.
     */
    private VpSwipeRefreshLayout refreshLayout;

    private TextView tv_current_temperature;
    private EditText et_duration;
    private EditText et_strobe_cycle;

    /**
     * The four spinners and the two edit texts of the sound and light alarm are only assigned in
     * case 14. controlLamp reads them only for control types 14 and 15.
     */
    private AppCompatSpinner spinner_strobe;
    private AppCompatSpinner spinner_strobe_level;
    private AppCompatSpinner spinner_alarm_mode;
    private AppCompatSpinner spinner_alarm_level;

    /**
     * Target temperature shown on the climate panels, starting at 20. Cases 4, 36/40/42 and 45
     * reload it from the endpoint on every rebuild, and the plus and minus handlers step it by one
     * before sending it.
     */
    private int tempSet = 20;
    /**
     * Code number and code name inputs of the infrared forwarding panel (case 22). tv_send and
     * tv_control read them.
     */
    private EditText et_command;
    private EditText et_command_name;

    /**
     * Extra text passed as the last argument of every control call. tv_send sets it to the typed
     * code name, and the panel configuration dialog sets it to the chosen mode id. Nothing clears
     * it afterwards, so later commands carry the last value set.
     */
    private String infraredDsp;

    /**
     * Set when the temporary password deletion is confirmed; controlSuccess reports it once.
     */
    private boolean tempPwdDeletePending;


    /**
     * Stores both beans as Serializable under the keys that onCreate reads back. Use this factory
     * so the fragment finds them again after the system recreates it.
     */
    public static DeviceControlFragment newInstance(DeviceBean deviceBean, DeviceBean.EndpointsBean endpointsBean) {
        DeviceControlFragment deviceControlFragment = new DeviceControlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceBean", deviceBean);
        bundle.putSerializable("endpointsBean", endpointsBean);
        deviceControlFragment.setArguments(bundle);
        return deviceControlFragment;
    }

    /**
     * Both beans must be present in the arguments, because onCreateView and run read deviceBean
     * and endpointsBean right away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            endpointsBean = (DeviceBean.EndpointsBean) getArguments().getSerializable("endpointsBean");
            deviceBean = (DeviceBean) getArguments().getSerializable("deviceBean");
        }
        // Each presenter gets this fragment as its view, which is how results come back through
        // the callbacks further down.
        devcieControlPresenter = new DevcieControlPresenterImpl(this);
        deviceStateByAddrPresenter = new DeviceStateByAddrPresenterImpl(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because initView is called again for every poll answer and
        // looks up its sections from this view each time.
        view = inflater.inflate(R.layout.fragment_device_control, container, false);

        // initView builds the first panel from the endpoint passed in the arguments, before any
        // state has been polled.
        initView();
        // initView already found this layout and set an equal listener at its end. Setting it here
        // again leaves a swipe doing the same state query either way.
        refreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                deviceStateByAddrPresenter.getDeviceStateByAddr(deviceBean.getAddr(), deviceBean.getType());
            }
        });
        // Starts the poll. post runs the first query as soon as the main thread is free, after
        // this view has been returned, and every run then schedules the next one.
        mHandler.post(run);
        return view;
    }

    /**
     * Status poll. Each run asks the presenter for this device's current state and then re-posts
     * itself after DELAY_TIME ms, so it keeps running until onDestroy removes it (controlLamp only
     * holds it back for a while). Every answer for this address rebuilds the panel through initView,
     * so everything in initView runs over and over, not only once.
     */
    Runnable run = new Runnable() {
        // Poll step. The query result arrives asynchronously in getDeviceStateByAddrSuccess, so
        // posting the next run does not wait for the answer.
        @Override
        public void run() {
            // Uses the address and type from the arguments and not from endpointsBean, so the poll
            // keeps following the same device even after endpoints are swapped.
            deviceStateByAddrPresenter.getDeviceStateByAddr(deviceBean.getAddr(), deviceBean.getType());
            // Passing this re-posts the same Runnable instance. That is why removeCallbacks(run)
            // elsewhere can cancel the pending step.
            mHandler.postDelayed(this, DELAY_TIME);
        }
    };
    /**
     * Backing list for the infrared button grid. queryInfrareSuccess refills it in place, and
     * initView hands the same list to each new adapter.
     */
    private List<InfraredNameCodeBean> myinfrarelist = new ArrayList<>();
    /**
     * Recreated on every case 22 build. queryInfrareSuccess always updates the adapter stored here
     * last, which is the one attached to the grid.
     */
    private InfraredButtonAdapter infraredButtonAdapter;
    /**
     * One-shot guard, so the stored infrared codes are fetched on the first case 22 build only and
     * not on every poll rebuild.
     */
    boolean isshowInfrare = true;

    /**
     * Builds or refreshes the panel for the current endpoint. It runs on creation and after every
     * matching poll answer, so each branch must be safe to run many times: it sets visibility,
     * text, tags and listeners again, and clears any rows it adds dynamically before re-adding
     * them.
     */
    private void initView() {
        // Selects the section by the device's localType. A value without a branch falls to
        // unknownDevice, and 24 deliberately shows nothing.
        switch (deviceBean.getLocalType()) {
            // On/off lamp. Both buttons go to onClick, which sends control type 1 with 1 or 0 for
            // the current endpointsBean.
            case 19:
                LinearLayout ll_lamp_control = (LinearLayout) view.findViewById(R.id.ll_lamp_control);
                ll_lamp_control.setVisibility(View.VISIBLE);
                ll_lamp_control.findViewById(R.id.tv_close).setOnClickListener(this);
                ll_lamp_control.findViewById(R.id.tv_open).setOnClickListener(this);
                break;
            // Dimmable lamp. The seek bar starts from the endpoint's bri text, which must hold
            // digits for parseInt. On release it sends type 16 with the value scaled to 0..254
            // (temshow 2).
            case 26:
                LinearLayout ll_lamp_bri = (LinearLayout) view.findViewById(R.id.ll_lamp_bri);
                ll_lamp_bri.setVisibility(View.VISIBLE);
                ll_lamp_bri.findViewById(R.id.tv_close).setOnClickListener(this);
                ll_lamp_bri.findViewById(R.id.tv_open).setOnClickListener(this);
                SeekBar seekbar_ctp = (SeekBar) ll_lamp_bri.findViewById(R.id.seekbar_bri);
                // The tag carries the endpoint to onStopTrackingTouch, which sends the command for
                // exactly this endpoint.
                seekbar_ctp.setTag(endpointsBean);
                //设置亮度的初始值
                seekbar_ctp.setProgress(Integer.parseInt(endpointsBean.getBri()));
                TextView tv_ctp_value1 = (TextView) ll_lamp_bri.findViewById(R.id.tv_bri_value);
                tv_ctp_value1.setText(endpointsBean.getBri() + "%");
                // Type 16 is brightness. temshow 2 shows a percent sign and scales on send, for
                // example progress 40 gives (int)(40 * 0.01 * 254) = 101.
                seekbar_ctp.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(16, tv_ctp_value1, 2));
                break;
            // Colour lamp with brightness (type 16), colour temperature (24), saturation (23) and
            // hue (22). The bri, ctp and sat texts must all be numeric, because each one seeds a
            // seek bar through parseInt.
            case 27:
                LinearLayout ll_lamp = (LinearLayout) view.findViewById(R.id.ll_lamp);
                ll_lamp.setVisibility(View.VISIBLE);
                ll_lamp.findViewById(R.id.tv_close).setOnClickListener(this);
                ll_lamp.findViewById(R.id.tv_open).setOnClickListener(this);
                SeekBar seekbar_bri = (SeekBar) ll_lamp.findViewById(R.id.seekbar_bri);
                SeekBar seekbar_ctp2 = (SeekBar) ll_lamp.findViewById(R.id.seekbar_ctp);
                SeekBar seekbarSat = (SeekBar) ll_lamp.findViewById(R.id.seekbar_sat);
                seekbar_bri.setTag(endpointsBean);
                //设置亮度的初始值
                seekbar_bri.setProgress(Integer.parseInt(endpointsBean.getBri()));
                seekbar_ctp2.setTag(endpointsBean);
                //设置色温的初始值
                seekbar_ctp2.setProgress(Integer.parseInt(endpointsBean.getCtp()));
                seekbarSat.setTag(endpointsBean);
                //设置饱和度的初始值
                seekbarSat.setProgress(Integer.parseInt(endpointsBean.getSat()));
                TextView tv_ctp_value = (TextView) ll_lamp.findViewById(R.id.tv_bri_value);
                tv_ctp_value.setText(endpointsBean.getBri() + "%");
                TextView tv_sat_value = (TextView) ll_lamp.findViewById(R.id.tv_sat_value);
                tv_sat_value.setText(endpointsBean.getSat() + "%");
                TextView tv_ctp_value2 = (TextView) ll_lamp.findViewById(R.id.tv_ctp_value);
                tv_ctp_value2.setText(endpointsBean.getCtp() + "k");
                seekbar_bri.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(16, tv_ctp_value, 2));
                // temshow 1 shows the value with "k" and sends the progress unscaled, for example
                // progress 45 sends 45 with type 24.
                seekbar_ctp2.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(24, tv_ctp_value2, 1));
                // Saturation uses temshow 3, which is shown and scaled like brightness: progress
                // 100 sends 254.
                seekbarSat.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(23, tv_sat_value, 3));
                final View show_hue = ll_lamp.findViewById(R.id.show_hue);
                ColorPicker color_picker = (ColorPicker) ll_lamp.findViewById(R.id.color_picker);
                // Only the final choice sends a command. Changes while the finger is still moving
                // do nothing, so a drag across the wheel sends one hue and not a stream of them.
                color_picker.setColorListener(new ColorPicker.ColorListener() {
                    @Override
                    public void onColorSelected(int color) {

                    }

                    @Override
                    public void afterColorSelected(int color) {
                        show_hue.setBackgroundColor(color);
                        // Shows the chosen colour in the preview first, then sends type 22 with
                        // the hue that ExtendedColorLamp.getHue derives from the colour.
                        controlLamp(endpointsBean, 22, ExtendedColorLamp.getHue(color));
                    }
                });
                break;
            // Colour-temperature lamp. A single seek bar sends type 24 unscaled, and its row is
            // made visible explicitly because the section shares its layout with other lamp
            // variants.
            case 35:
                LinearLayout ll_lamp_ctp = (LinearLayout) view.findViewById(R.id.ll_lamp_ctp);
                ll_lamp_ctp.setVisibility(View.VISIBLE);
                ll_lamp_ctp.findViewById(R.id.tv_close).setOnClickListener(this);
                ll_lamp_ctp.findViewById(R.id.tv_open).setOnClickListener(this);
                SeekBar seekbar_ctp3 = (SeekBar) ll_lamp_ctp.findViewById(R.id.seekbar_ctp);
                seekbar_ctp3.setTag(endpointsBean);
                //设置色温的初始值
                seekbar_ctp3.setProgress(Integer.parseInt(endpointsBean.getCtp()));
                // The colour-temperature row has to be turned on here, because ll_lamp_ctp does
                // not show it by default.
                ll_lamp_ctp.findViewById(R.id.rl_ctp).setVisibility(View.VISIBLE);
                TextView tv_ctp_value3 = (TextView) ll_lamp_ctp.findViewById(R.id.tv_ctp_value);
                tv_ctp_value3.setText(endpointsBean.getCtp() + "k");
                seekbar_ctp3.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(24, tv_ctp_value3, 1));
                break;
            // Plain outlet. The metering block is hidden, and tapping the power area toggles the
            // state from the endpoint carried in its tag.
            case 2:
                LinearLayout ll_outlet = (LinearLayout) view.findViewById(R.id.ll_outlet);
                ll_outlet.setVisibility(View.VISIBLE);
                ll_outlet.findViewById(R.id.tv_outlet_timer).setOnClickListener(this);
                ll_outlet.findViewById(R.id.ll_outlet_info).setVisibility(View.INVISIBLE);
                TextView tv_state = (TextView) ll_outlet.findViewById(R.id.tv_state);
                ImageView iv_outlet = (ImageView) ll_outlet.findViewById(R.id.iv_outlet);
                // The tag is read back in onClick, which sends type 1 with 0 if on is "1" and with
                // 1 otherwise.
                ll_outlet.findViewById(R.id.rl_power).setTag(endpointsBean);
                ll_outlet.findViewById(R.id.rl_power).setOnClickListener(this);
                // Only the exact text "1" counts as on. Any other value, including null or empty,
                // shows the off image and text.
                if ("1".equals(endpointsBean.getOn())) {
                    iv_outlet.setImageResource(R.drawable.plug_on);
                    tv_state.setText(R.string.str_power_open);
                } else {
                    tv_state.setText(R.string.str_power_close);
                    iv_outlet.setImageResource(R.drawable.plug_off);
                }
                break;
            // Metering outlet. It uses the same layout as case 2 but shows the info block with
            // voltage, current, energy, power factor and child lock, and tapping the power area
            // toggles the state the same way.
            case 25:
                LinearLayout ll_outlet_bottom = (LinearLayout) view.findViewById(R.id.ll_outlet);
                ll_outlet_bottom.setVisibility(View.VISIBLE);
                ll_outlet_bottom.findViewById(R.id.ll_outlet_info).setVisibility(View.VISIBLE);
                ll_outlet_bottom.findViewById(R.id.tv_outlet_timer).setOnClickListener(this);
                TextView tv_state_bottom = (TextView) ll_outlet_bottom.findViewById(R.id.tv_state);
                ImageView iv_outlet_bottom = (ImageView) ll_outlet_bottom.findViewById(R.id.iv_outlet);
                // Voltage arrives in tenths, for example "2205" shows 220.5. An empty value shows
                // 0.0 rather than keeping an older reading.
                if (!TextUtils.isEmpty(endpointsBean.getVolt())) {
                    double voltage = Double.parseDouble(endpointsBean.getVolt()) / 10d;
                    TextView tv_voltage = (TextView) ll_outlet_bottom.findViewById(R.id.tv_voltage_value);
                    tv_voltage.setText(String.valueOf(voltage));
                } else {
                    TextView tv_voltage = (TextView) ll_outlet_bottom.findViewById(R.id.tv_voltage_value);
                    tv_voltage.setText(String.valueOf(0.0));
                }

                // Current arrives in thousandths, for example "1234" shows 1.234. An empty value
                // shows 0.0.
                if (!TextUtils.isEmpty(endpointsBean.getCurr())) {
                    double casurrent = Double.parseDouble(endpointsBean.getCurr()) / 1000d;
                    TextView tv_current = (TextView) ll_outlet_bottom.findViewById(R.id.tv_current_value);
                    tv_current.setText(String.valueOf(casurrent));
                } else {
                    TextView tv_current = (TextView) ll_outlet_bottom.findViewById(R.id.tv_current_value);
                    tv_current.setText(String.valueOf(0.0));
                }

                // Integer division drops the fraction, for example "2500" shows 2 and anything
                // below "1000" shows 0. An empty value leaves the text from the previous build.
                if (!TextUtils.isEmpty(endpointsBean.getEnergy())) {
                    int energy = Integer.parseInt(endpointsBean.getEnergy()) / 1000;
                    TextView tv_energy_value = (TextView) ll_outlet_bottom.findViewById(R.id.tv_energy_value);
                    tv_energy_value.setText(energy + "");
                }

                // The power factor row is added dynamically, so the container is emptied first;
                // otherwise every poll rebuild would add one more row.
                if (!TextUtils.isEmpty(endpointsBean.getFacp())) {
                    LinearLayout ll_bottom = (LinearLayout) ll_outlet_bottom.findViewById(R.id.ll_outlet_content);
                    ll_bottom.removeAllViews();
                    View view_width = addItem(R.string.factorPower, String.valueOf(endpointsBean.getFacp()), R.string.unit_empty);
                    ll_bottom.addView(view_width);
                }

                if ("1".equals(endpointsBean.getOn())) {
                    iv_outlet_bottom.setImageResource(R.drawable.plug_on);
                    tv_state_bottom.setText(R.string.str_power_open);
                } else {
                    tv_state_bottom.setText(R.string.str_power_close);
                    iv_outlet_bottom.setImageResource(R.drawable.plug_off);
                }

                /**
                 * 插座的童锁设置
                 */
                RelativeLayout rl_child_lock = (RelativeLayout) ll_outlet_bottom.findViewById(R.id.rl_child_lock);
                if (TextUtils.isEmpty("" + endpointsBean.isChildlock())) {
                    rl_child_lock.setVisibility(View.GONE);
                } else {
                    rl_child_lock.setVisibility(View.VISIBLE);
                }

                // The switch carries the endpoint in its tag so that MyCheckedChangeListenerImpl
                // can send the command for it.
                ll_outlet_bottom.findViewById(R.id.switch_childLock).setTag(endpointsBean);
                SwitchCompat switch_childLock = (SwitchCompat) ll_outlet_bottom.findViewById(R.id.switch_childLock);
                // 点击电源按钮
                ll_outlet_bottom.findViewById(R.id.rl_power).setTag(endpointsBean);
                //判断开关状态
                switch_childLock.setOnCheckedChangeListener(null);
                // The listener was detached just before, so this programmatic sync to the reported
                // state does not send a child-lock command back to the device.
                if (endpointsBean.isChildlock()) {
                    switch_childLock.setChecked(true);
                } else {
                    switch_childLock.setChecked(false);
                }
                ll_outlet_bottom.findViewById(R.id.rl_power).setOnClickListener(this);
                // Flag 5 takes the default path of MyCheckedChangeListenerImpl: checked sends type
                // 5 with 1, unchecked sends type 5 with 0.
                switch_childLock.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(5));
                break;
            // Curtain without position. Open, close and pause send type 2 with 0x01, 0x00 and
            // 0x02, each using the endpoint from the tapped view's tag.
            case 10:
                final LinearLayout ll_curtain_panel = (LinearLayout) view.findViewById(R.id.ll_curtain_panel);
                ll_curtain_panel.setVisibility(View.VISIBLE);
                ll_curtain_panel.findViewById(R.id.rl_curtain_open).setOnClickListener(this);
                ll_curtain_panel.findViewById(R.id.rl_curtain_open).setTag(endpointsBean);
                ll_curtain_panel.findViewById(R.id.rl_curtain_close).setOnClickListener(this);
                ll_curtain_panel.findViewById(R.id.rl_curtain_close).setTag(endpointsBean);
                ll_curtain_panel.findViewById(R.id.rl_curtain_pause).setOnClickListener(this);
                ll_curtain_panel.findViewById(R.id.rl_curtain_pause).setTag(endpointsBean);
                break;
            // Curtain with position (types 11 and 21). It has the same three buttons as case 10
            // plus a position slider, whose pt text must be numeric.
            case 11:
            case 21:
                final LinearLayout ll_curtain_ctl_panel = (LinearLayout) view.findViewById(R.id.ll_curtain_panel);
                ll_curtain_ctl_panel.setVisibility(View.VISIBLE);
                ll_curtain_ctl_panel.findViewById(R.id.rl_motor_progress).setVisibility(View.VISIBLE);
                ll_curtain_ctl_panel.findViewById(R.id.rl_curtain_open).setTag(endpointsBean);
                ll_curtain_ctl_panel.findViewById(R.id.rl_curtain_open).setOnClickListener(this);
                ll_curtain_ctl_panel.findViewById(R.id.rl_curtain_pause).setTag(endpointsBean);
                ll_curtain_ctl_panel.findViewById(R.id.rl_curtain_pause).setOnClickListener(this);
                ll_curtain_ctl_panel.findViewById(R.id.rl_curtain_close).setTag(endpointsBean);
                ll_curtain_ctl_panel.findViewById(R.id.rl_curtain_close).setOnClickListener(this);
                TextView tv_progress_value = (TextView) view.findViewById(R.id.tv_progress_value);
                // The progress text is looked up from the whole root rather than from the curtain
                // panel, and it shows the raw pt value followed by a percent sign.
                tv_progress_value.setText(endpointsBean.getPt() + "%");
                SeekBar seekbar_curtain_motor = (SeekBar) ll_curtain_ctl_panel.findViewById(R.id.seekbar_curtain_motor);
                seekbar_curtain_motor.setProgress(Integer.parseInt(endpointsBean.getPt()));
                seekbar_curtain_motor.setTag(endpointsBean);
                // The two-argument constructor leaves temshow 0, so the slider's 0..100 progress
                // is sent unscaled as type 4.
                seekbar_curtain_motor.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(4, tv_progress_value));
                break;
            // Infrared hub. Each button opens a remote-control page with deviceBean under the key
            // "device"; the air page also gets type "control".
            case 37:
                LinearLayout ll_infrare = (LinearLayout) view.findViewById(R.id.ll_infrare);
                ll_infrare.setVisibility(View.VISIBLE);
                ll_infrare.findViewById(R.id.tv_television).setOnClickListener(this);
                ll_infrare.findViewById(R.id.tv_fan).setOnClickListener(this);
                ll_infrare.findViewById(R.id.tv_air).setOnClickListener(this);
                // A long press on the air-conditioner key opens the brand library that matches its code group.
                ll_infrare.findViewById(R.id.tv_air).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", deviceBean);
                        startMyActivity(BrandListActivity.class, bundle);
                        return true;
                    }
                });
                break;
            // Alarm-style sensors share one status card. zsta "1" shows the alarm text on the
            // alarm background, and any other non-empty value shows normal. An empty zsta leaves
            // the text and background from the previous build.
            case 12:
            case 13:
            case 16:
            case 17:
            case 29:
                LinearLayout ll_alarm_show = (LinearLayout) view.findViewById(R.id.ll_sensor_show);
                ll_alarm_show.setVisibility(View.VISIBLE);
                TextView tv_alarm_type = (TextView) ll_alarm_show.findViewById(R.id.tv_alarm_type);
                if (!TextUtils.isEmpty(endpointsBean.getZsta())) {
                    if ("1".equals(endpointsBean.getZsta())) {
                        tv_alarm_type.setText("报警");
                        ll_alarm_show.setBackgroundResource(R.drawable.bg_for_alarm);
                    } else {
                        tv_alarm_type.setText("正常");
                        ll_alarm_show.setBackgroundResource(R.drawable.bg_for_outlet_on);
                    }
                }
                break;
            // Door contact sensor. batpt and zsta must both be numeric, because both go through
            // parseInt with no empty check.
            case 1:
                LinearLayout ll_magnetic_lock = (LinearLayout) view.findViewById(R.id.ll_magnetic);
                ll_magnetic_lock.setVisibility(View.VISIBLE);
                int electricity_magnetic = Integer.parseInt(endpointsBean.getBatpt());
                TextView tv_electricity_magnetic = (TextView) ll_magnetic_lock.findViewById(R.id.tv_electricity_value);
                // The battery reading is halved, for example batpt "200" shows 100% and "150"
                // shows 75%.
                tv_electricity_magnetic.setText("电量:" + electricity_magnetic / 2 + "%");
                // zsta is parsed as a decimal string but matched against hex constants below, so
                // "48" selects case 0x30 and "33" selects case 0x21. Values without a case leave
                // the previous text.
                int alarmType = Integer.parseInt(endpointsBean.getZsta());
                int alarmType_int = alarmType;
                TextView tv_alarm_type_magnet = (TextView) ll_magnetic_lock.findViewById(R.id.tv_alarm_type);
                switch (alarmType_int) {
                    case 0:
                    case 0x30:
                        tv_alarm_type_magnet.setText("正常");
                        break;
                    case 0x1:
                    case 0x31:
                    case 0x21:
                        tv_alarm_type_magnet.setText(R.string.str_magnetic_open);
                        break;
                    case 0x20:
                        tv_alarm_type_magnet.setText(R.string.str_magnetic_close);
                        break;
                    case 0x05:
                        tv_alarm_type_magnet.setText("防拆异常且门磁打开");
                        break;
                    case 0x04:
                        tv_alarm_type_magnet.setText("防拆异常");
                        break;
                    case 0x8:
                        tv_alarm_type_magnet.setText("电量过低");
                        break;
                    case 0xC:
                        tv_alarm_type_magnet.setText("电量过低且防拆异常");
                        break;
                    case 0x9:
                        tv_alarm_type_magnet.setText("电量过低且门磁打开");
                        break;
                    case 0xD:
                        tv_alarm_type_magnet.setText("电量过低、防拆异常且门打开");
                        break;
                }
                break;
            // Environment sensor. pm and pmone are shown as sent, batpt is halved, and temperature
            // and humidity arrive in hundredths.
            case 15://环境传感器
                LinearLayout ll_environment_box = (LinearLayout) view.findViewById(R.id.ll_environment_box);
                ll_environment_box.setVisibility(View.VISIBLE);
                TextView tv_pm25_value = (TextView) ll_environment_box.findViewById(R.id.tv_pm25_value);
                TextView tv_electricity_value = (TextView) ll_environment_box.findViewById(R.id.tv_electricity_value);
                TextView tv_pm1_value = (TextView) ll_environment_box.findViewById(R.id.tv_pm1_value);//pm1.0
                tv_temperature_value = (TextView) ll_environment_box.findViewById(R.id.tv_temperature_value);
                TextView tv_current_humidity = (TextView) ll_environment_box.findViewById(R.id.tv_current_humidity);

                tv_pm25_value.setText(endpointsBean.getPm() + "ug/m3");
                // batpt must be numeric here; there is no empty check for it as there is for
                // temperature and humidity.
                tv_electricity_value.setText(Integer.parseInt(endpointsBean.getBatpt()) / 2 + "%");//单位%
                tv_pm1_value.setText(endpointsBean.getPmone() + "ug/m3");

                // An empty value shows 0. Otherwise integer division by 100 drops the decimals,
                // for example "2356" shows 23 and "-150" shows -1.
                int temperature2 = TextUtils.isEmpty(endpointsBean.getMtemp()) ? 0 : Integer.parseInt(endpointsBean.getMtemp()) / 100;
                tv_temperature_value.setText(temperature2 + "");

                int humidity2 = TextUtils.isEmpty(endpointsBean.getMhumi()) ? 0 : Integer.parseInt(endpointsBean.getMhumi()) / 100;
                tv_current_humidity.setText(String.format(getResources().getString(R.string.str_current_humidity), humidity2 + ""));
                break;
            // Sound and light alarm. The spinners and edit texts are kept in fields, because
            // controlLamp reads their current values when send or cancel is tapped, not when they
            // change.
            case 14://声光报警器
                LinearLayout ll_acousto_optic_sensor = (LinearLayout) view.findViewById(R.id.ll_acousto_optic_sensor);
                ll_acousto_optic_sensor.setVisibility(View.VISIBLE);
                //警报声级别
                spinner_alarm_level = (AppCompatSpinner) ll_acousto_optic_sensor.findViewById(R.id.spinner_alarm_level);
                spinner_alarm_level.setTag(endpointsBean);
                //警报声模式
                spinner_alarm_mode = (AppCompatSpinner) ll_acousto_optic_sensor.findViewById(R.id.spinner_alarm_mode);
                spinner_alarm_mode.setTag(endpointsBean);
                //闪烁开关
                spinner_strobe = (AppCompatSpinner) ll_acousto_optic_sensor.findViewById(R.id.spinner_strobe);
                spinner_strobe.setTag(endpointsBean);
                //闪烁水平
                spinner_strobe_level = (AppCompatSpinner) ll_acousto_optic_sensor.findViewById(R.id.spinner_strobe_level);
                spinner_strobe_level.setTag(endpointsBean);

                // These listeners do not send anything on selection. The numbers only tell the
                // spinners apart: 1 level, 2 mode, 3 strobe, 4 strobe level.
                spinner_alarm_level.setOnItemSelectedListener(new MyOnSelectItemListenerImpl(1));
                spinner_alarm_mode.setOnItemSelectedListener(new MyOnSelectItemListenerImpl(2));
                spinner_strobe.setOnItemSelectedListener(new MyOnSelectItemListenerImpl(3));
                spinner_strobe_level.setOnItemSelectedListener(new MyOnSelectItemListenerImpl(4));

                // The duration and strobe cycle texts are checked in onClick before sending and
                // parsed again, with clamping, in controlLamp.
                et_duration = (EditText) ll_acousto_optic_sensor.findViewById(R.id.et_duration);
                et_strobe_cycle = (EditText) ll_acousto_optic_sensor.findViewById(R.id.et_strobe_cycle);
                ll_acousto_optic_sensor.findViewById(R.id.tv_optic_sensor_send).setOnClickListener(this);
                ll_acousto_optic_sensor.findViewById(R.id.tv_optic_sensor_send).setTag(endpointsBean);
                ll_acousto_optic_sensor.findViewById(R.id.tv_optic_sensor_cancle).setOnClickListener(this);
                ll_acousto_optic_sensor.findViewById(R.id.tv_optic_sensor_cancle).setTag(endpointsBean);
                break;
            // Temperature and humidity sensor. Each value is scaled by its own size, and an empty
            // value leaves the previous text.
            case 18:
                LinearLayout ll_hunidity = (LinearLayout) view.findViewById(R.id.ll_hunidity);
                ll_hunidity.setVisibility(View.VISIBLE);
                tv_temperature_value = (TextView) ll_hunidity.findViewById(R.id.tv_temperature_value);
                TextView tv_humidity_value = (TextView) ll_hunidity.findViewById(R.id.tv_humidity_value);
                if (!TextUtils.isEmpty(endpointsBean.getMtemp())) {
                    final int temperature = Integer.parseInt(endpointsBean.getMtemp());
                    // Four or more digits are taken as hundredths and smaller values as tenths,
                    // for example "2356" shows 23 and "235" also shows 23.
                    if (temperature >= 1000) {
                        tv_temperature_value.setText(temperature / 100 + "");
                    } else {
                        tv_temperature_value.setText(temperature / 10 + "");
                    }
                }
                if (!TextUtils.isEmpty(endpointsBean.getMhumi())) {
                    final int humidity = Integer.parseInt(endpointsBean.getMhumi());
                    if (humidity >= 1000) {
                        tv_humidity_value.setText(getString(R.string.humidity) + humidity / 100);
                    } else {
                        tv_humidity_value.setText(getString(R.string.humidity) + humidity / 10);
                    }
                }
                break;
            // Type 24 makes no section visible and builds no controls.
            case 24:
                break;
            // Door lock. It shows battery and lock state and sets up lock/unlock, temporary
            // password and delete-password taps. Each of these reads the endpoint from its tag.
            case 20:
                RelativeLayout rl_lock = (RelativeLayout) view.findViewById(R.id.rl_lock);
                rl_lock.setVisibility(View.VISIBLE);
                TextView tv_lock_state1 = (TextView) rl_lock.findViewById(R.id.tv_lock_state);
                rl_lock.findViewById(R.id.ll_temporary_password).setOnClickListener(this);//设置tag，为了传endpoint
                rl_lock.findViewById(R.id.ll_temporary_password).setTag(endpointsBean);
                rl_lock.findViewById(R.id.ll_fingerprint).setOnClickListener(this);
                rl_lock.findViewById(R.id.ll_fingerprint).setTag(endpointsBean);
                RelativeLayout rl_lock_control = (RelativeLayout) rl_lock.findViewById(R.id.rl_lock_control);
                ImageView iv_lock_state = (ImageView) rl_lock.findViewById(R.id.iv_lock_state);
                ImageView iv_lock_circle_state = (ImageView) rl_lock.findViewById(R.id.iv_lock_circle_state);
                tv_lock_state1.setVisibility(View.VISIBLE);
                TextView tv_electricity = (TextView) rl_lock.findViewById(R.id.tv_electricity);
                // Battery is halved, for example "160" shows 80%. An empty reading shows 0%.
                int tempvalue = 0;
                if (!TextUtils.isEmpty(endpointsBean.getBatpt())) {
                    tempvalue = Integer.parseInt(endpointsBean.getBatpt());
                    tv_electricity.setText(String.valueOf(tempvalue / 2) + "%");
                } else {
                    tv_electricity.setText("0%");
                }
                // An alarm code of "3" replaces the battery percentage with the low-voltage text,
                // which is why this check comes after the battery text is set.
                if ("3".equals(endpointsBean.getArmCode())) {
                    tv_electricity.setText("低电压报警");
                }
                // The tap toggles by the lock field in onClick: lock "1" sends type 3 with 0x00,
                // anything else sends 0x01.
                rl_lock_control.setOnClickListener(this);
                rl_lock_control.setTag(endpointsBean);
                // dsta 0, 1 and 3 all show the closed images with different texts, and 2 shows the
                // open images. Other values leave the previous images and text.
                if ("0".equals(endpointsBean.getDsta())) {
                    iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
                    iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
                    tv_lock_state1.setText("正常锁门");
                } else if ("2".equals(endpointsBean.getDsta())) {
                    iv_lock_circle_state.setImageResource(R.drawable.iv_lock_open_circle);
                    iv_lock_state.setImageResource(R.drawable.iv_lock_open);
                    tv_lock_state1.setText("开锁成功");
                } else if ("1".equals(endpointsBean.getDsta())) {
                    iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
                    iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
                    tv_lock_state1.setText("门外反锁");
                } else if ("3".equals(endpointsBean.getDsta())) {
                    iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
                    iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
                    tv_lock_state1.setText("门内反锁");
                }
                break;
            // Air conditioner. It shows current and target temperature, cool/heat mode (type 6),
            // wind speed (type 7), sleep (type 9) and a power switch (type 9 with 1 or 0).
            case 4:
                LinearLayout ll_air_root = (LinearLayout) view.findViewById(R.id.ll_air_root);
                ll_air_root.setVisibility(View.VISIBLE);

                LinearLayout ll_control_panel2 = (LinearLayout) ll_air_root.findViewById(R.id.ll_control_panel);


                // The background comes from the device bean, not from the endpoint, so it stays
                // the same across poll rebuilds.
                ll_air_root.setBackgroundResource(deviceBean.getBgRid());

                TextView tv_current_temperature2 = (TextView) ll_air_root.findViewById(R.id.tv_current_temperature);
                // distemp is inserted as text into the string resource without any scaling.
                tv_current_temperature2.setText(String.format(getResources().getString(R.string.str_current_temperature), endpointsBean.getDistemp()));

                LinearLayout ll_cool2 = (LinearLayout) ll_air_root.findViewById(R.id.ll_cool);
                ImageView iv_cool2 = (ImageView) ll_air_root.findViewById(R.id.iv_cool);
                TextView tv_cool2 = (TextView) ll_air_root.findViewById(R.id.tv_cool);
                ll_cool2.setTag(endpointsBean);
                ll_cool2.setOnClickListener(this);

                LinearLayout ll_hot2 = (LinearLayout) ll_air_root.findViewById(R.id.ll_hot);
                ImageView iv_hot2 = (ImageView) ll_air_root.findViewById(R.id.iv_hot);
                TextView tv_hot2 = (TextView) ll_air_root.findViewById(R.id.tv_hot);
                ll_hot2.setTag(endpointsBean);
                ll_hot2.setOnClickListener(this);

                LinearLayout ll_sleep2 = (LinearLayout) ll_air_root.findViewById(R.id.ll_sleep);
                ImageView iv_sleep2 = (ImageView) ll_air_root.findViewById(R.id.iv_sleep);
                TextView tv_sleep2 = (TextView) ll_air_root.findViewById(R.id.tv_sleep);
                ll_sleep2.setTag(endpointsBean);
                ll_sleep2.setOnClickListener(this);

                //设置温度
                if (!TextUtils.isEmpty(endpointsBean.getTartemp())) {
                    // An empty tartemp keeps tempSet from the last build or from a tap. The plus
                    // and minus handlers then send 20 rather than stepping.
                    tempSet = Integer.parseInt(endpointsBean.getTartemp());
                }
                tv_temperature_value = (TextView) ll_air_root.findViewById(R.id.tv_temperature_value);
                tv_temperature_value.setText("" + tempSet);
                ll_air_root.findViewById(R.id.iv_add).setOnClickListener(this);
                ll_air_root.findViewById(R.id.iv_add).setTag(endpointsBean);
                ll_air_root.findViewById(R.id.iv_minus).setTag(endpointsBean);
                ll_air_root.findViewById(R.id.iv_minus).setOnClickListener(this);

                // runmod "1" highlights cool and "4" highlights heat, the same values that ll_cool
                // and ll_hot send with type 6. Any other value leaves both buttons as styled by
                // the previous build.
                if ("1".equals(endpointsBean.getRunmod())) {
                    ll_cool2.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                    iv_cool2.setImageResource(R.drawable.iv_air_cool_green);
                    tv_cool2.setTextColor(getResources().getColor(R.color.main_left_selector));

                    ll_hot2.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                    iv_hot2.setImageResource(R.drawable.iv_air_hot_gray);
                    tv_hot2.setTextColor(getResources().getColor(R.color.text_66));

                } else if ("4".equals(endpointsBean.getRunmod())) {
                    ll_cool2.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                    iv_cool2.setImageResource(R.drawable.iv_air_cool_gray);
                    tv_cool2.setTextColor(getResources().getColor(R.color.text_66));

                    ll_hot2.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                    iv_hot2.setImageResource(R.drawable.iv_air_hot_green);
                    tv_hot2.setTextColor(getResources().getColor(R.color.main_left_selector));

                }
                // Resets and re-highlights the four wind buttons from the fmod text and binds
                // their clicks to this endpoint.
                setWindSpeedState(endpointsBean);

                SwitchCompat switch_power = (SwitchCompat) ll_air_root.findViewById(R.id.switch_power);
                // Detach before setChecked below, so syncing the switch to the reported state does
                // not send a power command.
                switch_power.setOnCheckedChangeListener(null);
                // Sleep is reset before the runsta check, so it stays highlighted only while
                // runsta is "2".
                ll_sleep2.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_sleep2.setImageResource(R.drawable.iv_air_sleep_gray);
                tv_sleep2.setTextColor(getResources().getColor(R.color.text_66));

                // runsta "0" unchecks power and hides the control panel, and "1" checks power and
                // shows it. "2" checks power and highlights sleep but does not change the panel's
                // visibility, so it keeps whatever the previous build set.
                if ("0".equals(endpointsBean.getRunsta())) {
                    switch_power.setChecked(false);
                    ll_control_panel2.setVisibility(View.GONE);
                } else if ("1".equals(endpointsBean.getRunsta())) {
                    switch_power.setChecked(true);
                    ll_control_panel2.setVisibility(View.VISIBLE);
                } else if ("2".equals(endpointsBean.getRunsta())) {
                    switch_power.setChecked(true);
                    ll_sleep2.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                    iv_sleep2.setImageResource(R.drawable.iv_air_sleep_green);
                    tv_sleep2.setTextColor(getResources().getColor(R.color.main_left_selector));
                }
                switch_power.setTag(endpointsBean);
                // Flag 9 maps checked to type 9 with 1 and unchecked to type 9 with 0. Sleep also
                // uses type 9, with value 2.
                switch_power.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(9));
                break;
            // Wired panel. Ports up to 4 use the single-switch layout of cases 5 to 9, and ports
            // from 5 use a configurable panel whose face comes from dsp.
            case 44:
                if (endpointsBean.getPort_id() <= 4) {
                    LinearLayout ll_switch_bottom = (LinearLayout) view.findViewById(R.id.ll_single_switch);
                    ll_switch_bottom.setVisibility(View.VISIBLE);
                    ll_switch_bottom.findViewById(R.id.tv_outlet_timer).setOnClickListener(this);
                    TextView tv_power_state = (TextView) ll_switch_bottom.findViewById(R.id.tv_power_state);
                    if (endpointsBean.isOn()) {
                        tv_power_state.setBackgroundResource(R.color.colorPrimary);
                        tv_power_state.setText("已开启");
                    } else {
                        tv_power_state.setBackgroundResource(R.color.color_for_common_secnes_off);
                        tv_power_state.setText("已关闭");
                    }
                    ll_switch_bottom = (LinearLayout) ll_switch_bottom.findViewById(R.id.ll_switch_bottom);
                    ll_switch_bottom.setTag(endpointsBean);
                    ll_switch_bottom.setOnClickListener(this);
                } else if (endpointsBean.getPort_id() >= 5) {
                    FrameLayout ll_clowire_bri = (FrameLayout) view.findViewById(R.id.ll_clowire_bri);
                    ll_clowire_bri.findViewById(R.id.set_clowire_type).setOnClickListener(this);
                    ll_clowire_bri.setVisibility(View.VISIBLE);
                    ll_clowire_bri.findViewById(R.id.clowire_bri).setVisibility(View.GONE);
                    ll_clowire_bri.findViewById(R.id.clowire_switch).setVisibility(View.GONE);
                    ll_clowire_bri.findViewById(R.id.clowire_scene).setVisibility(View.GONE);
                    // Dimming face. Its slider sends brightness scaled to 0..254 as type 16 but is
                    // not seeded with the current brightness.
                    if ("SZ_ClowireDimming".equals(endpointsBean.getDsp())) {
                        //调光面板
                        ll_clowire_bri.findViewById(R.id.clowire_bri).setVisibility(View.VISIBLE);
                        SeekBar seekbar_clowire_bri = (SeekBar) ll_clowire_bri.findViewById(R.id.seekbar_bri);
                        TextView tv_clowire_bri_value = (TextView) ll_clowire_bri.findViewById(R.id.tv_bri_value);
                        seekbar_clowire_bri.setTag(endpointsBean);
                        seekbar_clowire_bri.setOnSeekBarChangeListener(new MySeekBarChangeListenerImpl(16, tv_clowire_bri_value, 2));
                    } else if ("SZ_ClowireScene".equals(endpointsBean.getDsp())) {
                        //情景面板
                        ll_clowire_bri.findViewById(R.id.clowire_scene).setVisibility(View.VISIBLE);
                        // Scene face. The button's click sends type 19 with 0x11 using the field
                        // endpointsBean, since no tag is set on it.
                        ll_clowire_bri.findViewById(R.id.iv_scene_state).setOnClickListener(this);
                    } else {
                        //开关面板
                        LinearLayout ll_clowire_switch = (LinearLayout) ll_clowire_bri.findViewById(R.id.clowire_switch);
                        ll_clowire_bri.findViewById(R.id.tv_power_state).setVisibility(View.GONE);
                        ll_clowire_switch.setVisibility(View.VISIBLE);
                        // For the switch face, the bottom area toggles the channel through the
                        // same ll_switch_bottom case as the single switches, reading its tag.
                        ll_clowire_bri.findViewById(R.id.ll_switch_bottom).setOnClickListener(this);
                        TextView tv_clowire_power_state = (TextView) ll_clowire_switch.findViewById(R.id.tv_power_state);
                        if (endpointsBean.isOn()) {
                            tv_clowire_power_state.setBackgroundResource(R.color.colorPrimary);
                            tv_clowire_power_state.setText("已开启");
                        } else {
                            tv_clowire_power_state.setBackgroundResource(R.color.color_for_common_secnes_off);
                            tv_clowire_power_state.setText("已关闭");
                        }
                        LinearLayout ll_clowire_switch_bottom = (LinearLayout) ll_clowire_bri.findViewById(R.id.ll_switch_bottom);
                        ll_clowire_switch_bottom.setTag(endpointsBean);
                        ll_clowire_switch_bottom.setOnClickListener(this);
                    }
                }
                break;
            // Single switch channels. The state label is coloured and worded from isOn, and
            // tapping the bottom area sends type 1 with the opposite state.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                LinearLayout ll_switch_bottom = (LinearLayout) view.findViewById(R.id.ll_single_switch);
                ll_switch_bottom.setVisibility(View.VISIBLE);
                ll_switch_bottom.findViewById(R.id.tv_outlet_timer).setOnClickListener(this);
                TextView tv_power_state = (TextView) ll_switch_bottom.findViewById(R.id.tv_power_state);
                if (endpointsBean.isOn()) {
                    tv_power_state.setBackgroundResource(R.color.colorPrimary);
                    tv_power_state.setText("已开启");
                } else {
                    tv_power_state.setBackgroundResource(R.color.color_for_common_secnes_off);
                    tv_power_state.setText("已关闭");
                }
                // The variable is reused for the inner bottom area, which is the view that
                // receives the tag and the click.
                ll_switch_bottom = (LinearLayout) ll_switch_bottom.findViewById(R.id.ll_switch_bottom);
                ll_switch_bottom.setTag(endpointsBean);
                ll_switch_bottom.setOnClickListener(this);

                break;
            // Infrared forwarding. A code number from 1 to 29 plus a name can be learned (type 10)
            // or sent (type 11). Saved codes appear as grid buttons that send type 11 when clicked
            // and offer delete or rename on long press.
            case 22:
                LinearLayout ll_infrared_forwarding = (LinearLayout) view.findViewById(R.id.ll_infrared_forwarding);
                ll_infrared_forwarding.setVisibility(View.VISIBLE);
                et_command = (EditText) ll_infrared_forwarding.findViewById(R.id.et_command);
                et_command_name = (EditText) ll_infrared_forwarding.findViewById(R.id.et_command_name);
                // A new adapter is made on every rebuild but gets the same list, so buttons
                // already loaded show again without another query.
                infraredButtonAdapter = new InfraredButtonAdapter(mContext);
                TextView tv_television1 = (TextView) ll_infrared_forwarding.findViewById(R.id.tv_television);
                TextView tv_projector = (TextView) ll_infrared_forwarding.findViewById(R.id.tv_projector);
                TextView tv_send = (TextView) ll_infrared_forwarding.findViewById(R.id.tv_send);
                TextView tv_control = (TextView) ll_infrared_forwarding.findViewById(R.id.tv_control);
                tv_send.setTag(endpointsBean);
                tv_send.setOnClickListener(this);
                tv_control.setTag(endpointsBean);
                tv_control.setOnClickListener(this);

                final GridView grideView = (GridView) ll_infrared_forwarding.findViewById(R.id.gv_infrared_list);

                infraredButtonAdapter.setDataList(myinfrarelist);
                grideView.setAdapter(infraredButtonAdapter);
                // The grid item supplies the code id: clicking sends type 11 with the item's inid
                // for the endpoint in the field.
                grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        InfraredNameCodeBean item = (InfraredNameCodeBean) grideView.getItemAtPosition(position);
                        controlLamp(endpointsBean, 11, item.getInid());
                    }
                });
                // The long press offers two actions identified by "del" and "update". The dialog
                // reports a position, and the action is looked up from values at that position.
                grideView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        final InfraredNameCodeBean clickBean = (InfraredNameCodeBean) grideView.getItemAtPosition(position);
                        final List<DeviceAttrCmdValueBean> values = new ArrayList<>();
                        values.add(new DeviceAttrCmdValueBean("删除红外码", "del", 1));
                        values.add(new DeviceAttrCmdValueBean("修改红外码", "update", 1));
                        ValueAdapter valueAdapter = new ValueAdapter(mContext, values);
                        final BottomDialog bottomDialog = new BottomDialog(mContext);
                        bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String id1 = values.get(position).getId();
                                if ("del".equals(id1)) {
                                    delectInfrareButton(clickBean);
                                } else if ("update".equals(id1)) {
                                    updateInfrareButton(clickBean);
                                }
                                bottomDialog.dismissDialog();
                            }
                        });
                        return true;
                    }
                });
                // Only the first build asks for the saved codes. Later refreshes come from
                // queryInfrare or from the presenter's own callbacks.
                if (isshowInfrare) {
                    isshowInfrare = false;
                    devcieControlPresenter.getInfraredCode(deviceBean);
                }
                break;
            // Fresh-air unit. It shows normal or energy-saving mode (type 25), five wind speeds
            // (type 26 with 0 to 4) and a power switch (type 26 with 6 or 5).
            case 41:
                LinearLayout ll_air_fresh = (LinearLayout) view.findViewById(R.id.ll_air_fresh);
                ll_air_fresh.setVisibility(View.VISIBLE);

                LinearLayout ll_control_panel = (LinearLayout) ll_air_fresh.findViewById(R.id.ll_control_panel);

                // Unlike the other climate panels, the device background is set on the inner
                // control panel here, not on the section root.
                ll_control_panel.setBackgroundResource(deviceBean.getBgRid());

                //工作方式：常规 ，节能
                LinearLayout ll_convention = (LinearLayout) ll_air_fresh.findViewById(R.id.ll_convention);
                ImageView iv_hot = (ImageView) ll_convention.findViewById(R.id.iv_hot);
                TextView tv_hot = (TextView) ll_convention.findViewById(R.id.tv_hot);

                // Both mode buttons are first styled as not selected, so only the mode that pmode
                // names below is highlighted.
                tv_hot.setTextColor(getResources().getColor(R.color.main_left_normal));
                iv_hot.setImageResource(R.drawable.iv_air_hot_gray);

                ll_convention.setTag(endpointsBean);
                ll_convention.setOnClickListener(this);

                LinearLayout ll_conservation = (LinearLayout) ll_air_fresh.findViewById(R.id.ll_conservation);
                ImageView iv_sleep = (ImageView) ll_air_fresh.findViewById(R.id.iv_sleep);
                TextView tv_sleep = (TextView) ll_air_fresh.findViewById(R.id.tv_sleep);

                tv_sleep.setTextColor(getResources().getColor(R.color.main_left_normal));
                iv_sleep.setImageResource(R.drawable.iv_air_hot_gray);

                ll_conservation.setTag(endpointsBean);
                ll_conservation.setOnClickListener(this);

                // Pmode 1 highlights energy saving and 0 highlights normal, the same values
                // ll_conservation and ll_convention send with type 25.
                if (endpointsBean.getPmode() == 1) {
                    tv_sleep.setTextColor(getResources().getColor(R.color.main_left_selector));
                    iv_sleep.setImageResource(R.drawable.iv_air_hot_green);

                } else if (endpointsBean.getPmode() == 0) {
                    tv_hot.setTextColor(getResources().getColor(R.color.main_left_selector));
                    iv_hot.setImageResource(R.drawable.iv_air_hot_green);
                }

                //风速：自动，最低，低，中，高
                setNewFirWindSpeedState(endpointsBean);


                // Detached first so that setting the checked state below does not send a power
                // command.
                SwitchCompat switch_power1 = (SwitchCompat) ll_air_fresh.findViewById(R.id.newfir_switch_power);
                switch_power1.setOnCheckedChangeListener(null);

                //switch 的显示，
                ll_control_panel.setVisibility(View.VISIBLE);
                // The switch shows off only when the endpoint is off and fmode is 5. For example,
                // isOn false with fmode 2 still shows it as on.
                if (!endpointsBean.isOn() && endpointsBean.getFmode() == 5) {
                    switch_power1.setChecked(false);
                } else {
                    switch_power1.setChecked(true);
                }
                switch_power1.setTag(endpointsBean);
                // Flag 26 sends type 26 with 6 when switched on and 5 when switched off. The wind
                // buttons use the same type with 0 to 4.
                switch_power1.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(26));

                break;
            // Custom light device. tv_open and tv_close share the type 1 handlers with the lamps,
            // and the remaining buttons and the radio group are routed to onClick and to this
            // fragment's radio listener.
            case 46:
                LinearLayout ll_penetrate_device = (LinearLayout) view.findViewById(R.id.ll_penetrate_device);
                ll_penetrate_device.setVisibility(View.VISIBLE);
                ll_penetrate_device.findViewById(R.id.rb_blackboard_light).setOnClickListener(this);
                ll_penetrate_device.findViewById(R.id.rb_classroom_light).setOnClickListener(this);
                ll_penetrate_device.findViewById(R.id.tv_open).setOnClickListener(this);
                ll_penetrate_device.findViewById(R.id.tv_flashing_light).setOnClickListener(this);
                ll_penetrate_device.findViewById(R.id.tv_close).setOnClickListener(this);
                RadioGroup rg_light_type = (RadioGroup) ll_penetrate_device.findViewById(R.id.rg_light_type);
                rg_light_type.setOnCheckedChangeListener(this);
                break;
            // Heater. It shows current temperature (mtemp in hundredths, must be numeric), target
            // temperature (heatset in hundredths), normal and energy modes (type 28 with 0 and 1)
            // and a power switch (type 1).
            case 36:
            case 40:
            case 42:
                LinearLayout  ll_warm_oneself = (LinearLayout) view.findViewById(R.id.ll_warm_oneself);
                ll_warm_oneself.setVisibility(View.VISIBLE);

                LinearLayout ll_control_panel1 = (LinearLayout) ll_warm_oneself.findViewById(R.id.ll_control_panel);

                ll_warm_oneself.setBackgroundResource(deviceBean.getBgRid());

                TextView tv_current_temperature1 = (TextView) ll_warm_oneself.findViewById(R.id.tv_current_temperature);
                tv_current_temperature1.setText(String.format(getResources().getString(R.string.str_current_temperature), "" + Integer.parseInt(endpointsBean.getMtemp()) / 100));
                // heatset is in hundredths, for example 2250 gives 22. Anything below 5 is raised
                // to 5 below, so 300 shows 5.
                tempSet = endpointsBean.getHeatset() / 100;
                LinearLayout ll_cool1 = (LinearLayout) ll_warm_oneself.findViewById(R.id.ll_convention_warm);
                ImageView iv_cool1 = (ImageView) ll_warm_oneself.findViewById(R.id.iv_cool);
                TextView tv_cool1 = (TextView) ll_warm_oneself.findViewById(R.id.tv_cool);
                ll_cool1.setTag(endpointsBean);
                ll_cool1.setOnClickListener(this);

                LinearLayout ll_hot1 = (LinearLayout) ll_warm_oneself.findViewById(R.id.ll_conservation_warm);
                ImageView iv_hot1 = (ImageView) ll_warm_oneself.findViewById(R.id.iv_hot);
                TextView tv_hot1 = (TextView) ll_warm_oneself.findViewById(R.id.tv_hot);
                ll_hot1.setTag(endpointsBean);
                ll_hot1.setOnClickListener(this);

                //设置温度
                tv_temperature_value = (TextView) ll_warm_oneself.findViewById(R.id.tv_temperature_value);
                if (tempSet < 5) {
                    tempSet = 5;
                }
                tv_temperature_value.setText("" + tempSet);
                ll_control_panel1.setVisibility(View.VISIBLE);
                ll_warm_oneself.findViewById(R.id.iv_add_warm).setOnClickListener(this);
                ll_warm_oneself.findViewById(R.id.iv_add_warm).setTag(endpointsBean);
                ll_warm_oneself.findViewById(R.id.iv_minus_warm).setTag(endpointsBean);
                ll_warm_oneself.findViewById(R.id.iv_minus_warm).setOnClickListener(this);

                // thermode 0 highlights the normal button and 1 the energy button, matching the
                // values those buttons send with type 28. Other values keep the previous styling.
                if (endpointsBean.getThermode() == 0) {
                    //常规加热
                    ll_hot1.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                    iv_hot1.setImageResource(R.drawable.iv_air_hot_gray);
                    tv_hot1.setTextColor(getResources().getColor(R.color.text_66));

                    ll_cool1.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                    iv_cool1.setImageResource(R.drawable.iv_air_hot_green);
                    tv_cool1.setTextColor(getResources().getColor(R.color.main_left_selector));

                } else if (1 == endpointsBean.getThermode()) {
                    ll_cool1.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                    iv_cool1.setImageResource(R.drawable.iv_air_hot_gray);
                    tv_cool1.setTextColor(getResources().getColor(R.color.text_66));

                    ll_hot1.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                    iv_hot1.setImageResource(R.drawable.iv_air_hot_green);
                    tv_hot1.setTextColor(getResources().getColor(R.color.main_left_selector));

                }
                // Detached before syncing to isOn, so the sync does not send a power command.
                SwitchCompat wramOneself = (SwitchCompat) ll_warm_oneself.findViewById(R.id.warm_switch_power);
                wramOneself.setOnCheckedChangeListener(null);
                if (endpointsBean.isOn()) {
                    wramOneself.setChecked(true);
                } else {
                    wramOneself.setChecked(false);
                }
                wramOneself.setTag(endpointsBean);
                // Flag 1 takes the default path: checked sends type 1 with 1, unchecked with 0.
                wramOneself.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(1));
                break;
            // Meter and sensor group. A value row is added for each non-empty field, and a power
            // switch is shown when the on field is present.
            case 28:
            case 33:
            case 34:

                LinearLayout ll_watermeter = (LinearLayout) view.findViewById(R.id.ll_watermeter);
                ll_watermeter.setVisibility(View.VISIBLE);
                LinearLayout ll_bottom = (LinearLayout) ll_watermeter.findViewById(R.id.ll_bottom);
                // Rows are rebuilt on every poll, so the container is emptied first to avoid
                // repeating them.
                ll_bottom.removeAllViews();
                View view_energy;
                // Battery is halved, for example "180" shows 90%.
                if (!TextUtils.isEmpty(endpointsBean.getBatpt())) {
                    view_energy = addItem(R.string.energy, String.valueOf(Integer.parseInt(endpointsBean.getBatpt()) / 2) + "%", R.string.unit_empty);
                    ll_bottom.addView(view_energy);
                }
                if (!TextUtils.isEmpty(endpointsBean.getLqi())) {
                    // The signal value is cut to a signed byte before grading. For example "-75"
                    // and "181" both give -75, which is graded middle; "200" gives -56, which is
                    // graded high.
                    byte Lqi = (byte) Integer.parseInt(endpointsBean.getLqi());
                    // Above -60 up to -30 is high, above -80 up to -60 is middle, and everything
                    // else, including exactly -80 and anything above -30, is small.
                    View view_sign = addItem(R.string.str_signal_intensity, Lqi > -60 && Lqi <= -30 ? getString(R.string.str_high) : (Lqi > -80 && Lqi <= -60) ? getString(R.string.str_middle) : Lqi < -80 ? getString(R.string.str_small) : getString(R.string.str_small), R.string.unit_empty);
                    ll_bottom.addView(view_sign);
                }

                if (!TextUtils.isEmpty(endpointsBean.getMlux())) {//照度
                    View view_illumination = addItem(R.string.illumination, endpointsBean.getMlux(), R.string.unit_illumination);
                    ll_bottom.addView(view_illumination);
                }
                if (!TextUtils.isEmpty(endpointsBean.getVolt())) {//电压
                    View view_voltage = addItem(R.string.voltage, AppUtils.formatNumber(Double.parseDouble(endpointsBean.getVolt())), R.string.unit_voltage);
                    ll_bottom.addView(view_voltage);
                }
                if (!TextUtils.isEmpty(endpointsBean.getCurr())) {//电流
                    View view_current = addItem(R.string.current, String.valueOf(endpointsBean.getCurr()), R.string.unit_current);
                    ll_bottom.addView(view_current);
                }
                if (!TextUtils.isEmpty(endpointsBean.getEnergy())) {//用电量
                    View view_energy_value = addItem(R.string.energy, String.valueOf(endpointsBean.getEnergy()), R.string.unit_energy);
                    ll_bottom.addView(view_energy_value);
                }
                if (!TextUtils.isEmpty(endpointsBean.getFacp())) {//factorpower
                    View view_width = addItem(R.string.factorPower, String.valueOf(endpointsBean.getFacp()), R.string.unit_empty);
                    ll_bottom.addView(view_width);
                }
                // An empty on field hides nothing; the switch row just keeps the visibility it had
                // before.
                if (!TextUtils.isEmpty(endpointsBean.getOn())) {
                    RelativeLayout rl_switchCompat = (RelativeLayout) ll_watermeter.findViewById(R.id.rl_switchCompat);
                    rl_switchCompat.setVisibility(View.VISIBLE);
                    SwitchCompat switchCompat = (SwitchCompat) ll_watermeter.findViewById(R.id.switchCompat);
                    switchCompat.setOnCheckedChangeListener(null);
                    if (endpointsBean.isOn()) {
                        switchCompat.setChecked(true);
                    } else {
                        switchCompat.setChecked(false);
                    }
                    // The switch sends type 1 with 1 or 0 for the endpoint captured at build time,
                    // not from a tag.
                    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                controlLamp(endpointsBean, 1, 1);
                            } else {
                                controlLamp(endpointsBean, 1, 0);
                            }
                        }
                    });
                }
                break;
            // Air conditioner with modes and wind speeds. thermode encodes modes 0 to 4 and also
            // power off (5), sleep on (6) and sleep off (7). fmode 0 to 5 selects the wind button,
            // and heatset gives the target in hundredths.
            case 45:
                LinearLayout ll_airs_root = (LinearLayout) view.findViewById(R.id.ll_airs_root);
                ll_airs_root.setVisibility(View.VISIBLE);
                LinearLayout ll_controls_panel = (LinearLayout) ll_airs_root.findViewById(R.id.ll_controls_panel);
                ll_airs_root.setBackgroundResource(deviceBean.getBgRid());
                // Both switch listeners are removed before their states are set below and are
                // attached again near the end of the case, so syncing them does not send commands.
                SwitchCompat switch_air_sleep = (SwitchCompat) ll_airs_root.findViewById(R.id.switch_sleep);
                switch_air_sleep.setOnCheckedChangeListener(null);
                SwitchCompat switch_air_power = (SwitchCompat) ll_airs_root.findViewById(R.id.switch_air_power);
                switch_air_power.setOnCheckedChangeListener(null);
                // Power shows on unless thermode is 5. The sleep switch is only changed for
                // thermode 6 or 7 and otherwise keeps its previous state.
                switch_air_power.setChecked(true);

                //工作模式
                LinearLayout ll_autos_model = (LinearLayout) ll_airs_root.findViewById(R.id.ll_autos_model);
                ImageView iv_autos_model = (ImageView) ll_airs_root.findViewById(R.id.iv_autos_model);
                TextView tv_autos_model = (TextView) ll_airs_root.findViewById(R.id.tv_autos_model);
                // Each mode button sends type 28 with its thermode value: auto 0, cool 1, heat 2,
                // wind 3, dry 4.
                ll_autos_model.setOnClickListener(this);
                ll_autos_model.setTag(endpointsBean);
                tv_autos_model.setTextColor(getResources().getColor(R.color.text_66));

                LinearLayout ll_cools_model = (LinearLayout) ll_airs_root.findViewById(R.id.ll_cools_model);
                ImageView iv_cools_model = (ImageView) ll_airs_root.findViewById(R.id.iv_cools_model);
                TextView tv_cools_model = (TextView) ll_airs_root.findViewById(R.id.tv_cools_model);
                iv_cools_model.setImageResource(R.drawable.iv_air_cool_gray);
                tv_cools_model.setTextColor(getResources().getColor(R.color.text_66));
                ll_cools_model.setOnClickListener(this);
                ll_cools_model.setTag(endpointsBean);

                LinearLayout ll_hots_model = (LinearLayout) ll_airs_root.findViewById(R.id.ll_hots_model);
                ImageView iv_hots_model = (ImageView) ll_airs_root.findViewById(R.id.iv_hots_model);
                TextView tv_hots_model = (TextView) ll_airs_root.findViewById(R.id.tv_hots_model);
                iv_hots_model.setImageResource(R.drawable.iv_air_hot_gray);
                tv_hots_model.setTextColor(getResources().getColor(R.color.text_66));
                ll_hots_model.setOnClickListener(this);
                ll_hots_model.setTag(endpointsBean);

                LinearLayout ll_winds_model = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_model);
                ImageView iv_winds_model = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_model);
                TextView tv_winds_model = (TextView) ll_airs_root.findViewById(R.id.tv_winds_model);
                iv_winds_model.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_model.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_model.setOnClickListener(this);
                ll_winds_model.setTag(endpointsBean);

                LinearLayout ll_arefactions_model = (LinearLayout) ll_airs_root.findViewById(R.id.ll_arefactions_model);
                ImageView iv_arefactions_model = (ImageView) ll_airs_root.findViewById(R.id.iv_arefactions_model);
                TextView tv_arefactions_model = (TextView) ll_airs_root.findViewById(R.id.tv_arefactions_model);
                iv_arefactions_model.setImageResource(R.drawable.iv_air_sleep_gray);
                tv_arefactions_model.setTextColor(getResources().getColor(R.color.text_66));
                ll_arefactions_model.setOnClickListener(this);
                ll_arefactions_model.setTag(endpointsBean);

                //风速
                LinearLayout ll_winds_auto = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_auto);
                ImageView iv_winds_auto = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_auto);
                TextView tv_winds_auto = (TextView) ll_airs_root.findViewById(R.id.tv_winds_auto);
                iv_winds_auto.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_auto.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_auto.setOnClickListener(this);
                ll_winds_auto.setTag(endpointsBean);

                LinearLayout ll_winds_lowst = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_lowst);
                ImageView iv_winds_lowst = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_lowst);
                TextView tv_winds_lowst = (TextView) ll_airs_root.findViewById(R.id.tv_winds_lowst);
                iv_winds_lowst.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_lowst.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_lowst.setOnClickListener(this);
                ll_winds_lowst.setTag(endpointsBean);

                LinearLayout ll_winds_low = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_low);
                ImageView iv_winds_low = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_low);
                TextView tv_winds_low = (TextView) ll_airs_root.findViewById(R.id.tv_winds_low);
                iv_winds_low.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_low.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_low.setOnClickListener(this);
                ll_winds_low.setTag(endpointsBean);

                LinearLayout ll_winds_middle = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_middle);
                ImageView iv_winds_middle = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_middle);
                TextView tv_winds_middle = (TextView) ll_airs_root.findViewById(R.id.tv_winds_middle);
                iv_winds_middle.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_middle.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_middle.setOnClickListener(this);
                ll_winds_middle.setTag(endpointsBean);

                LinearLayout ll_winds_high = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_high);
                ImageView iv_winds_high = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_high);
                TextView tv_winds_high = (TextView) ll_airs_root.findViewById(R.id.tv_winds_high);
                iv_winds_high.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_high.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_high.setOnClickListener(this);
                ll_winds_high.setTag(endpointsBean);

                LinearLayout ll_winds_close = (LinearLayout) ll_airs_root.findViewById(R.id.ll_winds_close);
                ImageView iv_winds_close = (ImageView) ll_airs_root.findViewById(R.id.iv_winds_close);
                TextView tv_winds_close = (TextView) ll_airs_root.findViewById(R.id.tv_winds_close);
                iv_winds_close.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_close.setTextColor(getResources().getColor(R.color.text_66));
                ll_winds_close.setOnClickListener(this);
                ll_winds_close.setTag(endpointsBean);

                //先把工作模式全部置为未选中
                iv_autos_model.setImageResource(R.drawable.iv_air_auto_green);
                tv_autos_model.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_autos_model.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_low.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_low.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_low.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_cools_model.setImageResource(R.drawable.iv_air_cool_gray);
                tv_cools_model.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_cools_model.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_hots_model.setImageResource(R.drawable.iv_air_hot_gray);
                tv_hots_model.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_hots_model.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_model.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_model.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_model.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_arefactions_model.setImageResource(R.drawable.iv_air_hot_gray);
                tv_arefactions_model.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_arefactions_model.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                // Only one branch highlights, after every mode button has been reset. Values 5 to
                // 7 change a switch instead, so no mode button is highlighted then.
                switch (endpointsBean.getThermode()) {
                    case 0:
                        iv_autos_model.setImageResource(R.drawable.iv_air_auto_green);
                        tv_autos_model.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_autos_model.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 1:
                        iv_cools_model.setImageResource(R.drawable.iv_air_cool_green);
                        tv_cools_model.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_cools_model.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 2:
                        iv_hots_model.setImageResource(R.drawable.iv_air_hot_green);
                        tv_hots_model.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_hots_model.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 3:
                        iv_winds_model.setImageResource(R.drawable.iv_wind_green);
                        tv_winds_model.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_model.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 4:
                        iv_arefactions_model.setImageResource(R.drawable.iv_air_hot_green);
                        tv_arefactions_model.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_arefactions_model.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 5:
                        switch_air_power.setChecked(false);
                        break;
                    case 6:
                        switch_air_sleep.setChecked(true);
                        break;
                    case 7:
                        switch_air_sleep.setChecked(false);
                        break;
                    default:
                        break;
                }

                //再把风速全部置为未选中
                iv_winds_auto.setImageResource(R.drawable.iv_air_auto_green);
                tv_winds_auto.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_auto.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_lowst.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_lowst.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_lowst.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_low.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_low.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_low.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_middle.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_middle.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_middle.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_high.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_high.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_high.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                iv_winds_close.setImageResource(R.drawable.iv_wind_gray);
                tv_winds_close.setTextColor(getResources().getColor(R.color.main_left_normal));
                ll_winds_close.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
                // fmode 0 to 5 highlights auto, lowest, low, middle, high or off. These are the
                // same values the wind buttons send with type 26.
                switch (endpointsBean.getFmode()) {
                    case 0:
                        iv_winds_auto.setImageResource(R.drawable.iv_air_auto_green);
                        tv_winds_auto.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_auto.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 1:
                        iv_winds_lowst.setImageResource(R.drawable.iv_wind_green);
                        tv_winds_lowst.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_lowst.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 2:
                        iv_winds_low.setImageResource(R.drawable.iv_wind_green);
                        tv_winds_low.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_low.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 3:
                        iv_winds_middle.setImageResource(R.drawable.iv_wind_green);
                        tv_winds_middle.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_middle.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 4:
                        iv_winds_high.setImageResource(R.drawable.iv_wind_green);
                        tv_winds_high.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_high.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                    case 5:
                        iv_winds_close.setImageResource(R.drawable.iv_wind_green);
                        tv_winds_close.setTextColor(getResources().getColor(R.color.main_left_selector));
                        ll_winds_close.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
                        break;
                }

                //设置温度，范围16-32
                tempSet = endpointsBean.getHeatset() / 100;
                // The target is kept between 16 and 32, for example heatset 1500 gives 15 and
                // shows 16, and 3300 gives 33 and shows 32; tempSet is changed the same way.
                tv_temperature_value = (TextView) ll_airs_root.findViewById(R.id.tv_temperature_value);
                if (tempSet < 17) {
                    tempSet = 16;
                    tv_temperature_value.setText("16");
                } else if (tempSet > 31) {
                    tempSet = 32;
                    tv_temperature_value.setText("32");
                } else {
                    tv_temperature_value.setText("" + tempSet);
                }
                TextView tv_airs_current_temperature = (TextView) ll_airs_root.findViewById(R.id.tv_current_temperature);
                // mtemp must be numeric here and is shown in whole degrees from hundredths.
                tv_airs_current_temperature.setText(String.format(getResources().getString(R.string.str_current_temperature), "" + Integer.parseInt(endpointsBean.getMtemp()) / 100));
                ll_airs_root.findViewById(R.id.iv_add_air).setOnClickListener(this);
                ll_airs_root.findViewById(R.id.iv_add_air).setTag(endpointsBean);
                ll_airs_root.findViewById(R.id.iv_minus_air).setTag(endpointsBean);
                ll_airs_root.findViewById(R.id.iv_minus_air).setOnClickListener(this);
                // Flag 28 with type 2 is the sleep switch (6 on, 7 off), and with type 1 it is the
                // power switch (10 on, 5 off). These match the thermode values read above.
                switch_air_sleep.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(28, 2));
                switch_air_power.setOnCheckedChangeListener(new MyCheckedChangeListenerImpl(28, 1));
                switch_air_sleep.setTag(endpointsBean);
                switch_air_power.setTag(endpointsBean);
                break;
            // Any localType without a branch shows the unknown-device card.
            default:
                unknownDevice();
                break;
        }
        // Re-registered on every build, with the same state query as the listener set in
        // onCreateView.
        refreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                deviceStateByAddrPresenter.getDeviceStateByAddr(deviceBean.getAddr(), deviceBean.getType());
            }
        });

    }

    /**
     * Builds one label, value and unit row for the dynamic lists in cases 25 and 28/33/34. The
     * caller adds it to its container.
     */
    public View addItem(@StringRes int keyName, String value, @StringRes int unit) {
        // Inflated without a parent, so the row gets its layout parameters only when the caller
        // adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sensor_value_item, null);
        TextView tv_key_name = (TextView) view.findViewById(R.id.tv_key_name);
        tv_key_name.setText(keyName);
        TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
        tv_value.setText(value);
        TextView tv_unit_value = (TextView) view.findViewById(R.id.tv_unit_value);
        tv_unit_value.setText(unit);
        return view;
    }

    /**
     * Timer setup for outlets and switches. The user picks on or off, and the choice becomes a
     * switch action for this device and endpoint that is handed to AddTimerActivity.
     */
    private void showBottomDialog() {
        final List<DeviceAttrCmdValueBean> valueList = new ArrayList<>();
        valueList.add(new DeviceAttrCmdValueBean("开", AttributeType.SWITCH.getAttributeType(), true));
        valueList.add(new DeviceAttrCmdValueBean("关", AttributeType.SWITCH.getAttributeType(), false));

        ValueAdapter valueAdapter = new ValueAdapter(mContext, valueList);

        final BottomDialog bottomDialog = new BottomDialog(mContext);
        // The chosen entry supplies the action's name and value. The action targets the current
        // device address and endpoint port with no delay.
        bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean deviceAttrCmdValueBean = valueList.get(position);
                if (deviceAttrCmdValueBean != null) {
                    StrategyAction action = new StrategyAction();
                    action.setTargetType(Strategy.TargetType.DEVICE);
                    action.setIeeeAddr(deviceBean.getAddr());
                    action.setTargetEp(endpointsBean.getPort_id());
                    action.setAttrType(AttributeType.SWITCH.getAttributeType());
                    action.setAttrName(deviceAttrCmdValueBean.getName());
                    action.setAttrValue(deviceAttrCmdValueBean.getCorrespondingId());
                    action.setDelay(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceBean", deviceBean);
                    bundle.putSerializable("endpointsBean", endpointsBean);
                    bundle.putSerializable("strategyAction", action);
                    bundle.putString("type", "device");
                    startMyActivity(AddTimerActivity.class, bundle);
                    bottomDialog.dismissDialog();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg.getEventType().equals(DeviceControlFragment.class.getName())) {
            msg.getMessageType();
        }
    }

    /**
     * Most branches first take the endpoint from the tapped view's tag, which makes it current in
     * endpointsBean, and then call controlLamp with a control type and value. The branches that do
     * not read a tag act on the endpoint from the last poll.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                controlLamp(endpointsBean, 1, 1);
                break;
            case R.id.tv_close:
                controlLamp(endpointsBean, 1, 0);
                break;
            case R.id.tv_outlet_timer:
                showBottomDialog();
                break;
            // Toggles an outlet from its reported on field: "1" sends off (0), anything else sends
            // on (1).
            case R.id.rl_power:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if ("1".equals(endpointsBean.getOn())) {
                    controlLamp(endpointsBean, 1, 0);
                } else {
                    controlLamp(endpointsBean, 1, 1);
                }

                break;
            // Curtain commands are all type 2: open 0x01, pause 0x02, close 0x00.
            case R.id.rl_curtain_open:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                controlLamp(endpointsBean, 2, 0x01);
                break;
            case R.id.rl_curtain_pause:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                controlLamp(endpointsBean, 2, 0x02);
                break;
            case R.id.rl_curtain_close:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                controlLamp(endpointsBean, 2, 0x00);
                break;
            // Lock command type 3: lock "1" sends 0x00, anything else sends 0x01.
            case R.id.rl_lock_control:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if ("1".equals(endpointsBean.getLock())) {
                    controlLamp(endpointsBean, 3, 0x00);
                } else {
                    controlLamp(endpointsBean, 3, 0x01);
                }
                break;
            case R.id.iv_scene_state:
                controlLamp(endpointsBean, 19, 0x11);
                break;
            // Air conditioner target plus one (type 8). With no reported target it just sends 20.
            // At 40 or above it only shows a hint. Otherwise, for example, 25 becomes 26 and is
            // sent.
            case R.id.iv_add:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if (TextUtils.isEmpty(endpointsBean.getTartemp())) {
                    controlLamp(endpointsBean, 8, 20);
                    break;
                }
                if (tempSet >= 40) {
                    ToastUtil.showShortMessage(mContext, R.string.str_temperature_threshold_hint);
                    break;
                }
                ++tempSet;
                tv_temperature_value.setText("" + tempSet);
                controlLamp(endpointsBean, 8, tempSet);
                break;
            // Climate target plus one (type 27) within 16 to 32. At 32 or above it sends 32 again
            // with a hint, below 16 it sends 16, and otherwise, for example, 31 becomes 32 and is
            // sent.
            case R.id.iv_add_air:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if (tempSet >= 32) {
                    tempSet = 32;
                    tv_temperature_value.setText("" + tempSet);
                    controlLamp(endpointsBean, 27, tempSet);
                    ToastUtil.showShortMessage(mContext, R.string.str_temp_threshold_hint_air);
                    break;
                } else if (tempSet < 16) {
                    tempSet = 16;
                    tv_temperature_value.setText("" + tempSet);
                    controlLamp(endpointsBean, 27, tempSet);
                    ToastUtil.showShortMessage(mContext, R.string.str_temp_threshold_hint_air);
                    break;
                }

                ++tempSet;
                tv_temperature_value.setText("" + tempSet);
                controlLamp(endpointsBean, 27, tempSet);
                break;
            // Heater target plus one (type 27), capped at 50. At 50 or above the hint is shown and
            // 50 is sent again.
            case R.id.iv_add_warm:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if (tempSet >= 50) {
                    ToastUtil.showShortMessage(mContext, R.string.str_temperature_threshold_hint);
                    tempSet = 50;
                    tv_temperature_value.setText("" + tempSet);
                    controlLamp(endpointsBean, 27, tempSet);
                    break;
                }
                ++tempSet;
                tv_temperature_value.setText("" + tempSet);
                controlLamp(endpointsBean, 27, tempSet);
                break;
            // Air conditioner target minus one (type 8). With no reported target it sends 20. At 5
            // or below, or above 50, it only shows a hint. Otherwise, for example, 22 becomes 21.
            case R.id.iv_minus:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if (TextUtils.isEmpty(endpointsBean.getTartemp())) {
                    controlLamp(endpointsBean, 8, 20);
                    break;
                }

                if (tempSet <= 5 || tempSet > 50) {
                    ToastUtil.showShortMessage(mContext, R.string.str_temperature_threshold_hint);

                    break;
                }
                --tempSet;
                tv_temperature_value.setText("" + tempSet);
                controlLamp(endpointsBean, 8, tempSet);
                break;
            // Climate target minus one (type 27). At 16 or below it sends 16 with a hint, above 32
            // it sends 32, and otherwise, for example, 20 becomes 19.
            case R.id.iv_minus_air:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if (tempSet <= 16) {
                    tempSet = 16;
                    tv_temperature_value.setText("" + tempSet);
                    controlLamp(endpointsBean, 27, tempSet);
                    ToastUtil.showShortMessage(mContext, R.string.str_temp_threshold_hint_air);
                    break;
                } else if (tempSet > 32) {
                    tempSet = 32;
                    tv_temperature_value.setText("" + tempSet);
                    controlLamp(endpointsBean, 27, tempSet);
                    ToastUtil.showShortMessage(mContext, R.string.str_temp_threshold_hint_air);
                    break;
                }
                --tempSet;
                tv_temperature_value.setText("" + tempSet);
                controlLamp(endpointsBean, 27, tempSet);
                break;
            // Heater target minus one (type 27), with 5 as the floor. At the floor it resends 5
            // with a hint.
            case R.id.iv_minus_warm:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if (tempSet <= 5) {
                    ToastUtil.showShortMessage(mContext, R.string.str_temperature_threshold_hint);
                    tempSet = 5;
                    tv_temperature_value.setText(tempSet + "");
                    controlLamp(endpointsBean, 27, tempSet);
                    break;
                }
                --tempSet;
                tv_temperature_value.setText(tempSet + "");
                controlLamp(endpointsBean, 27, tempSet);
                break;
            // Air conditioner modes use type 6 (cool 1, heat 4), sleep uses type 9 with 2, and
            // wind uses type 7 (auto 0, low 1, middle 2, high 3).
            case R.id.ll_cool:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //制冷
                controlLamp(endpointsBean, 6, 1);
                break;
            case R.id.ll_hot:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //制热
                controlLamp(endpointsBean, 6, 4);
                break;
            case R.id.ll_sleep:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //睡眠
                controlLamp(endpointsBean, 9, 2);
                break;
            // These four wind ids are the buttons that setWindSpeedState binds. The values sent
            // match the fmod texts it highlights.
            case R.id.ll_wind_auto:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //风速自动
                controlLamp(endpointsBean, 7, 0);
                break;
            case R.id.ll_wind_low:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //风速低
                controlLamp(endpointsBean, 7, 1);
                break;
            case R.id.ll_wind_middle:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //风速中
                controlLamp(endpointsBean, 7, 2);
                break;
            case R.id.ll_wind_high:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //风速高
                controlLamp(endpointsBean, 7, 3);
                break;
            // Fresh-air wind speeds are type 26 with 0 to 4, the same numbers
            // setNewFirWindSpeedState reads from fmode.
            case R.id.ll_newfir_wind_auto:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //风速自动
                controlLamp(endpointsBean, 26, 0);
                break;
            case R.id.ll_newfir_wind_lowest:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //最低风
                controlLamp(endpointsBean, 26, 1);
                break;
            case R.id.ll_newfir_wind_low:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //低风
                controlLamp(endpointsBean, 26, 2);
                break;
            case R.id.ll_newfir_wind_middle:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //中风
                controlLamp(endpointsBean, 26, 3);
                break;
            case R.id.ll_newfir_wind_high:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //风速高
                controlLamp(endpointsBean, 26, 4);
                break;
            // Sends a learned code. The text must be digits within int range for parseInt, and
            // only 1 to 29 is accepted, so "0" and "30" show the invalid-code hint.
            case R.id.tv_control:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                String str_command = et_command.getText().toString().trim();
                if (TextUtils.isEmpty(str_command)) {
                    ToastUtil.showShortMessage(mContext, R.string.str_enter_learn_command);
                    return;
                }
                // Only reached with non-empty text; the range check on the next line gives the
                // hint without sending.
                int command_control = Integer.parseInt(str_command);
                if (command_control <= 0 || command_control >= 30) {
                    ToastUtil.showShortMessage(mContext, R.string.str_invalid_infrared_code);
                    return;
                }
                controlLamp(endpointsBean, 11, command_control);
                break;
            // Learns a code under a name. Both fields are required and the code must be 1 to 29.
            // The name travels to the presenter through infraredDsp, not as the parameter.
            case R.id.tv_send:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                String command = et_command.getText().toString().trim();
                infraredDsp = "";
                // The name is stored before validation, so a rejected attempt still leaves it in
                // infraredDsp for the next command.
                infraredDsp = et_command_name.getText().toString().trim();
                if (TextUtils.isEmpty(command)) {
                    ToastUtil.showShortMessage(mContext, R.string.str_enter_learn_command);
                    return;
                }
                if (infraredDsp == null || TextUtils.isEmpty(infraredDsp)) {
                    ToastUtil.showShortMessage(mContext, R.string.str_enter_learn_command_name);
                    return;
                }
                // Parsed only after both fields were checked as non-empty.
                int commandType = Integer.parseInt(command);
                if (commandType <= 0 || commandType >= 30) {
                    ToastUtil.showShortMessage(mContext, R.string.str_invalid_infrared_code);
                    return;
                }
                //发送消息
                controlLamp(endpointsBean, 10, commandType);
                break;
            // Only a lock whose dsp equals this exact identifier opens the temporary password
            // page. Any other lock gets the not-supported toast.
            case R.id.ll_temporary_password://临时密码
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                if ("b146fFrzmBD".equals(endpointsBean.getDsp())) {
                    Bundle bundle_pwd = new Bundle();
                    bundle_pwd.putSerializable("endpointsBean", endpointsBean);
                    bundle_pwd.putSerializable("deviceBean", deviceBean);
                    bundle_pwd.putSerializable("type", "1");
                    startMyActivity(TempPwdActivity.class, bundle_pwd);
                } else {
                    showToast("该门锁不支持临时密码功能");
                }

                break;
            // Despite its id, this button asks to delete the temporary password. Only the confirm
            // button sends anything.
            case R.id.ll_fingerprint:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();

                // The dialog closes itself from both buttons. Cancel sends nothing.
                final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setContent("确认删除临时密码吗?");
                twoButtonDialog.setTitle(R.string.str_temp_pwd);
                //取消
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                //确定
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送删除密码命令
                        tempPwdDeletePending = true;
                        // The flag is set before the send, so the next controlSuccess shows the
                        // success toast once and clears it.
                        controlLamp(endpointsBean, 18, 0x00);

                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
            // These modes and wind speeds belong to the case 45 air conditioner: modes are type 28
            // (auto 0, cool 1, heat 2, wind 3, dry 4) and wind is type 26 (auto 0, lowest 1, low
            // 2, middle 3, high 4, off 5).
            case R.id.ll_hots_model:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //制热
                controlLamp(endpointsBean, 28, 2);
                break;
            case R.id.ll_winds_model:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                controlLamp(endpointsBean, 28, 3);
                break;
            case R.id.ll_arefactions_model:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //干燥
                controlLamp(endpointsBean, 28, 4);
                break;
            case R.id.ll_cools_model:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //制冷
                controlLamp(endpointsBean, 28, 1);
                break;

            case R.id.ll_autos_model:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //自动模式
                controlLamp(endpointsBean, 28, 0);
                break;
            case R.id.ll_winds_auto:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //自动风
                controlLamp(endpointsBean, 26, 0);
                break;
            case R.id.ll_winds_high:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //高风
                controlLamp(endpointsBean, 26, 4);

                break;
            case R.id.ll_winds_low:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //低风
                controlLamp(endpointsBean, 26, 2);

                break;
            case R.id.ll_winds_close:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //关闭风
                controlLamp(endpointsBean, 26, 5);
                break;
            case R.id.ll_winds_lowst:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //最低风
                controlLamp(endpointsBean, 26, 1);
                break;
            case R.id.ll_winds_middle:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                //中风
                controlLamp(endpointsBean, 26, 3);
                break;
            // The fresh-air mode buttons carry a tag, but these branches use the current field
            // endpoint: type 25 with 0 for normal and 1 for energy saving.
            case R.id.ll_convention:
                //常规
                controlLamp(endpointsBean, 25, 0);

                break;
            case R.id.ll_conservation:
                //节能
                controlLamp(endpointsBean, 25, 1);
                break;

            case R.id.ll_switch_bottom:

                // The tap turns the channel to the opposite of the state the page shows.
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                controlLamp(endpointsBean, 1, endpointsBean.isOn() ? 0x00 : 0x01);

                break;
            // The heater mode buttons also act on the field endpoint: type 28 with 0 for normal
            // and 1 for energy.
            case R.id.ll_convention_warm:
                controlLamp(endpointsBean, 28, 0);
                break;
            case R.id.ll_conservation_warm:
                controlLamp(endpointsBean, 28, 1);

                break;
            // The unknown-device card opens the system chooser for a mail app, with the device
            // type and name in the subject so the request identifies the hardware.
            case R.id.ll_unknown_device_bottom:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Device Type :" + deviceBean.getType() + "; Device Name : " + deviceBean.getName() + " need help...");
                i.putExtra(Intent.EXTRA_TEXT, "Did you get this mail? if so please reply back");
                startActivity(Intent.createChooser(i, "Choose an Email Client"));
                break;
            // Reconfigures a wired panel. The chosen mode id is stored in infraredDsp and sent
            // with type 20 and value 17, and the next poll shows the face for the new dsp.
            case R.id.set_clowire_type:
                final List<DeviceAttrCmdValueBean> values = new ArrayList<>();
                values.add(new DeviceAttrCmdValueBean("配置成情景面板", "SZ_ClowireScene", 1));
                values.add(new DeviceAttrCmdValueBean("配置成调光面板", "SZ_ClowireDimming", 0));

                values.add(new DeviceAttrCmdValueBean("配置成开关1", "SZ_ClowireSwitch01", 0));
                values.add(new DeviceAttrCmdValueBean("配置成开关2", "SZ_ClowireSwitch02", 0));
                values.add(new DeviceAttrCmdValueBean("配置成开关3", "SZ_ClowireSwitch03", 0));
                values.add(new DeviceAttrCmdValueBean("配置成开关4", "SZ_ClowireSwitch04", 0));
                ValueAdapter valueAdapter = new ValueAdapter(mContext, values);
                final BottomDialog bottomDialog = new BottomDialog(mContext);
                bottomDialog.setContentListView(valueAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DeviceAttrCmdValueBean bean = values.get(position);
                        infraredDsp = "";
                        // The presenter receives the mode id through infraredDsp, so it stays
                        // there for later commands as well.
                        infraredDsp = bean.getId();
                        controlLamp(endpointsBean, 20, 17);
                        bottomDialog.dismissDialog();
                    }
                });
                break;
            // The three infrared remote pages each receive the device bean under "device"; they do
            // not use the endpoint.
            case R.id.tv_television://电视红外
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("device", deviceBean);
                startMyActivity(TVActivity.class, bundle4);

                break;
            case R.id.tv_fan://风扇红外
                Bundle mBundle1 = new Bundle();
                mBundle1.putSerializable("device", deviceBean);
                startMyActivity(FanActivity.class, mBundle1);
                break;
            case R.id.tv_air://空调红外
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("device", deviceBean);
                bundle5.putString("type", "control");
                startMyActivity(AirConditioningActivity.class, bundle5);
                break;
            // Starts the sound and light alarm. Duration and strobe cycle must both be entered,
            // and duration must fit an int. controlLamp then re-reads both fields, clamps them and
            // adds the four spinner positions.
            case R.id.tv_optic_sensor_send:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                String duration_str = et_duration.getText().toString().trim();
                String strobe_cycle_str = et_strobe_cycle.getText().toString().trim();
                if (TextUtils.isEmpty(duration_str)) {
                    ToastUtil.showShortMessage(mContext, R.string.str_please_input_duration);
                    return;
                }
                if (TextUtils.isEmpty(strobe_cycle_str)) {
                    ToastUtil.showShortMessage(mContext, "请输入闪烁周期");
                    return;
                }
                // Numbers outside int range are not sent.
                int duration_value;
                try {
                    duration_value = Integer.parseInt(duration_str);
                } catch (NumberFormatException e) {
                    return;
                }
                // duration_value is only passed as the command parameter. controlLamp sends its
                // own parsed and clamped copy as the duration argument.
                controlLamp(endpointsBean, 14, duration_value);
                break;
            // Stops the alarm with type 15. The alarm arguments are still filled from the current
            // spinner and field values.
            case R.id.tv_optic_sensor_cancle:
                endpointsBean = (DeviceBean.EndpointsBean) v.getTag();
                controlLamp(endpointsBean, 15, 0x00);
                break;
            default:
                break;
        }
    }

    //开始控制
    private void controlLamp(DeviceBean.EndpointsBean endpointsBean, int controlType, int parameter) {
        // Holds the poll back while the command is in flight, so a poll answer cannot redraw the
        // controls with the old state. It resumes after 2 s even when the command fails;
        // controlSuccess restarts that wait.
        mHandler.removeCallbacks(run);
        mHandler.postDelayed(run, 2000);
        // These defaults go out for every type other than 14 and 15, so the presenter always gets
        // the full argument list.
        int alarmMode = 0x00;
        int strobe = 0x00;
        int alarmLevel = 0x00;
        int duration = 0;
        int strobeCycle = 0x00;
        int strobeLevel = 0x00;

        // 声光报警器的设置和取消需要带上报警参数
        if (controlType == 15 || controlType == 14) {

            // Types 14 and 15 need the four spinners and both edit texts. Only the localType 14
            // layout assigns them, and in any other layout these fields are null. An empty text
            // counts as 0; a text outside int range sends nothing.
            alarmMode = spinner_alarm_mode.getSelectedItemPosition();
            // Spinner positions are sent as the values, so the order of entries in each spinner
            // defines the numbers.
            strobe = spinner_strobe.getSelectedItemPosition();
            alarmLevel = spinner_alarm_level.getSelectedItemPosition();
            strobeLevel = spinner_strobe_level.getSelectedItemPosition();

            String durationText = et_duration.getText().toString().trim();
            String strobeCycleText = et_strobe_cycle.getText().toString().trim();
            // A text outside int range cancels the command. The poll delay set above still stays
            // in place.
            try {
                duration = TextUtils.isEmpty(durationText) ? 0 : Integer.parseInt(durationText);
                strobeCycle = TextUtils.isEmpty(strobeCycleText) ? 0 : Integer.parseInt(strobeCycleText);
            } catch (NumberFormatException e) {
                return;
            }
            // Worked limits: a duration of 70000 is sent as 65535 and a strobe cycle of 150 as
            // 100. Negative numbers are passed unchanged.
            if (duration > 65535) {
                duration = 65535;
            }
            if (strobeCycle > 100) {
                strobeCycle = 100;
            }
        }
        // infraredDsp is always the last value set by tv_send or by the panel configuration
        // dialog.
        devcieControlPresenter.control(deviceBean, endpointsBean, controlType, parameter, alarmMode, strobe, alarmLevel, duration, strobeCycle, strobeLevel, infraredDsp);
    }

    /**
     * Stops everything that could call back into this fragment. The control presenter is detached,
     * and the pending poll step is removed so run stops re-posting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (devcieControlPresenter != null) {
            devcieControlPresenter.detachView();
        }
        mHandler.removeCallbacks(run);
    }

    /**
     * 未知设备
     */
    private void unknownDevice() {
        // Shown for unsupported localTypes. Its bottom area opens the mail chooser in onClick.
        RelativeLayout rl_unknown_device = (RelativeLayout) view.findViewById(R.id.rl_unknown_device);
        rl_unknown_device.setVisibility(View.VISIBLE);
        rl_unknown_device.findViewById(R.id.ll_unknown_device_bottom).setOnClickListener(this);
    }

    /**
     * Restarts the poll 2 s from now, replacing any pending run. The 2000 ms wait applies to the
     * first run only; after that, run re-posts itself every DELAY_TIME (1500 ms).
     */
    @Override
    public void controlSuccess() {
        //控制成功之后，两秒后再开始刷新
        mHandler.removeCallbacks(run);
        mHandler.postDelayed(run, 2000);
        // The flag turns the next success into a visible confirmation only after the password
        // deletion, and it is cleared so later commands stay silent.
        if (tempPwdDeletePending) {
            tempPwdDeletePending = false;
            ToastUtil.showShortMessage(mContext, R.string.set_success);
        }
    }

    @Override
    public void queryInfrareSuccess(List<InfraredNameCodeBean> list) {
        // A null result leaves the current buttons as they are; an empty one empties the grid.
        if (list != null) {
            // Both the list and the adapter are emptied before the list is refilled and handed
            // back, so buttons removed on the device disappear too.
            myinfrarelist.clear();
            infraredButtonAdapter.clear();
            myinfrarelist.addAll(list);
            infraredButtonAdapter.setDataList(myinfrarelist);
        }
    }

    /**
     * Called by the control presenter to reload the saved codes. The answer arrives in
     * queryInfrareSuccess.
     */
    @Override
    public void queryInfrare() {
        devcieControlPresenter.getInfraredCode(deviceBean);
    }

    /**
     * Seek bar listener shared by all sliders. type is the control type to send, and temshow
     * selects display and scaling: 1 shows "k" and sends the raw value, 2 and 3 show "%" and send
     * the value scaled to 0..254, and 0 shows "%" and sends the raw value.
     */
    public class MySeekBarChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {

        private int type;
        private TextView tv_progress_value;
        private int temshow = 0;
        /**
         * The last progress and whether the user moved it, both recorded in onProgressChanged for
         * use when the touch ends.
         */
        int progress;
        boolean isFromUser;

        public MySeekBarChangeListenerImpl(int type, TextView tv_progress_value) {
            this.type = type;
            this.tv_progress_value = tv_progress_value;
        }

        public MySeekBarChangeListenerImpl(int type, TextView tv_progress_value, int temshow) {
            this.type = type;
            this.tv_progress_value = tv_progress_value;
            this.temshow = temshow;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
            this.isFromUser = fromUser;
            // The label follows every change, including programmatic ones during a rebuild, so it
            // always matches the thumb.
            if (tv_progress_value != null) {
                if (temshow == 1) {
                    tv_progress_value.setText(progress + "k");
                } else if (temshow == 2 || temshow == 3) {
                    tv_progress_value.setText(progress + "%");
                } else {
                    tv_progress_value.setText(progress + "%");
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The poll is stopped while dragging, because a rebuild in the middle of a drag would
            // move the thumb back to the reported value.
            mHandler.removeCallbacks(run);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A user change sends a command, and controlLamp restarts the poll after 2 s. A touch
            // that changed nothing only restarts the poll after DELAY_TIME.
            if (isFromUser) {
                // For example, with temshow 2 or 3, progress 50 sends (int)(50 * 0.01 * 254) =
                // 127, 100 sends 254 and 33 sends 83. With temshow 1, progress 45 sends 45.
                if (temshow == 1) {
                    controlLamp((DeviceBean.EndpointsBean) seekBar.getTag(), type, progress);
                } else if (temshow == 2 || temshow == 3) {
                    //发送0-254的值到zigbee
                    controlLamp((DeviceBean.EndpointsBean) seekBar.getTag(), type, (int) (progress * 0.01 * 254));
                } else {
                    controlLamp((DeviceBean.EndpointsBean) seekBar.getTag(), type, progress);
                }
            } else {
                mHandler.removeCallbacks(run);
                mHandler.postDelayed(run, DELAY_TIME);
            }
        }
    }

    /**
     * Air conditioner wind buttons. All four are reset to unselected, given this endpoint as tag
     * and bound to onClick, and then the one whose value matches the fmod text ("0" auto to "3"
     * high) is highlighted. Any other fmod leaves all four unselected.
     */
    private void setWindSpeedState(DeviceBean.EndpointsBean endpointsBean) {
        LinearLayout ll_wind_auto = (LinearLayout) view.findViewById(R.id.ll_wind_auto);
        ImageView iv_wind_auto = (ImageView) view.findViewById(R.id.iv_wind_auto);
        TextView tv_wind_auto = (TextView) view.findViewById(R.id.tv_wind_auto);
        ll_wind_auto.setTag(endpointsBean);
        ll_wind_auto.setOnClickListener(this);
        ll_wind_auto.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        iv_wind_auto.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_auto.setTextColor(getResources().getColor(R.color.text_66));


        LinearLayout ll_wind_low = (LinearLayout) view.findViewById(R.id.ll_wind_low);
        ll_wind_low.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        ImageView iv_wind_low = (ImageView) view.findViewById(R.id.iv_wind_low);
        iv_wind_low.setImageResource(R.drawable.iv_wind_gray);
        TextView tv_wind_low = (TextView) view.findViewById(R.id.tv_wind_low);
        tv_wind_low.setTextColor(getResources().getColor(R.color.text_66));
        ll_wind_low.setTag(endpointsBean);
        ll_wind_low.setOnClickListener(this);


        LinearLayout ll_wind_middle = (LinearLayout) view.findViewById(R.id.ll_wind_middle);
        ImageView iv_wind_middle = (ImageView) view.findViewById(R.id.iv_wind_middle);
        TextView tv_wind_middle = (TextView) view.findViewById(R.id.tv_wind_middle);
        ll_wind_middle.setTag(endpointsBean);
        ll_wind_middle.setOnClickListener(this);
        ll_wind_middle.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        iv_wind_middle.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_middle.setTextColor(getResources().getColor(R.color.text_66));

        LinearLayout ll_wind_high = (LinearLayout) view.findViewById(R.id.ll_wind_high);
        ImageView iv_wind_high = (ImageView) view.findViewById(R.id.iv_wind_high);
        TextView tv_wind_high = (TextView) view.findViewById(R.id.tv_wind_high);
        ll_wind_high.setTag(endpointsBean);
        ll_wind_high.setOnClickListener(this);
        ll_wind_high.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        iv_wind_high.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_high.setTextColor(getResources().getColor(R.color.text_66));

        if ("0".equals(endpointsBean.getFmod())) {
            ll_wind_auto.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_auto.setImageResource(R.drawable.iv_wind_green);
            tv_wind_auto.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if ("1".equals(endpointsBean.getFmod())) {
            ll_wind_low.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_low.setImageResource(R.drawable.iv_wind_green);
            tv_wind_low.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if ("2".equals(endpointsBean.getFmod())) {
            ll_wind_middle.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_middle.setImageResource(R.drawable.iv_wind_green);
            tv_wind_middle.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if ("3".equals(endpointsBean.getFmod())) {
            ll_wind_high.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_high.setImageResource(R.drawable.iv_wind_green);
            tv_wind_high.setTextColor(getResources().getColor(R.color.main_left_selector));
        }
    }

    /**
     * Fresh-air wind buttons. All five are reset, tagged and bound, then the one matching the
     * numeric fmode (0 auto, 1 lowest, 2 low, 3 middle, 4 high) is highlighted. Clicks send the
     * same numbers with type 26.
     */
    private void setNewFirWindSpeedState(DeviceBean.EndpointsBean endpointsBean) {
        LinearLayout ll_wind_auto = (LinearLayout) view.findViewById(R.id.ll_newfir_wind_auto);
        ImageView iv_wind_auto = (ImageView) view.findViewById(R.id.iv_newfir_wind_auto);
        TextView tv_wind_auto = (TextView) view.findViewById(R.id.tv_newfir_wind_auto);
        ll_wind_auto.setTag(endpointsBean);
        ll_wind_auto.setOnClickListener(this);
        ll_wind_auto.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        iv_wind_auto.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_auto.setTextColor(getResources().getColor(R.color.text_66));


        LinearLayout ll_wind_low = (LinearLayout) view.findViewById(R.id.ll_newfir_wind_lowest);
        ll_wind_low.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        ImageView iv_wind_low = (ImageView) view.findViewById(R.id.iv_newfir_wind_lowest);
        TextView tv_wind_low = (TextView) view.findViewById(R.id.tv_newfir_wind_lowest);
        iv_wind_low.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_low.setTextColor(getResources().getColor(R.color.text_66));
        ll_wind_low.setTag(endpointsBean);
        ll_wind_low.setOnClickListener(this);

        LinearLayout ll_wind_lowss = (LinearLayout) view.findViewById(R.id.ll_newfir_wind_low);
        ll_wind_lowss.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        ImageView iv_wind_lowss = (ImageView) view.findViewById(R.id.iv_newfir_wind_low);
        TextView tv_wind_lowss = (TextView) view.findViewById(R.id.tv_newfir_wind_low);
        iv_wind_lowss.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_lowss.setTextColor(getResources().getColor(R.color.text_66));
        ll_wind_lowss.setTag(endpointsBean);
        ll_wind_lowss.setOnClickListener(this);

        LinearLayout ll_wind_middle = (LinearLayout) view.findViewById(R.id.ll_newfir_wind_middle);
        ImageView iv_wind_middle = (ImageView) view.findViewById(R.id.iv_newfir_wind_middle);
        TextView tv_wind_middle = (TextView) view.findViewById(R.id.tv_newfir_wind_middle);
        ll_wind_middle.setTag(endpointsBean);
        ll_wind_middle.setOnClickListener(this);
        ll_wind_middle.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        iv_wind_middle.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_middle.setTextColor(getResources().getColor(R.color.text_66));

        LinearLayout ll_wind_high = (LinearLayout) view.findViewById(R.id.ll_newfir_wind_high);
        ImageView iv_wind_high = (ImageView) view.findViewById(R.id.iv_newfir_wind_high);
        TextView tv_wind_high = (TextView) view.findViewById(R.id.tv_newfir_wind_high);
        ll_wind_high.setTag(endpointsBean);
        ll_wind_high.setOnClickListener(this);
        ll_wind_high.setBackgroundResource(R.drawable.bg_for_work_mode_normal);
        iv_wind_high.setImageResource(R.drawable.iv_wind_gray);
        tv_wind_high.setTextColor(getResources().getColor(R.color.text_66));

        if (0 == endpointsBean.getFmode()) {
            ll_wind_auto.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_auto.setImageResource(R.drawable.iv_air_auto_green);
            tv_wind_auto.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if (1 == endpointsBean.getFmode()) {
            ll_wind_low.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_low.setImageResource(R.drawable.iv_wind_green);
            tv_wind_low.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if (2 == endpointsBean.getFmode()) {
            ll_wind_lowss.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_lowss.setImageResource(R.drawable.iv_wind_green);
            tv_wind_lowss.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if (3 == endpointsBean.getFmode()) {
            ll_wind_middle.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_middle.setImageResource(R.drawable.iv_wind_green);
            tv_wind_middle.setTextColor(getResources().getColor(R.color.main_left_selector));
        } else if (4 == endpointsBean.getFmode()) {
            ll_wind_high.setBackgroundResource(R.drawable.bg_for_work_mode_checked);
            iv_wind_high.setImageResource(R.drawable.iv_wind_green);
            tv_wind_high.setTextColor(getResources().getColor(R.color.main_left_selector));
        }
    }

    /**
     * State answer from the poll or from pull-to-refresh. The refresh spinner stops first, even
     * for a null answer, so it never keeps spinning.
     */
    @Override
    public void getDeviceStateByAddrSuccess(DeviceBean deviceBean) {
        refreshLayout.setRefreshing(false);

        if (deviceBean == null) {
            return;
        }

        // The device name is forwarded to the hosting activity on every answer, before the address
        // check.
        Messenger.sendMessage(DevicesControlActivity.class.getName(), DevicesControlActivity.UPDATE_NAME, deviceBean.getName());
        // Answers for another address are ignored. For this address, the endpoint with the same
        // port_id replaces the current one; if none matches, the old endpoint is kept and the
        // panel is still rebuilt.
        if (DeviceControlFragment.this.deviceBean.getAddr().equals(deviceBean.getAddr())) {
            List<DeviceBean.EndpointsBean> endpointslist = deviceBean.getEndpoints();
            for (DeviceBean.EndpointsBean endpointsBean : endpointslist) {
                if (DeviceControlFragment.this.endpointsBean.getPort_id() == endpointsBean.getPort_id()) {
                    DeviceControlFragment.this.endpointsBean = endpointsBean;
                    break;
                }
            }
            // Rebuilding after the swap makes the whole section show the new values. Each branch
            // of initView is written to be re-run this way.
            initView();
        }
    }

    /**
     * Confirmation before deleting a saved infrared code. Only the confirm button asks the
     * presenter to delete it.
     */
    private void delectInfrareButton(final InfraredNameCodeBean clickBean) {
        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
        twoButtonDialog.setContent("是否删除该命令");
        // The listeners are attached after show, which works because the buttons can only be
        // tapped later.
        twoButtonDialog.show();
        twoButtonDialog.setSureListerner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devcieControlPresenter.deleteInfraredCode(deviceBean, clickBean);
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.setCancleListerner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoButtonDialog.dismiss();
            }
        });

    }

    /**
     * 修改按钮名称
     */
    private void updateInfrareButton(final InfraredNameCodeBean clickBean) {
        // Rename dialog prefilled with the current name. The new name must be 1 to 7 characters,
        // so "abcdefgh" (8) is rejected with a toast and the dialog stays open.
        final InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setText(clickBean.getIndsp());
        inputDialog.setHintText("请输入新按键名称");
        inputDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = inputDialog.getText();
                if (name == null || name.length() <= 0 || name.length() >= 8) {
                    ToastUtil.showShortMessage(mContext, "请输入正确按键名");
                    return;
                }

                // The grid item is renamed in place before the presenter call, so the button shows
                // the new name even before the list is reloaded.
                clickBean.setIndsp(name);
                devcieControlPresenter.upDataInfraredCode(deviceBean, clickBean);
                inputDialog.dismiss();
            }
        });
        inputDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    //报警模式， 报警水平等
    private class MyOnSelectItemListenerImpl implements AdapterView.OnItemSelectedListener {

        private int falg;

        public MyOnSelectItemListenerImpl(int falg) {
            this.falg = falg;
        }

        /**
         * Selecting an item sends nothing. controlLamp reads getSelectedItemPosition of every
         * spinner when send or cancel is tapped.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Turns a switch change into a command. The endpoint comes from the switch's tag and the value
     * depends on the flag: 9 gives 1 or 0, 26 gives 6 or 5, 28 gives 10 or 5 (type 1) and 6 or 7
     * (type 2), and any other flag gives 1 or 0.
     */
    private class MyCheckedChangeListenerImpl implements CompoundButton.OnCheckedChangeListener {

        private int flag = 0;
        private int type = 0;

        MyCheckedChangeListenerImpl(int flag) {
            this.flag = flag;
        }

        MyCheckedChangeListenerImpl(int flag, int type) {
            this.flag = flag;
            this.type = type;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // initView sets the tag on every switch that uses this listener. If a tag is ever
            // missing, the change sends nothing.
            DeviceBean.EndpointsBean endpointsBean = (DeviceBean.EndpointsBean) buttonView.getTag();
            if (endpointsBean == null) {
                return;
            }
            // The flag is also the control type passed to controlLamp, so only the value depends
            // on the checked state.
            if (flag == 9) {
                if (isChecked) {
                    controlLamp(endpointsBean, flag, 1);
                } else {
                    controlLamp(endpointsBean, flag, 0);
                }
            } else if (flag == 26) {
                if (isChecked) {
                    controlLamp(endpointsBean, flag, 6);
                } else {
                    controlLamp(endpointsBean, flag, 5);
                }

            } else if (flag == 28) {
                // For flag 28 the second constructor argument decides which switch fired: type 1
                // is power and type 2 is sleep. A flag-28 listener built with the one-argument
                // constructor would send nothing.
                if (isChecked) {
                    //点击打开
                    if (type == 1) {
                        controlLamp(endpointsBean, flag, 10);
                    } else if (type == 2) {
                        controlLamp(endpointsBean, flag, 6);
                    }
                } else {
                    //点击关闭
                    if (type == 1) {
                        controlLamp(endpointsBean, flag, 5);
                    } else if (type == 2) {
                        controlLamp(endpointsBean, flag, 7);
                    }
                }
            } else {
                // Default flags, such as 1 for the heater power and 5 for the child lock, send 1
                // when checked and 0 when unchecked.
                if (isChecked) {
                    controlLamp(endpointsBean, flag, 1);
                } else {
                    controlLamp(endpointsBean, flag, 0);
                }
            }


        }
    }


    private void setAirconditioningWind() {
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }
}
