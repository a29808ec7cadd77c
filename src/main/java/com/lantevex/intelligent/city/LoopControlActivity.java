/*
 * Shows one gateway device's loops and state and sends on, off, read, brightness and smart-control
 * commands to it. initView reads the device from the intent, as a full rowsBean or just an "addr",
 * and starts a refresh. Refreshes call getDeviceState, which asks gatewayPresenter for the device;
 * getGatewaySuccess replaces rowsBean with the first returned row and setDeviceState rebuilds the
 * panel from it. Commands go through loopControlPresenter, and loopControlSuccess fetches the
 * device again so the panel follows each command. rowsBean is the shared state: each ver "1"
 * command first writes the selected port into it.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.LoopsAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.contract.LoopControlContract;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;
import com.lantevex.intelligent.presenter.LoopControlPresenterImpl;
import com.lantevex.intelligent.view.CoilInfoView;
import com.lantevex.utils.view.MyGridView;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

/**
 * 回路控制
 */
public class LoopControlActivity extends SzBaseActivity implements View.OnClickListener, GatewayPresenterImpl.GatewayView, LoopControlContract.LoopControlView {
    private MyTitleView titleView;
    private TextView tv_time_calibration, tv_device_state, tv_type, tv_loop_hint;
    private SmartRefreshLayout refreshLayout;
    private GatewayPresenterImpl gatewayPresenter;
    private LoopControlPresenterImpl loopControlPresenter;
    private SeekBar seekbar_bri;
    private TextView tv_bri_value;
    /**
     * Device being shown and controlled. It starts from the intent extra and is replaced on every
     * successful fetch. For ver "1" devices, each command overwrites its port with the checkbox
     * choice before sending.
     */
    private GatewayBean.RowsBean rowsBean;
    /**
     * Address used for every fetch. It comes from rowsBean when the intent carried one, otherwise
     * from the "addr" extra.
     */
    private String lampAddr;
    private MyGridView gv_loop;
    /**
     * Bound only in setDeviceState for type 2 or 12 with ver "1". Otherwise they stay null, so the
     * port rule below falls through to the "choose a loop" toast.
     */
    private CheckBox checkbox_port1, checkbox_port2;
    private LinearLayout ll_smart_control, ll_voltage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loop_control_city);
        gatewayPresenter = new GatewayPresenterImpl(this);
        loopControlPresenter = new LoopControlPresenterImpl(this);
        initView();
    }

    private void initView() {

        // Either extra may be supplied. When only "addr" is given, rowsBean stays null until the
        // first fetch returns, and setDeviceState returns early while it is null.
        rowsBean = (GatewayBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        if (rowsBean == null) {
            lampAddr = getIntent().getStringExtra("addr");
        } else {
            lampAddr = rowsBean.getAddr();
        }
        titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        tv_time_calibration = findViewById(R.id.tv_time_calibration);
        tv_time_calibration.setOnClickListener(this);
        tv_type = findViewById(R.id.tv_type);
        tv_loop_hint = findViewById(R.id.tv_loop_hint);
        ll_smart_control = findViewById(R.id.ll_smart_control);
        ll_voltage = findViewById(R.id.ll_voltage);
        tv_device_state = findViewById(R.id.tv_device_state);
        tv_bri_value = findViewById(R.id.tv_bri_value);
        // The string resource is a format with one placeholder, filled here with 0% until the seek
        // bar reports progress.
        tv_bri_value.setText(String.format(getResources().getString(R.string.str_bri), "0%"));
        findViewById(R.id.tv_open_light).setOnClickListener(this);
        findViewById(R.id.tv_close_light).setOnClickListener(this);
        findViewById(R.id.tv_read).setOnClickListener(this);
        seekbar_bri = findViewById(R.id.seekbar_bri);
        findViewById(R.id.tv_smart_open).setOnClickListener(this);
        findViewById(R.id.tv_smart_close).setOnClickListener(this);
        gv_loop = findViewById(R.id.gv_loop);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Starts the initial fetch when the screen opens. Load-more is off because the screen
        // shows a single device, not a paged list.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Failures while starting the fetch are printed rather than thrown, so the refresh
                // callback itself never fails.
                try {
                    getDeviceState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_open_light) {    //打开灯
            // On ver "1" devices the two checkboxes pick the port written into rowsBean before
            // sending. Both checked gives 0, only port 1 gives 1 and only port 2 gives 2. With
            // neither checked, or with the boxes never bound, a toast is shown and nothing is
            // sent. Other versions send with whatever port rowsBean already holds.
            if ("1".equals(rowsBean.getVer())) {
                if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(0);
                } else if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && !checkbox_port2.isChecked()) {
                    rowsBean.setPort(1);
                } else if (checkbox_port1 != null && checkbox_port2 != null && !checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(2);
                } else {
                    showToast("请选择回路号");
                    return;
                }
                loopControlPresenter.broadcastControl(rowsBean, "on", 1);
            } else {
                loopControlPresenter.broadcastControl(rowsBean, "on", 1);
            }

        } else if (i == R.id.tv_close_light) {  //关闭灯
            if ("1".equals(rowsBean.getVer())) {
                if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(0);
                } else if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && !checkbox_port2.isChecked()) {
                    rowsBean.setPort(1);
                } else if (checkbox_port1 != null && checkbox_port2 != null && !checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(2);
                } else {
                    showToast("请选择回路号");
                    return;
                }
                // Turning off uses the same port rule and the same "on" command as turning on,
                // with value 0 instead of 1.
                loopControlPresenter.broadcastControl(rowsBean, "on", 0);
            } else {
                loopControlPresenter.broadcastControl(rowsBean, "on", 0);
            }

        } else if (i == R.id.tv_read) {         //读取
            if ("1".equals(rowsBean.getVer())) {
                if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(0);
                } else if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && !checkbox_port2.isChecked()) {
                    rowsBean.setPort(1);
                } else if (checkbox_port1 != null && checkbox_port2 != null && !checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(2);
                } else {
                    showToast("请选择回路号");
                    return;
                }
                // Reading sends the "read" command with value 1 after the same port selection.
                loopControlPresenter.broadcastControl(rowsBean, "read", 1);
            } else {
                loopControlPresenter.broadcastControl(rowsBean, "read", 1);
            }


        } else if (i == R.id.tv_time_calibration) {   //时间校准
            gatewayPresenter.gatewayTimeCalibration(rowsBean);
        } else if (i == R.id.tv_right) {
            Bundle bundle = new Bundle();
            // The strategy screen gets the device's mac as "device", or its addr when the mac is
            // empty.
            if (!TextUtils.isEmpty(rowsBean.getMac())) {
                bundle.putSerializable("device", rowsBean.getMac());
            } else {
                bundle.putSerializable("device", rowsBean.getAddr());
            }
            startMyActivity(StrategyConfigActivity.class, bundle);
        } else if (i == R.id.tv_smart_open) {
            smartControl(1);
        } else if (i == R.id.tv_smart_close) {
            smartControl(0);
        }
    }

    /**
     * 智能控制
     */
    private void smartControl(int state) {
        // Smart control is refused when the device reports no sections. Otherwise it applies the
        // port rule for ver "1" and calls loopControl with no section, unlike controlGroup, which
        // passes one.
        if (rowsBean.getSection_count() <= 0) {
            showToast(R.string.str_not_has_loops);
        } else {
            if ("1".equals(rowsBean.getVer())) {
                if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(0);
                } else if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && !checkbox_port2.isChecked()) {
                    rowsBean.setPort(1);
                } else if (checkbox_port1 != null && checkbox_port2 != null && !checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                    rowsBean.setPort(2);
                } else {
                    showToast("请选择回路号");
                    return;
                }
                loopControlPresenter.loopControl(rowsBean, null, state);
            } else {
                loopControlPresenter.loopControl(rowsBean, null, state);
            }

        }
    }

    /**
     * Rebuilds the whole panel from rowsBean after each fetch. It creates a new LoopsAdapter each
     * time and shows the controls that match the device type. It also re-registers the seek bar
     * listener so that listener reads the current rowsBean.
     */
    private void setDeviceState() {
        if (rowsBean == null) {
            return;
        }
        tv_time_calibration.setText(R.string.str_time_calibration);
        titleView.setTitleValue(rowsBean.getName());
        tv_loop_hint.setVisibility(View.VISIBLE);
        LoopsAdapter adapter;
        // Types 2 and 12 get the default adapter and the switch, brightness and smart-control
        // panels. Ver "1" devices of these types also get the two port checkboxes.
        if (rowsBean.getType() == 2 || rowsBean.getType() == 12) {
            adapter = new LoopsAdapter(mContext);
            gv_loop.setAdapter(adapter);
            ll_smart_control.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bri_control).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_switch_control).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_broadcast_hint).setVisibility(View.VISIBLE);
            if ("1".equals(rowsBean.getVer())) {     //回路控制 二路
                checkbox_port1 = findViewById(R.id.checkbox_port1);
                checkbox_port2 = findViewById(R.id.checkbox_port2);
                findViewById(R.id.ll_two_port).setVisibility(View.VISIBLE);
            }
        } else if (rowsBean.getType() == 227) {   //三相智能电表
            findViewById(R.id.rl_bri_control).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_switch_control).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_broadcast_hint).setVisibility(View.VISIBLE);
            adapter = new LoopsAdapter(mContext, true);
            gv_loop.setAdapter(adapter);
            ll_smart_control.setVisibility(View.VISIBLE);
            // Only type 227 adds the strategy-config entry to the title bar, which is what leads
            // to the tv_right branch in onClick.
            titleView.setRightTextViewListener(this);
            titleView.setRightTextView(R.string.str_strategy_config);
        } else {
            // All other types only get the loop grid. This method makes none of the control panels
            // visible for them.
            adapter = new LoopsAdapter(mContext, true);
            gv_loop.setAdapter(adapter);
        }

        adapter.setOnItemClickListener(new LoopsAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                // The grid is filled from sections, not coilMaps, so positions past the end of
                // coilMaps are ignored.
                if (position >= rowsBean.getCoilMaps().size()) {
                    return;
                }
                CoilInfoView coilInfoView = new CoilInfoView(mContext);
                coilInfoView.setData(rowsBean.getCoilMaps().get(position).getColl());
            }

            @Override
            public void controlGroup(GatewayBean.RowsBean.SectionsBean sectionsBean, int state) {
                LoopControlActivity.this.controlGroup(sectionsBean, state);
            }
        });
        // With a null or empty section list, the new adapter is left without data.
        if (rowsBean.getSections() != null && rowsBean.getSections().size() > 0) {
            adapter.setDataList(rowsBean.getSections());
        }
        tv_type.setText(rowsBean.getTypeName());
        // Only online == 1 counts as online; any other value shows offline.
        if (rowsBean.getOnline() == 1) {
            tv_device_state.setText(R.string.str_online);
        } else {
            tv_device_state.setText(R.string.str_offline);
        }
        //三项电表数据显示
        if (rowsBean.getType() == 227) {
            // Type 227 hides the broadcast hint again, although it was shown above. Its phase
            // values come from the threePhaseElect list, where index 0, 1 and 2 fill the A, B and
            // C rows. A null list hides the block.
            findViewById(R.id.tv_broadcast_hint).setVisibility(View.GONE);
            if (rowsBean.getThreePhaseElect() == null) {
                ll_voltage.setVisibility(View.GONE);
            } else {
                ll_voltage.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_A_voltage)).setText(rowsBean.getThreePhaseElect().get(0).getVolt());
                ((TextView) findViewById(R.id.tv_A_current)).setText(rowsBean.getThreePhaseElect().get(0).getCurr());
                ((TextView) findViewById(R.id.tv_A_power)).setText(rowsBean.getThreePhaseElect().get(0).getActp());
                ((TextView) findViewById(R.id.tv_B_voltage)).setText(rowsBean.getThreePhaseElect().get(1).getVolt());
                ((TextView) findViewById(R.id.tv_B_current)).setText(rowsBean.getThreePhaseElect().get(1).getCurr());
                ((TextView) findViewById(R.id.tv_B_power)).setText(rowsBean.getThreePhaseElect().get(1).getActp());
                ((TextView) findViewById(R.id.tv_C_voltage)).setText(rowsBean.getThreePhaseElect().get(2).getVolt());
                ((TextView) findViewById(R.id.tv_C_current)).setText(rowsBean.getThreePhaseElect().get(2).getCurr());
                ((TextView) findViewById(R.id.tv_C_power)).setText(rowsBean.getThreePhaseElect().get(2).getActp());
            }
        } else {
            // Other types read the same nine values from the named fields of three_phase_elec. A
            // null object hides the block.
            if (rowsBean.getThree_phase_elec() == null) {
                ll_voltage.setVisibility(View.GONE);
            } else {
                ll_voltage.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_A_voltage)).setText(rowsBean.getThree_phase_elec().getA_voltage());
                ((TextView) findViewById(R.id.tv_A_current)).setText(rowsBean.getThree_phase_elec().getA_current());
                ((TextView) findViewById(R.id.tv_A_power)).setText(rowsBean.getThree_phase_elec().getA_active_power());
                ((TextView) findViewById(R.id.tv_B_voltage)).setText(rowsBean.getThree_phase_elec().getB_voltage());
                ((TextView) findViewById(R.id.tv_B_current)).setText(rowsBean.getThree_phase_elec().getB_current());
                ((TextView) findViewById(R.id.tv_B_power)).setText(rowsBean.getThree_phase_elec().getB_active_power());
                ((TextView) findViewById(R.id.tv_C_voltage)).setText(rowsBean.getThree_phase_elec().getC_voltage());
                ((TextView) findViewById(R.id.tv_C_current)).setText(rowsBean.getThree_phase_elec().getC_current());
                ((TextView) findViewById(R.id.tv_C_power)).setText(rowsBean.getThree_phase_elec().getC_active_power());
            }
        }

        // The label follows the slider while it moves, but a command is sent only when the touch
        // ends. For example, releasing at 60 shows 60% and sends "bri" with value 60.
        seekbar_bri.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_bri_value.setText(String.format(getResources().getString(R.string.str_bri), progress + "%"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same port rule as the buttons, so a ver "1" device with no port checked gets a
                // toast instead of a brightness command.
                if ("1".equals(rowsBean.getVer())) {
                    if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                        rowsBean.setPort(0);
                    } else if (checkbox_port1 != null && checkbox_port2 != null && checkbox_port1.isChecked() && !checkbox_port2.isChecked()) {
                        rowsBean.setPort(1);
                    } else if (checkbox_port1 != null && checkbox_port2 != null && !checkbox_port1.isChecked() && checkbox_port2.isChecked()) {
                        rowsBean.setPort(2);
                    } else {
                        showToast("请选择回路号");
                        return;
                    }
                    loopControlPresenter.broadcastControl(rowsBean, "bri", seekBar.getProgress());
                } else {
                    loopControlPresenter.broadcastControl(rowsBean, "bri", seekBar.getProgress());
                }

            }
        });
    }

    /**
     * 回路控制
     *
     * @param sectionsBean
     * @param state
     */
    private void controlGroup(GatewayBean.RowsBean.SectionsBean sectionsBean, int state) {
        // Per-section command coming from a grid item's controlGroup callback. A loading indicator
        // is shown before the request is sent.
        showLoading();
        loopControlPresenter.loopControl(rowsBean, sectionsBean, state);
    }

    private void getDeviceState() {
        // The result comes back through getGatewaySuccess.
        gatewayPresenter.getGateway(1, 0, lampAddr);
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> rows, int type) {
        // Ends the refresh animation, then uses only the first returned row as the device and
        // redraws the panel.
        refreshLayout.finishRefresh();
        rowsBean = rows.get(0);
        setDeviceState();
    }

    @Override
    public void loopControlSuccess() {
        // Fetches the device again after a successful command so the shown state reflects it.
        getDeviceState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached from this view when the activity is destroyed.
        gatewayPresenter.detachView();
        loopControlPresenter.detachView();
    }
}
