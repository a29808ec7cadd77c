/*
 * Lets the user pick a device and one of its values so that it becomes a trigger condition or a
 * delayed action of a Strategy, and hands that choice back to the calling activity. The intent
 * extra "type" selects the mode. The device list comes from GetDeviceByTypePresenterImpl and
 * arrives through the GetDeviceByTypeView callbacks. Tapping a device opens a bottom dialog of
 * values chosen by its numeric device type: some values finish at once with EQUAL, while others
 * open a second dialog with a slider or a colour picker, and some of those also offer less-than,
 * equal and greater-than operators. Every path that returns a result goes through setResultData,
 * which wraps the choice in a StrategyCondition or StrategyAction, attaches the device MAC, sets
 * RESULT_OK and finishes. The delay from DelayActivity and the slider value in tempValue are
 * fields shared by all the dialogs.
 */
package com.lantevex.intelligent;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DevcieControlPresenterImpl;
import com.lantevex.intelligent.presenter.GetDeviceByTypePresenterImpl;
import com.lantevex.local.DelayActivity;
import com.lantevex.local.adapter.OperatorAdapter;
import com.lantevex.local.adapter.SelectDeviceAdapter;
import com.lantevex.local.adapter.ValueAdapter;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.ExtendedColorLamp;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyAction;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.local.view.ColorPicker;
import com.lantevex.utils.bean.AttributeType;
import com.lantevex.utils.bean.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the title bar's back and delay buttons. It also implements
 * the GetDeviceByTypeView callbacks, through which the presenter delivers the device page, an
 * empty result or the infrared codes of one device.
 */
public class SelectDeviceActivity extends SzBaseActivity implements View.OnClickListener , DeviceOperationContract.GetDeviceByTypeView {
    /**
     * Created in onCreate with this activity as its view. It serves both the device list request
     * and the infrared code request made from showBottomDialog.
     */
    private GetDeviceByTypePresenterImpl deviceByTypePresenter;
    private DevcieControlPresenterImpl devcieControlPresenter;
    private ListView lv_devices;
    private SelectDeviceAdapter selectDeviceAdapter;
    /**
     * Mode string read from the "type" intent extra. setResultData builds a condition only for
     * "condition" and an action only for "action", and several showBottomDialog cases branch on
     * it. With any other value the dialogs still open, but nothing is returned and the activity
     * stays open.
     */
    private String type;
    /**
     * Last device tapped in the list. getInfrareSuccess reads it because the presenter's code
     * callback carries only the codes. The item click listener therefore sets it before
     * showBottomDialog can call getInfraredCode.
     */
    private DeviceBean deviceBeans;
    private SmartRefreshLayout refreshLayout;

    /**
     * Same strings as the literals that type is compared against. The comparisons in this class
     * use the literals, not these constants.
     */
    public static final String CONDITION = "condition";
    public static final String ACTION = "action";
    public static final String ABB = "abb";

    /**
     * Request code for the DelayActivity launch in onClick; onActivityResult matches it to find
     * the delay result.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;
    /**
     * Delay in seconds, as onActivityResult shows it as minutes and seconds. It is copied into
     * every StrategyAction and into no condition.
     */
    private int delay = 0;  //设置延时
    /**
     * Paging offset sent with each device request. Nothing in this class changes it from 0, so
     * every refresh asks for the first page of at most CommonConstants.limit devices.
     */
    private int skip = 0;

