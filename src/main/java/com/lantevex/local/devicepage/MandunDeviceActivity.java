/*
 * Displays a multi-line circuit breaker. Units that are ManDunDevice and report existence become
 * both the list adapter's rows and the labels of a bottom line picker, filled in the same order so
 * a picker position indexes the line list. setLineLoopData draws the chosen line's phase readings
 * and extra rows, starting with the first line. onResume sends two state reads half a second apart
 * plus an info request. Bus events received while started either update one line's reclosing state
 * or replace the device and rebuild both lists, and the buttons send all-on, all-off or
 * address-specific read commands through unit 0.
 */
package com.lantevex.local.devicepage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.MandunLineAdapter;
import com.lantevex.local.adapter.StringValueAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.ManDunDevice;
import com.lantevex.local.view.InputDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyListView;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 曼顿空开
 */
public class MandunDeviceActivity extends LocalBaseActivity implements View.OnClickListener {

    /**
     * Message type for a single-line state push; the other type handled, 12, is written inline in
     * the handler.
     */
    public static final int REFRESH_DEVICE = 10;
    private Gateway gateway;
    private Device device;
    private LinearLayout ll_content;
    private MandunLineAdapter mandunLineAdapter;
    /**
     * Lines shown in the list; index i here matches index i of spinnerEntries because both are
     * filled in the same loop.
     */
    private List<ManDunDevice> manDunDevices;
    /**
     * Picker labels, one " 回路<endpoint>" entry per line.
     */
    private List<String> spinnerEntries;
    private TextView tv_linename;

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null) {
            if (eventMessage.getEventType().equals(MandunDeviceActivity.class.getName())) {
                if (eventMessage.getMessageType() == REFRESH_DEVICE) {
                    // Any failure while parsing, such as a missing id or ep, is dropped silently
                    // and the lines keep their old state.
                    try {
                        JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                        if (jsonObject != null) {
                            String id = jsonObject.getString("id");
                            // Case-insensitive id match; pushes for other devices are skipped.
                            if (device.getId().toLowerCase().equals(id.toLowerCase())) {
                                if (jsonObject.has("st")) {
                                    JSONObject st = jsonObject.getJSONObject("st");
                                    if (st.has("CircuitBreakerReclosingState")) {
                                        for (ManDunDevice manDunDevice : manDunDevices) {
                                            // The endpoint comes from the outer object's "ep", not
                                            // from "st", and it picks which line gets the new
                                            // reclosing state.
                                            if (jsonObject.getInt("ep") == manDunDevice.getEndpointId()) {
                                                manDunDevice.setCircuitBreakerReclosingState(st.getBoolean("CircuitBreakerReclosingState"));
                                            }
                                        }
                                        // Redraws the rows only when the reclosing key was
                                        // present.
                                        mandunLineAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (eventMessage.getMessageType() == 12) { // the 107 reply: the lines as the breaker reports them now
                    // The event's device replaces the current one, so later clicks and "more" use
                    // its units; both lists are cleared and refilled in place, not reassigned.
                    device = (Device) eventMessage.getEventData();
                    manDunDevices.clear();
                    spinnerEntries.clear();
                    for (AbsDevice absDevice : device.getUnits()) {
                        if (absDevice instanceof ManDunDevice && ((ManDunDevice) absDevice).isExistence()) {
                            manDunDevices.add((ManDunDevice) absDevice);
                            spinnerEntries.add(" 回路" + ((ManDunDevice) absDevice).getEndpointId());
                        }
                    }
                    // The same list object is given back to the adapter after it has been
                    // refilled.
                    mandunLineAdapter.setDataList(manDunDevices, true);
                    // Reselects the first line, so a line picked before this reply is replaced;
                    // with no lines the detail panel keeps its old values.
                    if (manDunDevices.size() > 0) setLineLoopData(manDunDevices.get(0));
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandun_local);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device extra the screen closes before any view is bound.
        if (device == null) {
            finish();
            return;
        }

        MyListView lv_device = (MyListView) findViewById(R.id.lv_device);
        mandunLineAdapter = new MandunLineAdapter(mContext);
        lv_device.setAdapter(mandunLineAdapter);

        manDunDevices = new ArrayList<>();
        spinnerEntries = new ArrayList<>();
        // Only units that are ManDunDevice and report existence become lines; units of other types
        // are skipped.
        for (AbsDevice absDevice : device.getUnits()) {
            if (absDevice instanceof ManDunDevice) {
                ManDunDevice manDunDevice = (ManDunDevice) absDevice;
                if (manDunDevice.isExistence()) {
                    manDunDevices.add(manDunDevice);
                    spinnerEntries.add(" 回路" + manDunDevice.getEndpointId());
                }
            }
        }
        // The adapter gets the same list object that the type-12 handler later clears and refills.
        mandunLineAdapter.setDataList(manDunDevices);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_mandunaironoff);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        tv_linename = (TextView) findViewById(R.id.tv_linename);
        findViewById(R.id.tv_open_all).setOnClickListener(this);
        findViewById(R.id.tv_close_all).setOnClickListener(this);
        findViewById(R.id.rl_read_state).setOnClickListener(this);
        findViewById(R.id.rl_read_switch_state).setOnClickListener(this);
        findViewById(R.id.rl_select_line).setOnClickListener(this);

        // With no lines the phase views keep their layout defaults and no extra rows are added.
        if (manDunDevices.size() <= 0) return;
        setLineLoopData(manDunDevices.get(0));
    }

    /**
     * Writes the line's voltage, current and power into the fixed phase A, B and C views, then
     * rebuilds the extra rows below them.
     */
    private void setLineLoopData(ManDunDevice mandunLineLoop) {
        tv_linename.setText("回路" + mandunLineLoop.getEndpointId());

        // Clearing first keeps the four addItem rows from piling up each time another line is
        // chosen.
        ll_content.removeAllViews();

        TextView tv_A_voltage = (TextView) findViewById(R.id.tv_A_voltage);
        tv_A_voltage.setText(String.valueOf(mandunLineLoop.getaPhaseVoltage()));

        TextView tv_A_current = (TextView) findViewById(R.id.tv_A_current);
        tv_A_current.setText(String.valueOf(mandunLineLoop.getaPhaseCurrent()));

        TextView tv_A_power = (TextView) findViewById(R.id.tv_A_power);
        tv_A_power.setText(String.valueOf(mandunLineLoop.getaPhasePower()));

        TextView tv_B_voltage = (TextView) findViewById(R.id.tv_B_voltage);
        tv_B_voltage.setText(String.valueOf(mandunLineLoop.getbPhaseVoltage()));

        TextView tv_B_current = (TextView) findViewById(R.id.tv_B_current);
        tv_B_current.setText(String.valueOf(mandunLineLoop.getbPhaseCurrent()));

        TextView tv_B_power = (TextView) findViewById(R.id.tv_B_power);
        tv_B_power.setText(String.valueOf(mandunLineLoop.getbPhasePower()));

        TextView tv_C_voltage = (TextView) findViewById(R.id.tv_C_voltage);
        tv_C_voltage.setText(String.valueOf(mandunLineLoop.getcPhaseVoltage()));

        TextView tv_C_current = (TextView) findViewById(R.id.tv_C_current);
        tv_C_current.setText(String.valueOf(mandunLineLoop.getcPhaseCurrent()));

        TextView tv_C_power = (TextView) findViewById(R.id.tv_C_power);
        tv_C_power.setText(String.valueOf(mandunLineLoop.getcPhasePower()));

        // Values pass through AppUtils.formatNumber except the existing line count, which is shown
        // as is; every row uses the empty unit resource.
        addItem(R.string.str_linetemperature, "" + AppUtils.formatNumber(mandunLineLoop.getLineTemperature()), R.string.unit_empty);
        addItem(R.string.str_switch_type, "" + AppUtils.formatNumber(mandunLineLoop.getSwitchType()), R.string.unit_empty);
        addItem(R.string.str_line_votage, "" + AppUtils.formatNumber(mandunLineLoop.getLineVotage()), R.string.unit_empty);
        addItem(R.string.str_existing_line_number, "" + mandunLineLoop.getExistingLineNumber(), R.string.unit_empty);
    }

    /**
     * Inflates one key/value/unit row with no parent, colours all three texts text_66 and appends
     * it to ll_content, so call order sets row order.
     */
    public void addItem(@StringRes int nameResid, String value, @StringRes int unitResid) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sensor_value_item, null);
        ((TextView) view.findViewById(R.id.tv_key_name)).setText(nameResid);
        ((TextView) view.findViewById(R.id.tv_value)).setText(value);
        ((TextView) view.findViewById(R.id.tv_unit_value)).setText(unitResid);
        ((TextView) view.findViewById(R.id.tv_key_name)).setTextColor(getResources().getColor(R.color.text_66));
        ((TextView) view.findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_66));
        ((TextView) view.findViewById(R.id.tv_unit_value)).setTextColor(getResources().getColor(R.color.text_66));
        ll_content.addView(view);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.rl_select_line) {
            // Opens the line picker; choosing a line redraws the detail panel.
            showBottom();

        } else if (i == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            startMyActivity(DeviceInfoActivity.class, bundle);

        } else if (i == R.id.tv_open_all) {
            // All-on and all-off go through unit 0 and run only when that unit is a breaker line;
            // the check uses getUnits().get(0), and the call uses getUnit(0).
            if (device.getUnits().get(0) instanceof ManDunDevice) {
                ManDunDevice more = (ManDunDevice) device.getUnit(0);
                more.allControl(true);
            }
        } else if (i == R.id.tv_close_all) {
            if (device.getUnits().get(0) instanceof ManDunDevice) {
                ManDunDevice more = (ManDunDevice) device.getUnit(0);
                more.allControl(false);
            }
        } else if (i == R.id.rl_read_switch_state) {
            // Type 1 is sent for the switch-state row and type 0 for the state row, the same two
            // codes onResume sends.
            showSlaveAddrDialog(1);

        } else if (i == R.id.rl_read_state) {
            showSlaveAddrDialog(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing is sent on resume unless unit 0 is a breaker line.
        if (device.getUnits().get(0) instanceof ManDunDevice) {
            ManDunDevice more = (ManDunDevice) device.getUnit(0);
            // Reads type 0 at once with slave address "1". The posted Runnable then runs on the
            // main thread 500 ms later, reads type 1 through the same captured unit and requests
            // the device info.
            more.readState("1", 0);
            ll_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    more.readState("1", 1);
                    Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(device.getId()), gateway.getZigbeeMac());
                }
            }, 500);
        }
    }

    /**
     * Bottom sheet listing spinnerEntries; a tap draws manDunDevices at the same position, which
     * lines up because the two lists share indexes.
     */
    public void showBottom() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_listview, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_values);
        StringValueAdapter stringValueAdapter = new StringValueAdapter(mContext);
        listView.setAdapter(stringValueAdapter);
        stringValueAdapter.setDataList(spinnerEntries);
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setLineLoopData(manDunDevices.get(position));
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the sheet to the full screen width; the params are read after setContentView
        // has attached the view to the dialog's window.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Gravity and the slide animation are set only when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        dialog.show();
    }

    /**
     * Asks for a numeric slave address. An empty entry shows a toast and keeps the dialog open;
     * otherwise unit 0 reads the given type for that address and the dialog closes.
     */
    private void showSlaveAddrDialog(final int type) {
        final InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setEditorInputType(InputType.TYPE_CLASS_NUMBER);
        inputDialog.setEditorHint(R.string.str_slave_address_hint);
        inputDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(inputDialog.getText())) {
                    ToastUtil.showShortMessage(mContext, R.string.str_slave_address_hint);
                    return;
                }
                ((ManDunDevice) device.getUnit(0)).readState(inputDialog.getText(), type);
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
}
