/*
 * Drives a pass-through device by sending raw command strings to its first unit. The generic
 * layout lets the user type a command and send it; for one fixed location description a
 * light-control panel replaces it, with a radio group choosing the light type, open and close
 * buttons whose commands depend on that choice, and a flash button. Most commands built here get
 * StringUtils.getHexSum's result appended before sending. Incoming events refresh the unit's raw
 * data, setState maps a raw reply back onto the radio group, and onResume sends a query each time
 * the page shows.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.PenetrateDevice;
import com.lantevex.utils.StringUtils;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PenetrateDeviceActivity extends LocalBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Message type codes matched against EventMessage.getMessageType().
     */
    public static final int REFRESH_DEVICE = 10, GET_DEVICE_STATE = 12;
    private Device device;
    /**
     * Unit 0 of device; set in initView and reassigned from device in most click and check
     * handlers.
     */
    private PenetrateDevice penetrateDevice;
    private EditText et_raw;
    private RadioGroup rg_light_type;
    /**
     * Id of the chosen light-type radio button, or -1 while none is known; open and close refuse
     * to send until a check change or a parsed reply sets it.
     */
    private int checkeID = -1;
    private Gateway gateway;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals(PenetrateDeviceActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case GET_DEVICE_STATE:
                    device = (Device) eventMessage.getEventData();
                    // The new device replaces the field, but penetrateDevice keeps pointing at the
                    // earlier unit until a click or check handler reloads it from device.
                    if (device == null || device.getUnits().size() <= 0) return;
                    setState((PenetrateDevice) device.getUnit(0));

                    break;
                case REFRESH_DEVICE:
                    JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                    // Reports without st are ignored; st.kyraw is stored on the current unit and
                    // parsed again by setState.
                    if (jsonObject == null || !jsonObject.has("st")) return;
                    try {
                        JSONObject st = jsonObject.getJSONObject("st");
                        if (st.has("kyraw")) {
                            penetrateDevice.setRwd(st.getString("kyraw"));
                            setState(penetrateDevice);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penetrate_device);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // Only the device extra is required; gateway is used solely to pass on to the info page.
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTitleBackGround(R.color.colorPrimary);
        titleView.setBackListener(this);
        titleView.setTite(device.getDevTypeResId());
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        findViewById(R.id.tv_penetrate_send).setOnClickListener(this);
        et_raw = (EditText) findViewById(R.id.et_raw);
        penetrateDevice = (PenetrateDevice) device.getUnit(0);

        // The generic send panel is the default; the branch below swaps in the light panel and
        // only then creates rg_light_type, so setState does nothing for other devices.
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_light_type).setVisibility(View.GONE);

        if ("Klite_LightCo".equals(device.getLocationDescription())) {
            findViewById(R.id.ll_content).setVisibility(View.GONE);
            findViewById(R.id.ll_light_type).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_flashing_light).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_flashing_light).setOnClickListener(this);
            findViewById(R.id.tv_open).setOnClickListener(this);
            findViewById(R.id.tv_close).setOnClickListener(this);
            rg_light_type = (RadioGroup) findViewById(R.id.rg_light_type);
            rg_light_type.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 名字以灯具类型开头但后四位与设备id不一致时，不再监听类型选择；并按回报的原始数据勾选灯具类型
     */
    private void setState(PenetrateDevice penetrateDevice) {
        if (rg_light_type == null) return;
        // A labelled name that ends with the last four id characters keeps whatever listener is
        // already set. This matters because setChecked below fires the group's listener while it
        // is attached, which sends a type command and renames the unit.
        if (!penetrateDevice.getName().startsWith("黑板灯")&&!penetrateDevice.getName().startsWith("教室灯")) {
            rg_light_type.setOnCheckedChangeListener(this);
        } else if (!penetrateDevice.getName().endsWith(penetrateDevice.getId().substring(penetrateDevice.getId().length() - 4))) {
            rg_light_type.setOnCheckedChangeListener(null);
        }
        // An empty raw string leaves the radio group as it is.
        if (TextUtils.isEmpty(penetrateDevice.getRwd())) {
            return;
        }
        // Spaces are removed so spaced and compact replies match the same patterns.
        String kyraw = penetrateDevice.getRwd().replaceAll(" ", "");

        // A reply starting with 55 maps one of two fixed byte sequences to the classroom or
        // blackboard button; any other reply leaves checkeID as it was.
        if (kyraw.startsWith("55") && kyraw.contains("0300020201")) {
            checkeID = R.id.rb_classroom_light;
            ((RadioButton) findViewById(R.id.rb_classroom_light)).setChecked(true);
        } else if (kyraw.startsWith("55") && kyraw.contains("0300020200")) {
            checkeID = R.id.rb_blackboard_light;
            ((RadioButton) findViewById(R.id.rb_blackboard_light)).setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For the light-control device each resume sends a fixed query with its getHexSum suffix
        // and all spaces removed; the button commands below are sent with their spaces kept.
        if ("Klite_LightCo".equals(device.getLocationDescription())) {
            if (device == null || device.getUnits().size() <= 0) return;
            PenetrateDevice penetrateDevice = (PenetrateDevice) device.getUnit(0);
            String command = "55 AA 03 00 02 02 00 ";
            String s = command + StringUtils.getHexSum(command);
            penetrateDevice.sendKyRwdRomoteMessage(s.replaceAll(" ", ""));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back here finishes directly instead of calling onBackPressed.
            finish();
        } else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (id == R.id.tv_penetrate_send) {
            if (penetrateDevice != null) {
                String s = et_raw.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToast(getResources().getString(R.string.str_enter_learn_command));
                    return;
                }
                // Units whose getDeviceId() is 1282 get the getHexSum result appended to the typed
                // text and go through sendKyRwdRomoteMessage; all others receive the text
                // unchanged through sendRwdRomoteMessage.
                if (penetrateDevice.getDeviceId() == 1282) {
                    String sum = StringUtils.getHexSum(s);
                    s = s + sum;
                    penetrateDevice.sendKyRwdRomoteMessage(s);
                } else {
                    penetrateDevice.sendRwdRomoteMessage(s);

                }
            }
        } else if (id == R.id.tv_flashing_light) {
            penetrateDevice = (PenetrateDevice) device.getUnit(0);
            if (penetrateDevice != null) {
                // The flash command is sent as written, with no getHexSum suffix.
                String command = "55 AA 04 00 00 03";
                penetrateDevice.sendKyRwdRomoteMessage(command);
            }
        } else if (id == R.id.tv_open_light) {
            // Open and close light differ in one byte; their listeners are attached only in
            // onCheckedChanged, once the classroom option is chosen.
            String command = "55 AA 06 00 09 01 00 00 00 00 00 00 0F A0 ";
            String s = command + StringUtils.getHexSum(command);
            penetrateDevice = (PenetrateDevice) device.getUnit(0);
            if (penetrateDevice != null) penetrateDevice.sendKyRwdRomoteMessage(s);
        } else if (id == R.id.tv_close_light) {
            String command = "55 AA 06 00 09 00 00 00 00 00 00 00 0F A0 ";
            String s = command + StringUtils.getHexSum(command);
            penetrateDevice = (PenetrateDevice) device.getUnit(0);
            if (penetrateDevice != null) penetrateDevice.sendKyRwdRomoteMessage(s);
        } else if (id == R.id.tv_open) {
            // Requires a known light type; the blackboard choice picks one fixed command and any
            // other checked id picks the other.
            if (checkeID == -1) {
                showToast("请先设置灯具类型");
                return;
            }
            String command;
            if (checkeID == R.id.rb_blackboard_light) {
                command = "55 AA 06 00 09 00 00 00 BB 80 00 00 00 c8 ";
            } else {
                command = "55 AA 06 00 09 00 00 00 00 00 BB 80 00 c8 ";
            }
            String sum = StringUtils.getHexSum(command);
            command = command + sum;
            penetrateDevice = (PenetrateDevice) device.getUnit(0);
            if (penetrateDevice != null) penetrateDevice.sendKyRwdRomoteMessage(command);
        } else if (id == R.id.tv_close) {
            if (checkeID == -1) {
                showToast("请先设置灯具类型");
                return;
            }
            String command;
            if (checkeID == R.id.rb_blackboard_light) {
                command = "55 AA 06 00 09 00 00 00 00 00 5D C0 0B B8 ";
            } else {
                command = "55 AA 06 00 09 00 00 00 00 00 00 00 00 c8 ";
            }
            String sum = StringUtils.getHexSum(command);
            command = command + sum;
            penetrateDevice = (PenetrateDevice) device.getUnit(0);
            if (penetrateDevice != null) penetrateDevice.sendKyRwdRomoteMessage(command);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stored first, so the open and close buttons use this type even when no unit is found
        // below.
        checkeID = checkedId;
        penetrateDevice = (PenetrateDevice) device.getUnit(0);
        if (penetrateDevice == null) return;
        String command;
        String name;
        if (checkedId == R.id.rb_blackboard_light) {
            command = "55 AA 03 00 02 01 00 ";
            String sum = StringUtils.getHexSum(command);
            command = command + sum;
            // The unit is renamed with a label plus the id's last four characters, so an id ending
            // in a1b2 gives 黑板灯a1b2; setState compares this suffix to decide whether to keep the
            // listener.
            name = "黑板灯" + penetrateDevice.getId().substring(penetrateDevice.getId().length() - 4);
        } else {
            // The classroom choice attaches the open-light and close-light listeners, which no
            // other code sets.
            findViewById(R.id.tv_close_light).setOnClickListener(this);
            findViewById(R.id.tv_open_light).setOnClickListener(this);
            command = "55 AA 03 00 02 01 01 ";
            String sum = StringUtils.getHexSum(command);
            command = command + sum;
            name = "教室灯" + penetrateDevice.getId().substring(penetrateDevice.getId().length() - 4);
        }
        // The type command and the rename go out on every check change, including ones triggered
        // by setChecked in setState while the listener is attached.
        penetrateDevice.sendKyRwdRomoteMessage(command);
        penetrateDevice.updateName(name);
        penetrateDevice.updateName(name);
    }
}
