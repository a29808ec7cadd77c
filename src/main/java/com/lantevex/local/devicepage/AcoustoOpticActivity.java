/*
 * Control screen for a sound-and-light alarm whose first unit is a MusicalDoorbell. Send reads
 * four spinner positions and two number fields, packs them into a 14-hex-digit "swdev" string and
 * passes it to the unit's control(). Cancel sends a string of the same width with every field
 * zero. "More" opens DeviceInfoActivity with the device and gateway.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.MusicalDoorbell;
import com.lantevex.utils.view.MyTitleView;

import java.util.HashMap;
import java.util.Map;

public class AcoustoOpticActivity extends LocalBaseActivity implements View.OnClickListener {

    private Device device;
    private Gateway gateway;
    private MusicalDoorbell musicalDoorbell;

    private AppCompatSpinner spinner_alarm_level;
    private AppCompatSpinner spinner_alarm_mode;
    private AppCompatSpinner spinner_strobe;
    private AppCompatSpinner spinner_strobe_level;

    private EditText et_duration;
    private EditText et_strobe_cycle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acousto_optic);
        initView();
    }

    private void initView() {
        device = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // The screen works only when the device's first unit is a MusicalDoorbell; otherwise it
        // closes.
        if (!(device.getUnits().get(0) instanceof MusicalDoorbell)) {
            finish();
            return;
        }
        musicalDoorbell = (MusicalDoorbell) device.getUnits().get(0);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(device.getDevTypeResId());
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_more);
        titleView.setRightTextViewListener(this);

        spinner_alarm_level = findViewById(R.id.spinner_alarm_level);
        spinner_alarm_mode = findViewById(R.id.spinner_alarm_mode);
        spinner_strobe = findViewById(R.id.spinner_strobe);
        spinner_strobe_level = findViewById(R.id.spinner_strobe_level);
        et_duration = findViewById(R.id.et_duration);
        et_strobe_cycle = findViewById(R.id.et_strobe_cycle);
        findViewById(R.id.tv_optic_sensor_send).setOnClickListener(this);
        findViewById(R.id.tv_optic_sensor_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back)
            finish();
        else if (id == R.id.tv_right) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putSerializable("gateway", gateway);
            startMyActivity(DeviceInfoActivity.class, bundle);
        } else if (id == R.id.tv_optic_sensor_cancle) {
            Map<String, Object> params = new HashMap<>();
            params.put("swdev", "00000000000000");
            musicalDoorbell.control(params);
        } else if (id == R.id.tv_optic_sensor_send) {
            // Spinner positions are sent as the values themselves, so the order of each spinner's
            // entries fixes the code sent.
            int alarm_mode = spinner_alarm_mode.getSelectedItemPosition();
            int strobe = spinner_strobe.getSelectedItemPosition();
            int alarm_level = spinner_alarm_level.getSelectedItemPosition();
            int strobe_level = spinner_strobe_level.getSelectedItemPosition();

            if (TextUtils.isEmpty(et_duration.getText().toString().trim())) {
                showToast("请输入持续时间");
                return;
            }

            if (TextUtils.isEmpty(et_strobe_cycle.getText().toString().trim())) {
                showToast("请输入频闪周期");
                return;
            }

            // Emptiness is checked above. Non-digit input or values outside int range are not sent.
            int duration;
            int strobe_cycle;
            try {
                duration = Integer.parseInt(et_duration.getText().toString().trim());
                strobe_cycle = Integer.parseInt(et_strobe_cycle.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }


            // Upper clamps: 65535 is the largest duration that fits the 4-digit field, and the
            // strobe cycle is capped at 100.
            duration = duration > 65535 ? 65535 : duration;
            strobe_cycle = strobe_cycle > 100 ? 100 : strobe_cycle;

            // swdev: alarm level, strobe, alarm mode (1 byte each), duration (2 bytes), strobe cycle, strobe level
            Map<String, Object> params = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            String al = Integer.toHexString(alarm_level);
            // Each one-byte field is left-padded to two hex digits: position 1 becomes "01".
            sb.append(al.length() == 1 ? "0" + al : al);
            String st = Integer.toHexString(strobe);
            sb.append(st.length() == 1 ? "0" + st : st);
            String am = Integer.toHexString(alarm_mode);
            sb.append(am.length() == 1 ? "0" + am : am);
            String du = Integer.toHexString(duration);
            // Pads to four digits: 300 is 0x12c, giving "012c". A negative entry such as -5
            // becomes "fffffffb", longer than 4, and is sent as "FFFA".
            sb.append(du.length() == 1 ? "000" + du :
                      (du.length() == 2 ? "00" + du :
                      (du.length() == 3 ? "0" + du :
                      (du.length() > 4 ? "FFFA" : du))));
            String sc = Integer.toHexString(strobe_cycle);
            // A negative cycle also produces an 8-digit string and is sent as "64", the hex form
            // of 100.
            sb.append(sc.length() == 1 ? "0" + sc : (sc.length() > 2 ? "64" : sc));
            String sl = Integer.toHexString(strobe_level);
            sb.append(sl.length() == 1 ? "0" + sl : sl);
            // Example: alarm level 1, strobe 0, mode 2, duration 300, cycle 50, strobe level 3
            // gives "01", "00", "02", "012c", "32", "03", i.e. "010002012c3203".
            params.put("swdev", sb.toString());
            musicalDoorbell.control(params);
        }
    }

}
