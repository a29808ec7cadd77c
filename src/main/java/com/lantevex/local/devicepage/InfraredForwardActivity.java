/*
 * Turns taps on a page of buttons into calls on the first unit of the device passed in the
 * starting intent, which is treated as an InfraredRepeat. Three buttons send fixed code strings
 * through sendCode. One builds a code with a computed tail and sends it through sendNaderCode. Two
 * read a number the user typed and, after range checks, pass it to learn or control. The
 * right-hand text of the title bar passes the gateway and device from the intent on to
 * DeviceInfoActivity.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.InfraredRepeat;
import com.lantevex.utils.StringUtils;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class InfraredForwardActivity extends LocalBaseActivity implements View.OnClickListener {

    private Gateway gateway;
    private Device device;
    private InfraredRepeat infraredRepeat;
    private EditText et_command;
    private EditText et_command_name;
    private List<String> stringList;
    int num = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_forward);
        initView();

    }

    private void initView(){

        // Only a missing device closes the page. The gateway is not checked here and is only used
        // when forwarding to DeviceInfoActivity.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null){
            finish();
            return;
        }

        MyTitleView view = findViewById(R.id.titleView);
        view.setBackListener(this);
        view.setTite(R.string.infrared_repeat);
        view.setRightTextView(R.string.str_more);
        view.setTitleBackGround(R.color.transparency);
        view.setRightTextViewListener(this);

        // The cast assumes unit 0 is an InfraredRepeat, and every code-sending branch of onClick
        // goes through this reference.
        infraredRepeat = (InfraredRepeat) device.getUnit(0);

        findViewById(R.id.tv_television).setOnClickListener(this);
        findViewById(R.id.tv_projector).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_control).setOnClickListener(this);
        findViewById(R.id.tv_voice_up).setOnClickListener(this);
        findViewById(R.id.tv_test).setOnClickListener(this);

        et_command = findViewById(R.id.et_command);
        et_command_name = findViewById(R.id.et_command_name);
        stringList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }else if (id == R.id.tv_television){ //电视
            infraredRepeat.sendCode("3000120bf40200000043");
        }else if (id == R.id.tv_projector){ //投影仪
            infraredRepeat.sendCode("30000102fd0030000060");
        }else if (id == R.id.tv_voice_up){
            infraredRepeat.sendCode("3003534b0034160138021f00240066002400290a240084003c02bc17240000002000ffffffff01122112121211221212121111212122234546f0");
        }else if (id == R.id.tv_test){
            String s = "300001011C4C650000";
            // The same nine bytes as the prefix above are passed to StringUtils.getHexSum in
            // spaced form. Its result is appended, so the sent string is the prefix followed by
            // that value.
            String code = StringUtils.getHexSum("30 00 01 01 1C 4C 65 00 00 ");
            s += code;
            infraredRepeat.sendNaderCode(s);
        }else if (id == R.id.tv_send){//学习码
            String num = et_command.getText().toString().trim();
            String name = et_command_name.getText().toString().trim();
            if (TextUtils.isEmpty(num)){
                ToastUtil.showShortMessage(mContext, R.string.str_enter_learn_command);
                return;
            }
            if (TextUtils.isEmpty(name)){
                showToast("请输入按键名称");
                return;
            }
            try {
                // Integer.valueOf throws NumberFormatException for non-digits or values beyond int
                // range, such as "abc" or "99999999999". The catch below turns both into the
                // invalid-code toast.
                int index = Integer.valueOf(num);
                // Only indexes 1 to 29 are accepted. "05" gives 5 and is sent, while "0", "30" or
                // "-3" parse but fail the range and show the invalid-code toast.
                if (index > 0 && index < 30){
                    infraredRepeat.learn(index,name);
                }else{
                    showToast(R.string.str_invalid_infrared_code);
                }
            }catch (Exception e){
                showToast(R.string.str_invalid_infrared_code);
            }
        }else if (id == R.id.tv_control){//控制码
            String num = et_command.getText().toString().trim();
            if (TextUtils.isEmpty(num)){
                showToast(R.string.str_enter_learn_command);
                return;
            }
            try {
                int index = Integer.valueOf(num);
                // Same 1 to 29 range as the learn branch, but no key name is needed because
                // control takes only the index.
                if (index > 0 && index < 30){
                    infraredRepeat.control(index);
                }else{
                    showToast(R.string.str_invalid_infrared_code);
                }
            }catch (Exception e){
                showToast(R.string.str_invalid_infrared_code);
            }
        }else if (id == R.id.tv_right){
            // Opens the device info page with the same gateway and device this page received.
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }
}
