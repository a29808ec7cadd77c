/*
 * Lets the user pick a device on a gateway and one of its attributes, then turns that choice into
 * a strategy condition, a strategy action or a key binding, depending on the "type" extra.
 * initView reads the extras and sets the title, and setDeviceList fills a filtered device list.
 * Tapping a device opens showBottomDialog with that device's condition or action attributes.
 * Tapping an attribute either goes straight to setResultData with EQUAL, or first passes through
 * showSelectedOpPopwindow to pick a slider value and an operator. setResultData returns a
 * StrategyCondition or StrategyAction to the caller under the "data" extra, or calls abbBind on
 * the bound device, and the delay chosen in DelayActivity is kept in a field and put into each
 * action result.
 */
package com.lantevex.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantevex.local.adapter.AbsDeviceAdapter;
import com.lantevex.local.adapter.OperatorAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.EnvironmentDetector;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.IntruderAlarm;
import com.lantevex.local.model.ManDunDevice;
import com.lantevex.local.model.SceneSelector;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.model.TouchBoard;
import com.lantevex.local.model.UnknownDevice;
import com.lantevex.local.model.WaterMeter;
import com.lantevex.local.view.BottomDialog;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择设备
 */
public class AbsDeviceActivity extends LocalBaseActivity implements View.OnClickListener {
    /**
     * Mode read from the "type" extra. "abb" binds a key and "condition" builds a condition. Any
     * other value, including a missing extra, gets the action title and delay button, but
     * setResultData returns a result only for exactly "action".
     */
    private String type;
    private ListView lv_devices;
    /**
     * The only request code this screen starts an activity with; onActivityResult matches it to
     * read back the delay. Its value is 0.
     */
    private final int REQUESTCODE_FOR_DELAY = 0x000;
    /**
     * Gateway passed by the caller; its ZigBee MAC selects which gateway's device units are
     * listed. Without it the screen closes at once.
     */
    private Gateway gateway = null;
    /**
     * Slider value shared across sheets. It starts at 20 and is overwritten by the temperature
     * slider. It also sets where the illumination and PM2.5 sliders start, so an earlier
     * temperature slide on the same screen moves their starting point.
     */
    private int tempValue = 20;
    /**
     * Attribute list of the device last tapped, from getConditions in condition mode and from
     * getActions otherwise. The attribute dialog's click handler indexes into it by position.
     */
    private List<DeviceAttrCmdValueBean> deviceAttrCmdValueBeans;

    /**
     * 联动加设备
     */
    private Device device;
    /**
     * 按键
     */
    private String keyValue;