    /**
     * Slider value shared by all dialogs built in showSelectedOpPopwindow. The MTEMP, TARTEMP and
     * HEATSET listeners write it. The ILLUMINATION and PM25 dialogs start their sliders from it,
     * so they open at whatever value the last slider left, or at 20 if no slider has run yet.
     */
    private int tempValue = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        // The presenter must exist before initView runs, because initView's autoRefresh leads to
        // getDeviceByType, which uses it.
        deviceByTypePresenter = new GetDeviceByTypePresenterImpl(this);
        initView();
    }

    private void initView() {
        // Read before any list or dialog is built, because showBottomDialog and setResultData
        // branch on it.
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_select_device);
        // Turns the title bar's right slot into a text-only button labelled for delay. onClick
        // opens DelayActivity from it, and onActivityResult later rewrites its text with the
        // chosen time.
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_delayed);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_devices = (ListView) findViewById(R.id.lv_devices);
        // Adapter for the device list. getDevicesSuccess fills it, and the refresh listener
        // empties it before each request.
        selectDeviceAdapter = new SelectDeviceAdapter(mContext);
        lv_devices.setAdapter(selectDeviceAdapter);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads from the adapter. A null item opens no dialog, but the
                // next line still stores it in deviceBeans.
                DeviceBean deviceBean = (DeviceBean) lv_devices.getItemAtPosition(position);
                deviceBeans = deviceBean;
                if (deviceBean != null) {
                    showBottomDialog(deviceBeans);
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh empties the list first and then requests it again. The results
                // land in getDevicesSuccess, or in noDevice when nothing comes back.
                selectDeviceAdapter.clear();
                getDeviceByType();
            }
        });

        // autoRefresh runs the same refresh listener, so the first load also takes the
        // clear-and-fetch path above.
        refreshLayout.autoRefresh();
        // Load-more is turned off. With skip fixed at 0, only the first page is ever fetched.
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Builds the query map and passes it to the presenter together with the mode string. The fixed
     * type of -1 and the empty name are sent as they stand. The answer comes back through
     * getDevicesSuccess or noDevice.
     */
    private void getDeviceByType() {
        Map<String, Object> mapdata = new HashMap<>();
        mapdata.put("platform", CommonConstants.platform);
        mapdata.put("type", -1);
        mapdata.put("skip", skip);
        mapdata.put("limit", CommonConstants.limit);
        mapdata.put("name", "");
        deviceByTypePresenter.getDevicesByType(mapdata, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter's link to this view once the activity is destroyed. Only the
        // device-by-type presenter is detached here.
        deviceByTypePresenter.detachView();
    }


    /**
     * 设置数据给回调函数
     *
     * @param dialog            Dialog
     * @param deviceBean        DeviceBean
     * @param attrCmdValueBean  DeviceAttrCmdValueBean
     * @param operatorType      OperatorType
     */
    private void setResultData(Dialog dialog, DeviceBean deviceBean, DeviceAttrCmdValueBean attrCmdValueBean, Strategy.OperatorType operatorType) {
        // The dialog is closed on every call, even when type matches neither mode and the activity
        // stays open.
        dialog.dismiss();
        // Maps the bean's attribute id string to an AttributeType. Any id not listed below keeps
        // SWITCH. The ids matched here have to equal what getAttributeType returns for the beans
        // built in showBottomDialog and rewritten by the slider listeners, or the choice is
        // recorded as SWITCH.
        AttributeType attributeType = AttributeType.SWITCH;
        switch (attrCmdValueBean.getId()) {
            case "on":
                attributeType = AttributeType.SWITCH;
                break;
            case "bri":
                attributeType = AttributeType.BRI;
                // For brightness the display name becomes the number itself. A slider left at 50
                // stores 127, so the name becomes "127".
                attrCmdValueBean.setName(String.valueOf(attrCmdValueBean.getCorrespondingId()));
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
            case "nlux":
                attributeType = AttributeType.ILLUMINATION;
                break;
            case "pm25":
                attributeType = AttributeType.PM25;
                break;
            case "lock":
                attributeType = AttributeType.LOCK;
                break;
            case "dsta":
                attributeType = AttributeType.DSTA;
                break;
            case "wdrt":
                attributeType = AttributeType.WDRT;
                break;
            case "state":
                attributeType = AttributeType.STATE;
                break;
            case "zsta":
                attributeType = AttributeType.STATUS;
                break;
            case "cts":
                attributeType = AttributeType.CONTROL;
                break;
            case "uid":
                attributeType = AttributeType.UID;
                break;
            case "mtemp":
                attributeType = AttributeType.MTEMP;
                // The temperature value is stored times 100, so 25 ℃ gives the name "2500".
                attrCmdValueBean.setName(String.valueOf(attrCmdValueBean.getCorrespondingId()));
                break;
            case "mhumi":
                attributeType = AttributeType.HUMIDITY;
                // Humidity is also stored times 100: a slider at 45 gives 4500 and the name
                // "4500".
                attrCmdValueBean.setName(String.valueOf(attrCmdValueBean.getCorrespondingId()));
                break;
            case "runsta":
                attributeType = AttributeType.RUNSTA;
                break;
            case "runmod":
                attributeType = AttributeType.RUNMOD;
                break;
            case "fmod":
                attributeType = AttributeType.FMOD;
                break;
            case "energy":
                attributeType = AttributeType.ENERGY;
                break;
            case "tartemp":
                attributeType = AttributeType.TARTEMP;
                // Target temperature is stored as whole degrees, so the TARTEMP slider's default
                // of 25 gives the name "25".
                attrCmdValueBean.setName(String.valueOf(attrCmdValueBean.getCorrespondingId()));
                break;
            case "incd":
                attributeType = AttributeType.INFRARED_CONTROL;
                // Both infrared ids replace the per-code name with the same fixed label.
                attrCmdValueBean.setName("红外转发");
                break;
            case "inct":
                attributeType = AttributeType.INFRARED_CONTROL;
                attrCmdValueBean.setName("红外转发");
                break;
            case "kval":
                attributeType = AttributeType.KVAL;
                break;
            case "armmode":
                attributeType = AttributeType.DALM;
                break;

            case "heatset":
                attributeType = AttributeType.HEATSET;
                // The name becomes the label followed by the value in degrees, so 25 gives "温度
                // 25℃".
                attrCmdValueBean.setName("温度 " + attrCmdValueBean.getCorrespondingId() + "℃");
                break;

            case "fmode":
                attributeType = AttributeType.FMODE;
                // The value is cast through int, so it has to hold an Integer here. 0 gives the
                // automatic label, 1 and 2 the low label, 3 medium, 4 high, 5 off and 6 on. Any
                // other value keeps the name it came with. For example, the "开机" entry with value
                // 6 is renamed "打开".
                if ((int)attrCmdValueBean.getCorrespondingId() == 0) {
                    attrCmdValueBean.setName("自动");
                } else if (1 == (int)attrCmdValueBean.getCorrespondingId() || (int)attrCmdValueBean.getCorrespondingId() == 2) {
                    attrCmdValueBean.setName("低风");
                } else if (3 == (int)attrCmdValueBean.getCorrespondingId()) {
                    attrCmdValueBean.setName("中风");
                } else if (4 == (int)attrCmdValueBean.getCorrespondingId()) {
                    attrCmdValueBean.setName("高风");
                } else if (5 == (int)attrCmdValueBean.getCorrespondingId()) {
                    attrCmdValueBean.setName("关闭");
                } else if (6 == (int)attrCmdValueBean.getCorrespondingId()) {
                    attrCmdValueBean.setName("打开");
                }
                break;

            case "pmode":
                attributeType = AttributeType.PMODE;
                break;

            case "thermode":
                attributeType = AttributeType.THERMODE;
                // Every THERMODE choice gets this same fixed label, so the chosen mode is carried
                // only by the value.
                attrCmdValueBean.setName("报警状态 ");
                break;
            case "swdev":
                attributeType = AttributeType.SWDEV;
                break;
            case "kyraw":
                attributeType = AttributeType.KYRAW;
                // Every KYRAW command gets the same fixed label; the command string itself stays
                // in the value.
                attrCmdValueBean.setName("灯控 ");
                break;
            default:
                break;
        }

        // A condition keeps the AttributeType enum and turns the value into a string, so Integer 1
        // becomes "1" and Boolean true becomes "true". Its condition type is always TRIGGER.
        if ("condition".equals(type)) {
            StrategyCondition condition = new StrategyCondition();
            condition.setCondType(Strategy.ConditionType.TRIGGER);
            condition.setIeeeAddr(deviceBean.getAddr());
            condition.setEndpointId(deviceBean.getPort_id());
            condition.setAttrType(attributeType);
            condition.setOperatorType(operatorType);
            condition.setDeviceName(deviceBean.getName());
            condition.setAttrName(attrCmdValueBean.getName());
            condition.setAttrValue(String.valueOf(attrCmdValueBean.getCorrespondingId()));
            Intent intent = new Intent();
            intent.putExtra("data", condition);
            // The MAC goes back as a separate "addr" extra, next to the strategy object under
            // "data". Both travel with RESULT_OK before finish closes the activity.
            intent.putExtra("addr", deviceBean.getMac());
            setResult(RESULT_OK, intent);
            finish();
        } else if ("action".equals(type)) {
            // An action stores the attribute id string rather than the enum. It keeps the value
            // object unconverted, so it stays the Boolean, Integer or String the bean carried, and
            // it adds the delay chosen in DelayActivity.
            StrategyAction action = new StrategyAction();
            action.setTargetType(Strategy.TargetType.DEVICE);
            action.setIeeeAddr(deviceBean.getAddr());
            action.setTargetEp(deviceBean.getPort_id());
            action.setAttrType(attributeType.getAttributeType());
            action.setAttrName(attrCmdValueBean.getName());
            action.setAttrValue(attrCmdValueBean.getCorrespondingId());
            action.setDeviceName(deviceBean.getName());
            //设置延迟
            action.setDelay(delay);
            Intent intent = new Intent();
            intent.putExtra("data", action);
            intent.putExtra("addr", deviceBean.getMac());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Opens the second bottom dialog for values that need a number or an operator. It fills the
     * operator list by attribute type and shows and wires the slider for numeric types. An
     * operator tap then hands the bean, whose id and value the slider may have rewritten, to
     * setResultData.
     */
    private void showSelectedOpPopwindow(AttributeType attributeType, DeviceAttrCmdValueBean attrCmdValueBean, DeviceBean deviceBean) {

        // Operator choices in display order. Types that add none leave the list empty, and that
        // dialog can then only be cancelled.
        List<Strategy.OperatorType> data = new ArrayList<>();
        Dialog dialog = new Dialog(SelectDeviceActivity.this, R.style.BottomDialog);

        View contentView = LayoutInflater.from(SelectDeviceActivity.this).inflate(R.layout.dialog_bottom_listview, null);

        // The slider and its label sit in rl_temp, which a numeric case makes visible. The other
        // cases leave it as the layout defines it.
        SeekBar seekBar = contentView.findViewById(R.id.seekbar_temp);
        TextView tv_value = contentView.findViewById(R.id.tv_value);

        switch (attributeType) {
            // Discrete states can only be compared for equality, so these types get EQUAL alone.
            case SWITCH:
            case LOCK:
            case DSTA:
            case WDRT:
            case CONTROL:
            case UID:
            case DALM:
            case KVAL:
            case STATUS:
                data.add(Strategy.OperatorType.EQUAL);
                break;
            // Brightness gets three operators. The slider's maximum is not set here, so it comes
            // from the layout.
            case BRI:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label shows the raw slider position as a percentage. The stored
                        // value is scaled only on release.
                        tv_value.setText(progress + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The id is reset to BRI so setResultData maps it. Brightness is stored on
                        // a 0 to 254 scale: progress 50 gives (int)(50 × 0.01 × 254) = 127, and
                        // 100 gives 254. If the slider is never released, the value stays what the
                        // list entry carried, 0 for the brightness entries.
                        attrCmdValueBean.setId(AttributeType.BRI.getAttributeType());
                        attrCmdValueBean.setCorrespondingId((int) (seekBar.getProgress() * 0.01 * 254));
                    }
                });
                break;
            case COLORTEMP:
                // Colour temperature runs from 0 to 6000 and is stored raw on release, with the
                // label in kelvin, so progress 4000 stores 4000.
                seekBar.setMax(6000);
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "k");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(AttributeType.COLORTEMP.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case ENERGY:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);
                // Energy runs from 0 to 1000 and is stored raw on release. The label starts at 0
                // because no initial progress is set. Without a release, the value stays 1 from
                // the bean that showBottomDialog built.
                seekBar.setMax(1000);
                tv_value.setText("0" + "kW·h");
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "kW·h");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(AttributeType.ENERGY.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });

                break;
            // Saturation, hue and scene get no slider and no operators. Colour choices reach
            // HuePopwindow from showBottomDialog instead.
            case SATURATION:
                break;
            case HUE:
                break;
            case SCENE:
                break;

            case MTEMP:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Temperature uses progress 0 to 50. The listener below maps it to degrees, and
                // only on release is the value written, times 100.
                seekBar.setMax(50);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Mapping traced: 0 gives −10, 1 to 9 give progress − 10 (9 gives −1), 10
                        // gives 0, and above 10 the progress is used as is (11 gives 11, 50 gives
                        // 50). The label and tempValue always get the same number.
                        if (progress < 10 && progress > 0){
                            tv_value.setText((progress - 10) + "℃");
                            tempValue = progress - 10;
                        } else if (progress == 10) {
                            tv_value.setText("0" + "℃");
                            tempValue = 0;
                        } else if (progress > 10) {
                            tv_value.setText(progress + "℃");
                            tempValue = progress;
                        } else if (progress ==0) {
                            tv_value.setText("-10" + "℃");
                            tempValue = -10;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The id is reset to MTEMP so setResultData can map it and give the name
                        // from the scaled value.
                        attrCmdValueBean.setId(AttributeType.MTEMP.getAttributeType());
                        // Stored as whole degrees times 100, so 25 ℃ becomes 2500. It is written
                        // on release, using the tempValue that onProgressChanged left behind.
                        attrCmdValueBean.setCorrespondingId(tempValue*100);
                    }
                });
                    // When this moves the slider, onProgressChanged sets tempValue to 20, and the
                    // next line stores 2000. An untouched slider therefore still yields 20 ℃
                    // rather than the 0 the list entry carried.
                    seekBar.setProgress(20);
                    attrCmdValueBean.setCorrespondingId(tempValue*100);
                break;

            case TARTEMP:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Target temperature runs from 0 to 40. The bean keeps the TARTEMP id it came
                // with, so only the value is rewritten.
                seekBar.setMax(40);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Progress 0 to 4 all store 5, and higher progress is stored as is: 3
                        // gives 5 and 25 gives 25.
                        if (progress < 5 && progress > 0){
                            tv_value.setText(progress + "℃");
                            tempValue = 5;
                        } else if (progress == 0) {
                            tv_value.setText("5℃");
                            tempValue = 5;
                        } else {
                            tv_value.setText(progress + "℃");
                            tempValue = progress;
                        }

                        // Written on every change rather than on release, so the bean holds the
                        // current value as soon as the slider moves.
                        attrCmdValueBean.setCorrespondingId(tempValue);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Moving to 25 runs the listener, so the bean holds 25 before the user drags
                // anything. This works because the null value of the list entry is replaced here.
                seekBar.setProgress(25);
                break;

            case HEATSET:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Heating set point uses the same mapping as TARTEMP, including the floor of 5,
                // but over 0 to 50. Its name is later formatted in degrees by setResultData.
                seekBar.setMax(50);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        if (progress < 5 && progress > 0){
                            tv_value.setText(progress + "℃");
                            tempValue = 5;
                        } else if (progress == 0) {
                            tv_value.setText("5℃");
                            tempValue = 5;
                        } else {
                            tv_value.setText(progress + "℃");
                            tempValue = progress;
                        }

                        attrCmdValueBean.setCorrespondingId(tempValue);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                seekBar.setProgress(25);
                break;

            // Infrared control adds no operators; infrared codes are chosen through
            // getInfrareSuccess instead.
            case INFRARED_CONTROL:
                break;
            case HUMIDITY:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Humidity runs from 0 to 90 and is stored times 100 on release, so 45% stores
                // 4500. The id is reset to HUMIDITY at the same time.
                seekBar.setMax(90);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(AttributeType.HUMIDITY.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress()*100);
                    }
                });
                break;
            case ILLUMINATION:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // Illumination runs from 0 to 100 and is stored raw. The slider starts from the
                // shared tempValue, clamped to the maximum by SeekBar. The listener is attached
                // after this call, so the initial position does not update the label.
                seekBar.setMax(100);
                seekBar.setProgress(tempValue);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // On release the list entry's "now_lux" id is replaced by the ILLUMINATION
                        // id, which setResultData then maps.
                        attrCmdValueBean.setId(AttributeType.ILLUMINATION.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case PM25:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // PM2.5 runs from 0 to 999 and is stored raw. Like illumination, it starts from
                // tempValue without running the listener.
                seekBar.setMax(999);
                seekBar.setProgress(tempValue);
                data.add(Strategy.OperatorType.LESS_THAN);
                data.add(Strategy.OperatorType.EQUAL);
                data.add(Strategy.OperatorType.GRATE_THAN);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "ug/m³");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(AttributeType.PM25.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;

            // Sets the id but adds no operator, so the operator list stays empty for SWDEV. The
            // same holds for KYRAW below.
            case SWDEV:
                attrCmdValueBean.setId(AttributeType.SWDEV.getAttributeType());
                break;

            case KYRAW:
                attrCmdValueBean.setId(AttributeType.KYRAW.getAttributeType());
                break;

            // These mode and state types add nothing: no slider and an empty operator list.
            case PMODE:
                break;
            case THERMODE:
                break;
            case FMOD:
                break;
            case RUNMOD:
                break;
            case RUNSTA:
                break;
            default:
                break;
        }

        ListView lv_values = contentView.findViewById(R.id.lv_values);
        // The adapter shows the operators collected above, in the order they were added.
        OperatorAdapter operatorAdapter = new OperatorAdapter(mContext, data);
        lv_values.setAdapter(operatorAdapter);
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped operator completes the choice. The bean passed on is the same object
                // the slider listeners have been rewriting, so it carries the last slider value.
                Strategy.OperatorType operatorType = (Strategy.OperatorType)lv_values.getItemAtPosition(position);
                if (operatorType != null) {
                    setResultData(dialog, deviceBean, attrCmdValueBean, operatorType);
                }
            }
        });

        // The empty area above the sheet and the cancel text both close the dialog without a
        // result.
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // The content view was inflated with no parent, so it has no layout params until
        // setContentView attaches it. That is why the width is set only after that call. Setting
        // the width to the full screen width makes the sheet span the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Anchors the dialog to the bottom of the window and applies the bottom-sheet animation
        // style.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Colour dialog for HUE entries. It has no operator step: picking a colour finishes with EQUAL
     * straight away.
     */
    private void HuePopwindow(DeviceAttrCmdValueBean attrCmdValueBean, DeviceBean deviceBean) {
        List<Strategy.OperatorType> data = new ArrayList<>();
        Dialog dialog = new Dialog(SelectDeviceActivity.this, R.style.BottomDialog);

        View contentView = LayoutInflater.from(SelectDeviceActivity.this).inflate(R.layout.dialog_bottom_hue, null);
        // Preview swatch that shows the picked colour.
        View show_hue = contentView.findViewById(R.id.show_hue);

        ColorPicker colorPicker = contentView.findViewById(R.id.color_picker);

        colorPicker.setColorListener(new ColorPicker.ColorListener() {
            // Intermediate colours while dragging are ignored; only afterColorSelected acts.
            @Override
            public void onColorSelected(int color) {

            }

            @Override
            public void afterColorSelected(int color) {
                show_hue.setBackgroundColor(color);
                // The id is reset to HUE, and the value becomes the hue that
                // ExtendedColorLamp.getHue derives from the picked colour. setResultData then
                // closes this dialog and finishes the activity.
                attrCmdValueBean.setId(AttributeType.HUE.getAttributeType());
                attrCmdValueBean.setCorrespondingId(ExtendedColorLamp.getHue(color));
                setResultData(dialog, deviceBean, attrCmdValueBean, Strategy.OperatorType.EQUAL);
            }
        });

        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    /**
     * Builds the first bottom dialog for the tapped device from its numeric type. Most cases fill
     * values and break to the shared tail, where only TARTEMP and HEATSET entries open a slider
     * and all others finish with EQUAL. Cases that need another flow wire their own dialog and
     * return. The infrared and energy cases skip this list altogether.
     */
    private void showBottomDialog(DeviceBean deviceBean) {

        List<DeviceAttrCmdValueBean> values = new ArrayList<>();

        // This local holds the numeric device type and shadows the mode field, so the mode checks
        // below use this.type.
        int type = deviceBean.getType();
        Dialog dialog = new Dialog(SelectDeviceActivity.this, R.style.BottomDialog);

        // One dialog and one content view serve every case. The cases that return early show this
        // same view with their own item listener.
        View contentView = LayoutInflater.from(SelectDeviceActivity.this).inflate(R.layout.dialog_bottom_listview, null);

        final ListView lv_values = (ListView) contentView.findViewById(R.id.lv_values);
        switch (type) {
            // Condition-only. In action mode the list stays empty, yet the shared tail still shows
            // the dialog.
            case 101:
            case 128:
            case 285:
            case 321:
                // 门磁状态，只作条件
                if ("condition".equals(this.type)) {
                    // The status values add up: 1 door open, 4 tamper, 8 low battery, and their
                    // sums label the combinations. For example, 5 = 4 + 1 is tamper with the door
                    // open, and 13 = 8 + 4 + 1 is all three.
                    values.add(new DeviceAttrCmdValueBean("正常", AttributeType.STATUS.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean("门开", AttributeType.STATUS.getAttributeType(), 1));
                    values.add(new DeviceAttrCmdValueBean("防拆报警", AttributeType.STATUS.getAttributeType(), 4));
                    values.add(new DeviceAttrCmdValueBean("防拆且门被打开", AttributeType.STATUS.getAttributeType(), 5));
                    values.add(new DeviceAttrCmdValueBean("低电量", AttributeType.STATUS.getAttributeType(), 8));
                    values.add(new DeviceAttrCmdValueBean("门开且低电量", AttributeType.STATUS.getAttributeType(), 9));
                    values.add(new DeviceAttrCmdValueBean("防拆且低电量", AttributeType.STATUS.getAttributeType(), 12));
                    values.add(new DeviceAttrCmdValueBean("门开且低电量且防拆", AttributeType.STATUS.getAttributeType(), 13));
                }
                break;
            case 103:
                // Normal and abnormal status is offered in both modes, as values 0 and 1.
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_normal), AttributeType.STATUS.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_abnormal), AttributeType.STATUS.getAttributeType(), 1));
                break;
            case 104:
                // Mixes run state, run mode and fan speed entries, which each finish directly with
                // EQUAL.
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_power_off),
                        AttributeType.RUNSTA.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean("开机",
                        AttributeType.RUNSTA.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("睡眠模式",
                        AttributeType.RUNSTA.getAttributeType(), 2));
                values.add(new DeviceAttrCmdValueBean("制冷",
                        AttributeType.RUNMOD.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("制热",
                        AttributeType.RUNMOD.getAttributeType(), 4));
                values.add(new DeviceAttrCmdValueBean("风速-自动",
                        AttributeType.FMOD.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean("风速-低速",
                        AttributeType.FMOD.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("风速-中档",
                        AttributeType.FMOD.getAttributeType(), 2));
                values.add(new DeviceAttrCmdValueBean("风速-高速",
                        AttributeType.FMOD.getAttributeType(), 3));
                // The null value is filled by the TARTEMP slider dialog that the shared tail opens
                // for this entry. That slider starts at 25.
                values.add(new DeviceAttrCmdValueBean("面板温度",
                        AttributeType.TARTEMP.getAttributeType(), null));
                break;
            case 271:
            case 212:
            case 307:
                // All mode entries share THERMODE, and fan speeds use FMODE with 0, 1, 3 and 4.
                // setResultData gives the fan entries its own labels and gives every mode entry
                // one fixed label.
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_power_off),
                        AttributeType.THERMODE.getAttributeType(), 5));
                values.add(new DeviceAttrCmdValueBean("开机",
                        AttributeType.THERMODE.getAttributeType(), 10));
                values.add(new DeviceAttrCmdValueBean("自动模式",
                        AttributeType.THERMODE.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean("制冷",
                        AttributeType.THERMODE.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("制热",
                        AttributeType.THERMODE.getAttributeType(), 2));
                values.add(new DeviceAttrCmdValueBean("送风",
                        AttributeType.THERMODE.getAttributeType(), 3));
                values.add(new DeviceAttrCmdValueBean("除湿",
                        AttributeType.THERMODE.getAttributeType(), 4));
                values.add(new DeviceAttrCmdValueBean("睡眠模式开",
                        AttributeType.THERMODE.getAttributeType(), 6));
                values.add(new DeviceAttrCmdValueBean("睡眠模式关",
                        AttributeType.THERMODE.getAttributeType(), 7));
                values.add(new DeviceAttrCmdValueBean("风速-自动",
                        AttributeType.FMODE.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean("风速-低速",
                        AttributeType.FMODE.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("风速-中档",
                        AttributeType.FMODE.getAttributeType(), 3));
                values.add(new DeviceAttrCmdValueBean("风速-高速",
                        AttributeType.FMODE.getAttributeType(), 4));
                values.add(new DeviceAttrCmdValueBean("空调温度",
                        AttributeType.HEATSET.getAttributeType(), null));
                break;
            case 272:
            case 273:
            case 308:
            case 309:
                // On and off use SWITCH with Boolean values, which a condition later stores as
                // "false" and "true".
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_power_off),
                        AttributeType.SWITCH.getAttributeType(), false));
                values.add(new DeviceAttrCmdValueBean("开机",
                        AttributeType.SWITCH.getAttributeType(), true));
                values.add(new DeviceAttrCmdValueBean("面板温度",
                        AttributeType.HEATSET.getAttributeType(), null));
                break;
            case 208:
            case 270:
            case 306:
                // Off and on are FMODE values 5 and 6 here, next to the fan levels 0, 1, 3 and 4.
                // setResultData renames each of them by value.
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_power_off),
                        AttributeType.FMODE.getAttributeType(), 5));
                values.add(new DeviceAttrCmdValueBean("开机",
                        AttributeType.FMODE.getAttributeType(), 6));
                values.add(new DeviceAttrCmdValueBean("自动模式",
                        AttributeType.FMODE.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean("低风",
                        AttributeType.FMODE.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("中风",
                        AttributeType.FMODE.getAttributeType(), 3));
                values.add(new DeviceAttrCmdValueBean("高风",
                        AttributeType.FMODE.getAttributeType(), 4));
                values.add(new DeviceAttrCmdValueBean("正常模式",
                        AttributeType.PMODE.getAttributeType(), 0));
                values.add(new DeviceAttrCmdValueBean("节能模式",
                        AttributeType.PMODE.getAttributeType(), 1));
                break;
            case 106:
                // 窗帘
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_close_curtain),
                        AttributeType.KVAL.getAttributeType(), 0x00));
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_pause_operation),
                        AttributeType.KVAL.getAttributeType(), 0x02));
                values.add(new DeviceAttrCmdValueBean(getString(R.string.str_open_curtain),
                        AttributeType.KVAL.getAttributeType(), 0x01));
                break;
            case 107:
            case 130:
            case 284:
            case 320:
                // Condition-only normal and water states. In action mode the shared tail shows an
                // empty list.
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_normal),
                            AttributeType.STATUS.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_water_immersion),
                            AttributeType.STATUS.getAttributeType(), 1));
                }
                break;
            case 108:
            case 129:
            case 152:
            case 283:
            case 319:
                // Condition-only normal and smoke alarm states, with the same empty list in action
                // mode.
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_normal),
                            AttributeType.STATUS.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_smoke_alarm),
                            AttributeType.STATUS.getAttributeType(), 1));
                }
                break;
            case 109:
            case 289:
            case 325:
            case 133:
                // Action-only. Each entry carries a fixed command string for SWDEV, and the last
                // one cancels. In condition mode the list is empty.
                if ("action".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean("报警10秒",
                            AttributeType.SWDEV.getAttributeType(), "01010100100201"));
                    values.add(new DeviceAttrCmdValueBean("报警20秒",
                            AttributeType.SWDEV.getAttributeType(), "01010100200201"));
                    values.add(new DeviceAttrCmdValueBean("报警30秒",
                            AttributeType.SWDEV.getAttributeType(), "01010100300201"));
                    values.add(new DeviceAttrCmdValueBean("报警40秒",
                            AttributeType.SWDEV.getAttributeType(), "01010100400201"));
                    values.add(new DeviceAttrCmdValueBean("取消报警",
                            AttributeType.SWDEV.getAttributeType(), "00000000000000"));
                }
                break;
            case 316:
            case 162:
            case 204:
            case 280:
            case 172:
            case 171:
            case 110:
                // 温度、湿度、PM2.5，只作条件
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.temperature),
                            AttributeType.MTEMP.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.humidity),
                            AttributeType.HUMIDITY.getAttributeType(), 1));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.pm_2_point_5),
                            AttributeType.PM25.getAttributeType(), 1));
                    lv_values.setAdapter(new ValueAdapter(mContext, values));
                    lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                            if (deviceAttr != null) {
                                if (deviceAttr.getId().equals(AttributeType.MTEMP.getAttributeType())) {
                                    showSelectedOpPopwindow(AttributeType.MTEMP, deviceAttr, deviceBean);
                                } else if (deviceAttr.getId().equals(AttributeType.HUMIDITY.getAttributeType())) {
                                    showSelectedOpPopwindow(AttributeType.HUMIDITY, deviceAttr, deviceBean);
                                } else {
                                    showSelectedOpPopwindow(AttributeType.PM25, deviceAttr, deviceBean);
                                }
                                // The first dialog is closed after the slider dialog has been
                                // opened; they are separate Dialog objects.
                                dialog.dismiss();
                            }
                        }
                    });

                    contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    dialog.show();
                }
                // This return sits outside the if, so in action mode these types show no dialog at
                // all.
                return;
            case 111:
            case 127:
            case 170:
                // Condition-only presence states, 0 for nobody and 1 for someone.
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_no_body),
                            AttributeType.STATUS.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_has_body),
                            AttributeType.STATUS.getAttributeType(), 1));
                }
                break;
            case 112:
            case 132:
            case 282:
            case 318:
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_normal),
                            AttributeType.STATUS.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_alarm),
                            AttributeType.STATUS.getAttributeType(), 1));
                }
                break;
            case 113:
            case 315:
            case 279:
            case 131:
            case 124:
            case 335:
            case 358:
                // 温度、湿度，只作条件
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.temperature),
                            AttributeType.MTEMP.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.humidity),
                            AttributeType.HUMIDITY.getAttributeType(), 1));
                    lv_values.setAdapter(new ValueAdapter(mContext, values));
                    lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                            if (deviceAttr != null) {
                                if (deviceAttr.getId().equals(AttributeType.MTEMP.getAttributeType())) {
                                    showSelectedOpPopwindow(AttributeType.MTEMP, deviceAttr, deviceBean);
                                } else {
                                    showSelectedOpPopwindow(AttributeType.HUMIDITY, deviceAttr, deviceBean);
                                }
                                dialog.dismiss();
                            }
                        }
                    });

                    contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    dialog.show();
                    return;
                }
                break;
            case 115:
            case 327:
            case 291:
            case 134:
            case 135:
            case 146:
            case 147:
            case 148:
                // Unlock is DSTA 2 and lock is 0, listed in that order.
                values.add(new DeviceAttrCmdValueBean("开锁",
                        AttributeType.DSTA.getAttributeType(), 2));
                values.add(new DeviceAttrCmdValueBean("上锁",
                        AttributeType.DSTA.getAttributeType(), 0));
                break;
            case 116:
            case 197:
            case 202:
            case 217:
            case 173:
            case 267:
            case 268:
            case 269:
            case 303:
            case 304:
            case 305:
            case 145:
            case 166:
            case 167:
            case 206:
                // 打开：control，暂停：control ，关闭：control
                values.add(new DeviceAttrCmdValueBean("打开",
                        AttributeType.CONTROL.getAttributeType(), 1));
                values.add(new DeviceAttrCmdValueBean("暂停",
                        AttributeType.CONTROL.getAttributeType(), 2));
                values.add(new DeviceAttrCmdValueBean("关闭",
                        AttributeType.CONTROL.getAttributeType(), 0));
                break;
            case 117:
            case 326:
            case 290:
            case 201:
                // 作为执行时从服务器取红外码
                if ("action".equals(this.type)) {
                    deviceByTypePresenter.getInfraredCode(deviceBean);
                    return;
                }
                break;
            case 263:
            case 299:
                // Key presses are KVAL values that rise by 2 per key: key n sends 5 + 2n. So one
                // key sends 7, four keys 13 (0x0D) and six keys 17 (0x11).
                values.add(new DeviceAttrCmdValueBean("一键短按",
                        AttributeType.KVAL.getAttributeType(), 0x07));
                break;
            case 264:
            case 300:
                values.add(new DeviceAttrCmdValueBean("一键短按",
                        AttributeType.KVAL.getAttributeType(), 0x07));
                values.add(new DeviceAttrCmdValueBean("两键短按",
                        AttributeType.KVAL.getAttributeType(), 0x09));
                break;
            case 118:
            case 265:
            case 301:
                values.add(new DeviceAttrCmdValueBean("一键短按",
                        AttributeType.KVAL.getAttributeType(), 0x07));
                values.add(new DeviceAttrCmdValueBean("两键短按",
                        AttributeType.KVAL.getAttributeType(), 0x09));
                values.add(new DeviceAttrCmdValueBean("三键短按",
                        AttributeType.KVAL.getAttributeType(), 0x0B));
                values.add(new DeviceAttrCmdValueBean("四键短按",
                        AttributeType.KVAL.getAttributeType(), 0x0D));
                break;
            case 266:
                values.add(new DeviceAttrCmdValueBean("一键短按",
                        AttributeType.KVAL.getAttributeType(), 0x07));
                values.add(new DeviceAttrCmdValueBean("两键短按",
                        AttributeType.KVAL.getAttributeType(), 0x09));
                values.add(new DeviceAttrCmdValueBean("三键短按",
                        AttributeType.KVAL.getAttributeType(), 0x0B));
                values.add(new DeviceAttrCmdValueBean("四键短按",
                        AttributeType.KVAL.getAttributeType(), 0x0D));
                values.add(new DeviceAttrCmdValueBean("五键短按",
                        AttributeType.KVAL.getAttributeType(), 0x0F));
                values.add(new DeviceAttrCmdValueBean("六键短按",
                        AttributeType.KVAL.getAttributeType(), 0x11));
                break;
            case 120:
            case 168:
            case 169:
            case 277:
            case 278:
            case 313:
            case 314:
            case 332:
            case 193:
            case 276:
            case 312:
            case 216: {
                // 开、关、亮度
                values.add(new DeviceAttrCmdValueBean("打开",
                        AttributeType.SWITCH.getAttributeType(), true));
                values.add(new DeviceAttrCmdValueBean("关闭",
                        AttributeType.SWITCH.getAttributeType(), false));
                values.add(new DeviceAttrCmdValueBean("亮度",
                        AttributeType.BRI.getAttributeType(), 0));
                lv_values.setAdapter(new ValueAdapter(mContext, values));
                lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                        if (deviceAttr != null) {
                            if (position == 0) {
                                setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                            } else if (position == 1) {
                                setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                            } else {
                                showSelectedOpPopwindow(AttributeType.BRI, deviceAttr, deviceBean);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(contentView);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.show();
                return;
            }
            case 310:
            case 192:
            case 214:
            case 274: {
                // 开、关、色温
                values.add(new DeviceAttrCmdValueBean("打开",
                        AttributeType.SWITCH.getAttributeType(), true));
                values.add(new DeviceAttrCmdValueBean("关闭",
                        AttributeType.SWITCH.getAttributeType(), false));
                values.add(new DeviceAttrCmdValueBean("色温",
                        AttributeType.COLORTEMP.getAttributeType(), 0));
                lv_values.setAdapter(new ValueAdapter(mContext, values));
                lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                        if (deviceAttr != null) {
                            if (position == 0) {
                                setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                            } else if (position == 1) {
                                setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                            } else {
                                showSelectedOpPopwindow(AttributeType.COLORTEMP, deviceAttr, deviceBean);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(contentView);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.show();
                return;
            }
            case 275:
            case 311: {
                // 开、关、颜色
                values.add(new DeviceAttrCmdValueBean("打开",
                        AttributeType.SWITCH.getAttributeType(), true));
                values.add(new DeviceAttrCmdValueBean("关闭",
                        AttributeType.SWITCH.getAttributeType(), false));
                values.add(new DeviceAttrCmdValueBean("颜色",
                        AttributeType.HUE.getAttributeType(), 0));
                lv_values.setAdapter(new ValueAdapter(mContext, values));
                lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                        if (deviceAttr != null) {
                            if (position == 0) {
                                setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                            } else if (position == 1) {
                                setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                            } else {
                                HuePopwindow(deviceAttr, deviceBean);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(contentView);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.show();
                return;
            }
            case 356: {
                // 按设备描述区分开关型和调光型
                if ("SZ_ClowireSwitch".equals(deviceBean.getDsp()) || "SZ_Clowire".equals(deviceBean.getDsp())) {
                    values.add(new DeviceAttrCmdValueBean("打开",
                            AttributeType.SWITCH.getAttributeType(), true));
                    values.add(new DeviceAttrCmdValueBean("关闭",
                            AttributeType.SWITCH.getAttributeType(), false));
                    lv_values.setAdapter(new ValueAdapter(mContext, values));
                    lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                            if (deviceAttr != null) {
                                if (position == 0) {
                                    setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                                } else if (position == 1) {
                                    setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                } else if ("SZ_ClowireDimming".equals(deviceBean.getDsp())) {
                    values.add(new DeviceAttrCmdValueBean("亮度",
                            AttributeType.BRI.getAttributeType(), 0));
                    lv_values.setAdapter(new ValueAdapter(mContext, values));
                    lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                            if (deviceAttr != null) {
                                if (position == 0) {
                                    showSelectedOpPopwindow(AttributeType.BRI, deviceAttr, deviceBean);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                }

                contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(contentView);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.show();
                return;
            }
            case 122:
            case 281:
            case 317:
            case 180:
                // 光照度，只作条件
                if ("condition".equals(this.type)) {
                    // The id here is the literal "now_lux" rather than an AttributeType. The tap
                    // compares the same literal, and releasing the slider replaces it with the
                    // ILLUMINATION id.
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.illumination),
                            "now_lux", 0));
                    lv_values.setAdapter(new ValueAdapter(mContext, values));
                    lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                            if (deviceAttr != null) {
                                if (deviceAttr.getId().equals("now_lux")) {
                                    showSelectedOpPopwindow(AttributeType.ILLUMINATION, deviceAttr, deviceBean);
                                }
                                dialog.dismiss();
                            }
                        }
                    });

                    contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    dialog.show();
                    return;
                }
                break;
            case 123:
            case 286:
            case 322:
                if ("condition".equals(this.type)) {
                    // Condition-only alarm and normal states, listed with the alarm first.
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_call_the_police),
                            AttributeType.STATUS.getAttributeType(), 1));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_normal),
                            AttributeType.STATUS.getAttributeType(), 0));
                }
                break;
            case 189:
            case 184:
            case 185:
                // 作为条件时按用电量设置
                if ("condition".equals(this.type)) {
                    showSelectedOpPopwindow(AttributeType.ENERGY, new DeviceAttrCmdValueBean("用电量",
                            AttributeType.ENERGY.getAttributeType(), 1), deviceBean);
                    return;
                }
                values.add(new DeviceAttrCmdValueBean("打开",
                        AttributeType.SWITCH.getAttributeType(), true));
                values.add(new DeviceAttrCmdValueBean("关闭",
                        AttributeType.SWITCH.getAttributeType(), false));
                break;
            case 190:
                // 作为条件时按用水量设置
                if ("condition".equals(this.type)) {
                    showSelectedOpPopwindow(AttributeType.ENERGY, new DeviceAttrCmdValueBean("用水量",
                            AttributeType.ENERGY.getAttributeType(), 1), deviceBean);
                    return;
                }
                break;
            case 324:
            case 288:
            case 213:
            case 287:
            case 323:
            case 336:
                // Condition-only presence states with tamper and battery flags, using the same
                // sums as the door states: 5 = 4 + 1 is tamper while someone is detected.
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_no_body),
                            AttributeType.STATUS.getAttributeType(), 0));
                    values.add(new DeviceAttrCmdValueBean(getString(R.string.str_has_body),
                            AttributeType.STATUS.getAttributeType(), 1));
                    values.add(new DeviceAttrCmdValueBean("防拆报警",
                            AttributeType.STATUS.getAttributeType(), 4));
                    values.add(new DeviceAttrCmdValueBean("防拆且检测有人",
                            AttributeType.STATUS.getAttributeType(), 5));
                    values.add(new DeviceAttrCmdValueBean("低电量",
                            AttributeType.STATUS.getAttributeType(), 8));
                }
                break;
            case 360:
                // 灯控原始指令
                values.add(new DeviceAttrCmdValueBean("教室灯-开",
                        AttributeType.KYRAW.getAttributeType(), "55AA0600090000000000BB8000c811"));
                values.add(new DeviceAttrCmdValueBean("教室灯-关",
                        AttributeType.KYRAW.getAttributeType(), "55AA0600090000000000000000c8D6"));
                values.add(new DeviceAttrCmdValueBean("黑板灯-开",
                        AttributeType.KYRAW.getAttributeType(), "55AA060009000000BB80000000c811"));
                values.add(new DeviceAttrCmdValueBean("黑板灯-关",
                        AttributeType.KYRAW.getAttributeType(), "55AA06000900000000005DC00BB8EE"));
                values.add(new DeviceAttrCmdValueBean("闪灯",
                        AttributeType.KYRAW.getAttributeType(), "55AA04000003"));
                break;
            case 361:
                // Condition-only KVAL key values, each named by its label. In action mode the list
                // is empty.
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean("黑板灯",
                            AttributeType.KVAL.getAttributeType(), 16));
                    values.add(new DeviceAttrCmdValueBean("投影",
                            AttributeType.KVAL.getAttributeType(), 33));
                    values.add(new DeviceAttrCmdValueBean("考试",
                            AttributeType.KVAL.getAttributeType(), 49));
                    values.add(new DeviceAttrCmdValueBean("互动",
                            AttributeType.KVAL.getAttributeType(), 65));
                    values.add(new DeviceAttrCmdValueBean("窗帘开",
                            AttributeType.KVAL.getAttributeType(), 81));
                    values.add(new DeviceAttrCmdValueBean("窗帘关",
                            AttributeType.KVAL.getAttributeType(), 96));
                    values.add(new DeviceAttrCmdValueBean("自习",
                            AttributeType.KVAL.getAttributeType(), 113));
                    values.add(new DeviceAttrCmdValueBean("课间",
                            AttributeType.KVAL.getAttributeType(), 129));
                    values.add(new DeviceAttrCmdValueBean("色温减",
                            AttributeType.KVAL.getAttributeType(), 161));
                    values.add(new DeviceAttrCmdValueBean("色温加",
                            AttributeType.KVAL.getAttributeType(), 145));
                    values.add(new DeviceAttrCmdValueBean("亮度减",
                            AttributeType.KVAL.getAttributeType(), 177));
                    values.add(new DeviceAttrCmdValueBean("亮度加",
                            AttributeType.KVAL.getAttributeType(), 193));
                    values.add(new DeviceAttrCmdValueBean("关闭",
                            AttributeType.KVAL.getAttributeType(), 209));
                    values.add(new DeviceAttrCmdValueBean("全自动",
                            AttributeType.KVAL.getAttributeType(), 225));
                }
                break;
            case 362:
                // Condition-only subset of KVAL values, partly shared with the type above and in a
                // different order.
                if ("condition".equals(this.type)) {
                    values.add(new DeviceAttrCmdValueBean("关闭",
                            AttributeType.KVAL.getAttributeType(), 209));
                    values.add(new DeviceAttrCmdValueBean("自动",
                            AttributeType.KVAL.getAttributeType(), 225));
                    values.add(new DeviceAttrCmdValueBean("亮度加",
                            AttributeType.KVAL.getAttributeType(), 193));
                    values.add(new DeviceAttrCmdValueBean("开",
                            AttributeType.KVAL.getAttributeType(), 82));
                    values.add(new DeviceAttrCmdValueBean("停",
                            AttributeType.KVAL.getAttributeType(), 83));
                    values.add(new DeviceAttrCmdValueBean("合",
                            AttributeType.KVAL.getAttributeType(), 84));
                    values.add(new DeviceAttrCmdValueBean("亮度减",
                            AttributeType.KVAL.getAttributeType(), 177));
                    values.add(new DeviceAttrCmdValueBean("考试",
                            AttributeType.KVAL.getAttributeType(), 49));
                    values.add(new DeviceAttrCmdValueBean("互动",
                            AttributeType.KVAL.getAttributeType(), 65));
                    values.add(new DeviceAttrCmdValueBean("投影",
                            AttributeType.KVAL.getAttributeType(), 33));
                    values.add(new DeviceAttrCmdValueBean("自习",
                            AttributeType.KVAL.getAttributeType(), 113));
                    values.add(new DeviceAttrCmdValueBean("课间",
                            AttributeType.KVAL.getAttributeType(), 129));
                }
                break;
            default:
                // Any type not listed above gets plain on and off via SWITCH.
                values.add(new DeviceAttrCmdValueBean("打开",
                        AttributeType.SWITCH.getAttributeType(), true));
                values.add(new DeviceAttrCmdValueBean("关闭",
                        AttributeType.SWITCH.getAttributeType(), false));
                break;
        }

        // Shared tail for every case that breaks. Only TARTEMP and HEATSET entries need a second
        // step; everything else finishes at once with EQUAL.
        lv_values.setAdapter(new ValueAdapter(mContext, values));
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                if (deviceAttr != null) {
                    if (deviceAttr.getId().equals(AttributeType.TARTEMP.getAttributeType())) {
                        // Closed here before the slider dialog opens. On the direct path,
                        // setResultData closes it instead.
                        dialog.dismiss();
                        showSelectedOpPopwindow(AttributeType.TARTEMP, deviceAttr, deviceBean);
                    } else if (deviceAttr.getId().equals(AttributeType.HEATSET.getAttributeType())) {
                        dialog.dismiss();
                        showSelectedOpPopwindow(AttributeType.HEATSET, deviceAttr, deviceBean);
                    } else {
                        setResultData(dialog, deviceBean, deviceAttr, Strategy.OperatorType.EQUAL);
                    }
                }
            }
        });

        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaves without calling setResult, so the caller gets the default cancelled
                // result.
                finish();
                break;
            case R.id.tv_right:
                // Passes the current delay under "delay" so the next result replaces it; the
                // request code lets onActivityResult recognise the reply.
                Intent intent = new Intent(mContext, DelayActivity.class);
                intent.putExtra("delay", delay);
                startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply leaves the delay and the label unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUESTCODE_FOR_DELAY:
                // Reads the delay in seconds under "data", defaulting to 0. A reply of 125 is
                // shown as 2 minutes and 5 seconds through the format string, with 125 / 60 = 2
                // and 125 % 60 = 5.
                delay = data.getIntExtra("data", 0);
                String sDelay = getResources().getString(R.string.str_delayed)
                        + "("
                        + String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), delay
                        / 60, delay % 60) + ")";
                ((TextView) findViewById(R.id.tv_right)).setText(sDelay);
                break;
            default:
                break;
        }
    }

    @Override
    public void getDevicesSuccess(Object data) {
        // Stops the refresh spinner before the list is replaced, so it also stops when every
        // device is filtered out.
        refreshLayout.finishRefresh();
        // This local list shadows the deviceBeans field, which stays the last tapped device. The
        // unchecked cast needs the presenter to deliver a List of DeviceBean.
        List<DeviceBean> deviceBeans = (List<DeviceBean>) data;
        List<DeviceBean> devices = new ArrayList<>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            // Drops the two types 0x149 and 0x148 (329 and 328). Neither appears among
            // showBottomDialog's case labels.
            if (deviceBeans.get(i).getType() != 0x149 && deviceBeans.get(i).getType() != 0x148) {
                devices.add(deviceBeans.get(i));
            }
        }
        // Replaces the adapter's contents with the filtered list, which may be empty.
        selectDeviceAdapter.setDataList(devices);
    }

    /**
     * Answer to the getInfraredCode call from showBottomDialog. It lists one entry per code, named
     * by getIndsp, valued by getInid and typed INFRARED_CODE. An empty reply shows an empty list.
     */
    @Override
    public void getInfrareSuccess(List<InfraredNameCodeBean> value) {

        List<DeviceAttrCmdValueBean> values = new ArrayList<>();
        Dialog dialog = new Dialog(SelectDeviceActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(SelectDeviceActivity.this).inflate(R.layout.dialog_bottom_listview, null);
        ListView lv_values = (ListView) contentView.findViewById(R.id.lv_values);

        for (int i = 0; i < value.size(); i++) {
            DeviceAttrCmdValueBean attrCmdValueBean = new DeviceAttrCmdValueBean(value.get(i).getIndsp(),
                    AttributeType.INFRARED_CODE.getAttributeType(), value.get(i).getInid());
            values.add(new DeviceAttrCmdValueBean(value.get(i).getIndsp(), AttributeType.INFRARED_CODE.getAttributeType(),
                    value.get(i).getInid()));
        }
        lv_values.setAdapter(new ValueAdapter(mContext, values));
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceAttrCmdValueBean deviceAttr = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                if (deviceAttr != null) {
                    // Uses the deviceBeans field, set when the device was tapped, because this
                    // callback does not carry the device. The choice then finishes with EQUAL.
                    setResultData(dialog, deviceBeans, deviceAttr, Strategy.OperatorType.EQUAL);
                }
            }
        });

        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @Override
    public void noDevice() {
        // Stops the spinner and shows a toast. The list stays as the refresh listener left it,
        // which is empty.
        refreshLayout.finishRefresh();
        showToast(R.string.str_not_found_device);
    }
}