    /**
     * Inflates the device-selection layout before initView looks up its views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // Without a gateway the device list cannot be looked up, so the activity closes and
        // returns before setDeviceList would dereference it.
        if (gateway == null) {
            finish();
            return;
        }
        if ("abb".equals(type)) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_button_binding);
            // In binding mode the key's owning device and the key value come from the extras.
            // setDeviceList uses the device id to hide that device, and setResultData binds
            // through its first unit.
            device = (Device) getIntent().getSerializableExtra("device");
            keyValue = getIntent().getStringExtra("keyValue");
        } else if ("condition".equals(type)) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_add_condition);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_add_action);
            // Only the action-style title bar shows the text-only right button, which onClick uses
            // to open DelayActivity.
            findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_right).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_delayed);
            findViewById(R.id.tv_right).setOnClickListener(this);
        }
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both switched off; the list is filled once by
        // setDeviceList.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_devices = findViewById(R.id.lv_devices);
        setDeviceList();
    }

    /**
     * 设置列表
     */
    private void setDeviceList() {
        // Builds the adapter and fills it with the gateway's device units, leaving out those the
        // current mode cannot use. The filtered units go into a new list, so the model's list is
        // not changed.
        AbsDeviceAdapter adapter = new AbsDeviceAdapter(mContext);
        lv_devices.setAdapter(adapter);
        // The gateway is looked up again in GatewayListModel by its ZigBee MAC, so the device
        // units come from that model's entry and not from the serialized extra.
        List<AbsDevice> deviceList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();
        List<AbsDevice> newDeviceList = new ArrayList<>();
        for (AbsDevice absDevice : deviceList) {
            // Unknown devices are hidden in every mode.
            if (absDevice instanceof UnknownDevice) {
                continue;
            }
            // In binding mode the device whose key is being bound is left out, matched by id. This
            // relies on the "device" extra being present in that mode.
            if ("abb".equals(type) && device.getId().equals(absDevice.getId())) {
                continue;
            }
            // Devices whose location description is "SZMandunaironoff" are never offered as
            // conditions.
            if ("condition".equals(type) && "SZMandunaironoff".equals(absDevice.getLocationDescription())) {
                continue;
            }
            // In action mode such a device is kept only when isExistence returns true. The cast
            // assumes every device with that description is a ManDunDevice.
            if ("action".equals(type) && "SZMandunaironoff".equals(absDevice.getLocationDescription()) && !((ManDunDevice) absDevice).isExistence()) {
                continue;
            }
            // Scene selectors, intruder alarms, environment detectors and water meters are never
            // offered as action targets.
            if ("action".equals(type) && (absDevice instanceof SceneSelector || absDevice instanceof IntruderAlarm || absDevice instanceof EnvironmentDetector || absDevice instanceof WaterMeter)) {
                continue;
            }
            newDeviceList.add(absDevice);
        }
        adapter.setDataList(newDeviceList);
        // A tap opens the attribute dialog for the tapped device; a null item is ignored.
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsDevice item = (AbsDevice) lv_devices.getItemAtPosition(position);
                if (item != null) {
                    showBottomDialog(item);
                }
            }
        });
    }

    /**
     * 选择操作符(小于、等于、大于)
     */
    private void showSelectedOpPopwindow(AttributeType attributeType, DeviceAttrCmdValueBean deviceAttrCmdValueBean, AbsDevice deviceBean) {
        // 操作方法
        List<Strategy.OperatorType> operatorList = new ArrayList<>();
        // Builds a bottom sheet holding an operator list and, for ranged attributes, a slider row.
        // The chosen operator and the slider value both end up in setResultData.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_listview, null);
        final SeekBar seekbar_temp = contentView.findViewById(R.id.seekbar_temp);
        final TextView tv_value = contentView.findViewById(R.id.tv_value);
        // Attributes compared by exact value get only EQUAL and keep the slider row hidden. Ranged
        // attributes reveal the rl_temp row and offer less-than, equal and greater-than. An
        // attribute with no case here gets an empty operator list, leaving only the ways to
        // cancel.
        switch (attributeType) {
            case SWITCH://开关
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case CONTROL://控制
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case KVAL:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case DALM:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case STATUS:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case UID:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case MDROUTE:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case WDRT:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case DSTA:
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case LOCK://锁
                operatorList.add(Strategy.OperatorType.EQUAL);
                break;
            case BRI://亮度
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                operatorList.add(Strategy.OperatorType.LESS_THAN);
                operatorList.add(Strategy.OperatorType.EQUAL);
                operatorList.add(Strategy.OperatorType.GRATE_THAN);

                // Brightness keeps the slider maximum from the layout and stores the raw progress,
                // e.g. 40 shows "40%" and stores 40.
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        tv_value.setText(i + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // The slider value is written into the passed bean, both id and
                    // correspondingId, only when the thumb is released. If the slider is never
                    // touched, the bean keeps the correspondingId it already had, and
                    // setResultData returns that value.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        deviceAttrCmdValueBean.setId(AttributeType.BRI.getAttributeType());
                        deviceAttrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case MTEMP://温度
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Temperature covers progress 0 to 50 and starts at 20, which shows as 20℃.
                seekbar_temp.setMax(50);
                seekbar_temp.setProgress(20);
                operatorList.add(Strategy.OperatorType.LESS_THAN);
                operatorList.add(Strategy.OperatorType.EQUAL);
                operatorList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Maps progress to degrees. 0 gives -10, 1 to 9 give progress minus 10 (5
                        // gives -5), 10 gives 0, and anything above 10 gives the progress itself
                        // (25 gives 25). The result goes into tempValue so the release handler can
                        // store it.
                        if (i < 10 && i > 0) {
                            tv_value.setText((i - 10) + "℃");
                            tempValue = i - 10;
                        } else if (i == 10) {
                            tv_value.setText("0℃");
                            tempValue = 0;
                        } else if (i > 10) {
                            tv_value.setText(i + "℃");
                            tempValue = i;
                        } else if (i == 0) {
                            tv_value.setText("-10℃");
                            tempValue = -10;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        deviceAttrCmdValueBean.setId(AttributeType.MTEMP.getAttributeType());
                        // Stored in hundredths of a degree, so 25℃ becomes 2500 and -5℃ becomes
                        // -500.
                        deviceAttrCmdValueBean.setCorrespondingId(tempValue * 100);
                    }
                });
                break;
            case HUMIDITY:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Humidity runs from 0 to 90 and, like temperature, is stored times 100, so 45%
                // becomes 4500.
                seekbar_temp.setMax(90);
                operatorList.add(Strategy.OperatorType.LESS_THAN);
                operatorList.add(Strategy.OperatorType.EQUAL);
                operatorList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        tv_value.setText(i + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        deviceAttrCmdValueBean.setId(AttributeType.HUMIDITY.getAttributeType());
                        deviceAttrCmdValueBean.setCorrespondingId(seekBar.getProgress() * 100);
                    }
                });
                break;
            case ENERGY:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                operatorList.add(Strategy.OperatorType.LESS_THAN);
                operatorList.add(Strategy.OperatorType.EQUAL);
                operatorList.add(Strategy.OperatorType.GRATE_THAN);
                // Energy runs from 0 to 1000 kW·h and is stored raw. The label is preset to
                // "0kW·h" because the listener rewrites it only when the progress changes.
                seekbar_temp.setMax(1000);
                tv_value.setText("0kW·h");
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        tv_value.setText(i + "kW·h");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        deviceAttrCmdValueBean.setId(AttributeType.ENERGY.getAttributeType());
                        deviceAttrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case ILLUMINATION:// 光照度
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Illumination runs from 0 to 100 and starts at tempValue, which is 20 unless the
                // temperature slider changed it. The raw progress is stored.
                seekbar_temp.setMax(100);
                seekbar_temp.setProgress(tempValue);
                operatorList.add(Strategy.OperatorType.LESS_THAN);
                operatorList.add(Strategy.OperatorType.EQUAL);
                operatorList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        tv_value.setText(i + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        deviceAttrCmdValueBean.setId(AttributeType.ILLUMINATION.getAttributeType());
                        deviceAttrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case PM25:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);

                // PM2.5 runs from 0 to 500 ug/m³, starts at tempValue and stores the raw progress.
                seekbar_temp.setMax(500);
                seekbar_temp.setProgress(tempValue);
                operatorList.add(Strategy.OperatorType.LESS_THAN);
                operatorList.add(Strategy.OperatorType.EQUAL);
                operatorList.add(Strategy.OperatorType.GRATE_THAN);

                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        tv_value.setText(i + "ug/m³");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        deviceAttrCmdValueBean.setId(AttributeType.PM25.getAttributeType());
                        deviceAttrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
        }

        ListView lv_values = contentView.findViewById(R.id.lv_values);
        OperatorAdapter valueAdapter = new OperatorAdapter(mContext, operatorList);
        lv_values.setAdapter(valueAdapter);
        // Picking an operator closes the sheet and completes the choice, using the bean as the
        // slider last left it.
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Strategy.OperatorType item = (Strategy.OperatorType) lv_values.getItemAtPosition(position);
                if (item != null) {
                    bottomDialog.dismiss();
                    setResultData(deviceBean, deviceAttrCmdValueBean, item);
                }
            }
        });
        // Tapping the empty area or cancel only closes the sheet; no result is set and the
        // activity stays open.
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        // The params are read after setContentView has attached the view to the dialog window.
        // They are then widened to the full screen width so the sheet spans the display at the
        // bottom.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 底部弹出框
     */
    private void showBottomDialog(AbsDevice deviceBean) {
        // Condition mode lists the device's condition attributes; action mode and binding mode
        // both list its action attributes.
        if ("condition".equals(type)) {
            deviceAttrCmdValueBeans = deviceBean.getConditions();
        } else {
            deviceAttrCmdValueBeans = deviceBean.getActions();
        }
        BottomDialog bottomdialog = new BottomDialog(mContext);
        ValueAdapter valueAdapters = new ValueAdapter(mContext, deviceAttrCmdValueBeans);
        bottomdialog.setContentListView(valueAdapters, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taken by position from the field, so it matches the list handed to
                // ValueAdapter.
                DeviceAttrCmdValueBean deviceAttrCmdValueBean = deviceAttrCmdValueBeans.get(position);
                if (deviceAttrCmdValueBean != null) {
                    bottomdialog.dismissDialog();
                    // Only brightness, temperature, PM2.5 and humidity go through the operator
                    // sheet. Every other attribute is returned at once with EQUAL and the bean's
                    // current correspondingId.
                    if (deviceAttrCmdValueBean.getId().equals(AttributeType.BRI.getAttributeType())) {
                        showSelectedOpPopwindow(AttributeType.BRI, deviceAttrCmdValueBean, deviceBean);
                    } else if (deviceAttrCmdValueBean.getId().equals(AttributeType.MTEMP.getAttributeType())) {
                        showSelectedOpPopwindow(AttributeType.MTEMP, deviceAttrCmdValueBean, deviceBean);
                    } else if (deviceAttrCmdValueBean.getId().equals(AttributeType.PM25.getAttributeType())) {
                        showSelectedOpPopwindow(AttributeType.PM25, deviceAttrCmdValueBean, deviceBean);
                    } else if (deviceAttrCmdValueBean.getId().equals(AttributeType.HUMIDITY.getAttributeType())) {
                        showSelectedOpPopwindow(AttributeType.HUMIDITY, deviceAttrCmdValueBean, deviceBean);
                    } else {
                        setResultData(deviceBean, deviceAttrCmdValueBean, Strategy.OperatorType.EQUAL);
                    }
                }
            }
        });
    }

    /**
     * 带回条件或场景的操作
     */
    private void setResultData(AbsDevice deviceBean, DeviceAttrCmdValueBean deviceAttrCmdValueBean, Strategy.OperatorType item) {
        // Maps the attribute id string to an AttributeType. Several ids differ from the enum name:
        // "nlux" maps to ILLUMINATION, "zsta" to STATUS and "armmode" to DALM. Any id not listed
        // falls back to SWITCH, and a null id throws, as a switch on a String does.
        AttributeType attributeType;
        switch (deviceAttrCmdValueBean.getId()) {
            case "on":
                attributeType = AttributeType.SWITCH;
                break;
            case "bri":
                attributeType = AttributeType.BRI;
                break;
            case "hue":
                attributeType = AttributeType.HUE;
                break;
            case "sat":
                attributeType = AttributeType.SATURATION;
                break;
            case "scene":
                attributeType = AttributeType.SCENE;
                break;
            case "ctp":
                attributeType = AttributeType.COLORTEMP;
                break;
            case "kval":
                attributeType = AttributeType.KVAL;
                break;
            case "nlux":
                attributeType = AttributeType.ILLUMINATION;
                break;
            case "pm25":
                attributeType = AttributeType.PM25;
                break;
            case "dsta":
                attributeType = AttributeType.DSTA;
                break;
            case "zsta":
                attributeType = AttributeType.STATUS;
                break;
            case "lock":
                attributeType = AttributeType.LOCK;
                break;
            case "wdrt":
                attributeType = AttributeType.WDRT;
                break;
            case "state":
                attributeType = AttributeType.STATE;
                break;
            case "cts":
                attributeType = AttributeType.CONTROL;
                break;
            case "uid":
                attributeType = AttributeType.UID;
                break;
            case "mhumi":
                attributeType = AttributeType.HUMIDITY;
                break;
            case "mtemp":
                attributeType = AttributeType.MTEMP;
                break;
            case "runsta":
                attributeType = AttributeType.RUNSTA;
                break;
            case "armmode":
                attributeType = AttributeType.DALM;
                break;
            case "runmod":
                attributeType = AttributeType.RUNMOD;
                break;
            case "fmod":
                attributeType = AttributeType.FMOD;
                break;
            case "kyraw":
                attributeType = AttributeType.KYRAW;
                break;
            case "Step":
                attributeType = AttributeType.STEP;
                break;
            case "estatus":
                attributeType = AttributeType.ESTATUS;
                break;
            case "energy":
                attributeType = AttributeType.ENERGY;
                break;
            case "CircuitBreakerReclosingState":
                attributeType = AttributeType.MDROUTE;
                break;
            default:
                attributeType = AttributeType.SWITCH;
                break;
        }
        // Condition results are always TRIGGER conditions keyed by the device id and endpoint. The
        // value is correspondingId turned into a string, e.g. "2500" for 25℃.
        if ("condition".equals(type)) {
            StrategyCondition strategyCondition = new StrategyCondition();
            strategyCondition.setCondType(Strategy.ConditionType.TRIGGER);
            strategyCondition.setIeeeAddr(deviceBean.getId());
            strategyCondition.setEndpointId(deviceBean.getEndpointId());
            strategyCondition.setAttrType(attributeType);
            strategyCondition.setOperatorType(item);
            strategyCondition.setAttrValue(String.valueOf(deviceAttrCmdValueBean.getCorrespondingId()));
            strategyCondition.setAttrName(deviceAttrCmdValueBean.getName());
            strategyCondition.setDeviceName(deviceBean.getName());
            // The result goes back under the "data" extra and the activity finishes, so the caller
            // receives it in its own onActivityResult.
            setResult(RESULT_OK, new Intent().putExtra("data", strategyCondition));
            finish();
        } else if ("action".equals(type)) {
            // Action results carry the attribute type in its string form and the current delay,
            // which is 0 unless one was chosen with the right button.
            StrategyAction strategyAction = new StrategyAction();
            strategyAction.setTargetType(Strategy.TargetType.DEVICE);
            strategyAction.setIeeeAddr(deviceBean.getId());
            strategyAction.setTargetEp(deviceBean.getEndpointId());
            strategyAction.setAttrType(attributeType.getAttributeType());
            strategyAction.setAttrName(deviceAttrCmdValueBean.getName());
            strategyAction.setDeviceName(deviceBean.getName());
            strategyAction.setAttrValue(deviceAttrCmdValueBean.getCorrespondingId());
            strategyAction.setDelay(delay);
            setResult(RESULT_OK, new Intent().putExtra("data", strategyAction));
            finish();
        } else if ("abb".equals(type)) {
            // Binding happens only when the first unit of the key's device is a TouchBoard or a
            // SceneSelector. Otherwise nothing happens and the screen stays open.
            if (device != null) {
                AbsDevice deviceUnit = device.getUnit(0);
                if (deviceUnit instanceof TouchBoard) {
                    TouchBoard touchBoard = (TouchBoard) deviceUnit;
                    int endpointId = deviceBean.getEndpointId();
                    // Builds the target address from the tapped device's id. The eight
                    // two-character pairs at positions 4 to 19 are taken in reverse order, then
                    // "0" and the endpoint are appended. For positions 4 to 19 reading
                    // 0011223344556677 with endpoint 1, this gives 776655443322110001. The id must
                    // be at least 20 characters long or substring throws, and an endpoint of 10 or
                    // more yields three trailing characters.
                    String targetBoardDeviceMac = deviceBean.getId().substring(18, 20) + deviceBean.getId().substring(16, 18) + deviceBean.getId().substring(14, 16) +
                            deviceBean.getId().substring(12, 14) + deviceBean.getId().substring(10, 12) + deviceBean.getId().substring(8, 10) +
                            deviceBean.getId().substring(6, 8) + deviceBean.getId().substring(4, 6) + "0" + endpointId;
                    touchBoard.abbBind(keyValue, targetBoardDeviceMac);
                    // After abbBind the toast is shown and the screen closes without setting a
                    // result.
                    ToastUtil.showShortMessage(mContext, "绑定成功");
                    finish();
                } else if (deviceUnit instanceof SceneSelector) {
                    SceneSelector sceneSelector = (SceneSelector) deviceUnit;
                    int endpointId = deviceBean.getEndpointId();
                    // Same address layout as for the touch board, built from the tapped device's
                    // id and endpoint.
                    String targetBoardDeviceMac = deviceBean.getId().substring(18, 20) + deviceBean.getId().substring(16, 18) + deviceBean.getId().substring(14, 16) +
                            deviceBean.getId().substring(12, 14) + deviceBean.getId().substring(10, 12) + deviceBean.getId().substring(8, 10) +
                            deviceBean.getId().substring(6, 8) + deviceBean.getId().substring(4, 6) + "0" + endpointId;
                    sceneSelector.abbBind(keyValue, targetBoardDeviceMac);
                    ToastUtil.showShortMessage(mContext, "绑定成功");
                    finish();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        // Back closes without a result.
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.tv_right) {//延迟
            // The current delay is passed along so DelayActivity can start from it.
            intent = new Intent(mContext, DelayActivity.class);
            intent.putExtra("delay", delay);
            startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
        }

    }

    /**
     * Delay chosen in DelayActivity, 0 by default. It prefills DelayActivity and is put into each
     * StrategyAction that setResultData builds.
     */
    private int delay = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which leaves the previous delay and button text in place.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUESTCODE_FOR_DELAY://延迟
                // The delay comes back under "data", defaulting to 0. The button text becomes the
                // delay label followed by the formatted seconds in parentheses.
                delay = data.getIntExtra("data", 0);
                String spend = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second), delay) + ")";
                ((TextView) findViewById(R.id.tv_right)).setText(spend);
                break;
            default:
                break;
        }
    }

}
