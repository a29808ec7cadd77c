/*
 * Edits the light sensitivity strategy of one lamp passed in the intent as "rowsBean": an on
 * threshold, an off threshold and a delay. Sending writes the three values as two commands in one
 * request to commons/v1_0/send. Reading sends two other commands to the same endpoint and then
 * queries commons/v1_0/read for the lamp, whose first row fills the fields. Both replies come back
 * through showData, which uses the endpoint name and the isRead flag to decide what to do, so
 * isRead must be set before each send request is made.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class LightingStrategyActivity extends SzBaseActivity implements View.OnClickListener  {

    private EditText et_on;
    private EditText et_off;
    private EditText et_light_delay;
    /**
     * True after a read request, so the send reply starts a record read instead of a result check.
     * lightControl sets it back to false.
     */
    private boolean isRead = false;
    /**
     * Replaced by the first row of a read reply, so later sends use the addresses and ids fetched
     * then.
     */
    private LampsBean.RowsBean rowsBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting_strategy_city);
        initView();
    }

    private void initView() {
        rowsBean = (LampsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.str_light_strategy);
        et_on = findViewById(R.id.et_on);
        et_off = findViewById(R.id.et_off);
        et_light_delay = findViewById(R.id.et_light_delay);
        findViewById(R.id.tv_send).setOnClickListener(this);
        // The right slot of the title bar shows a text button for reading instead of its icon.
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_read);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    /**
     * Second step of a read: it queries records of type 4 whose name matches the lamp address,
     * first page only.
     */
    private void getData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", CommonConstants.platform);
            jsonObject.put("type",4);
            jsonObject.put("skip",0);
            jsonObject.put("limit",CommonConstants.limit);
            jsonObject.put("name",rowsBean.getAddr());
            jsonObject.put("country",CommonConstants.language);
            presenter.getData("commons/v1_0/read", jsonObject);
        } catch (Exception e) {
        }
    }



    /**
     * The loading indicator and the flag are set first so showData treats the reply as a read.
     * Both commands carry the gateway address and the lamp controller id, with the device type and
     * address inside "control".
     */
    private void readLightStrategy() {
        try {
            showLoading();
            isRead = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", CommonConstants.platform);
            JSONArray jsonArray = new JSONArray();
            JSONObject json1 = new JSONObject();
            json1.put("code", 64);
            // headSerial numbers the commands 1 and 2 within this request.
            json1.put("headSerial", 1);
            json1.put("addr", rowsBean.getGateway_addr());
            json1.put("gatewayAddr", rowsBean.getGateway_addr());
            json1.put("uid", rowsBean.getLamp_ctrl_id());
            JSONObject json1_1 = new JSONObject();
            json1_1.put("devtype", rowsBean.getLamp_ctrl_type());
            json1_1.put("devaddr", rowsBean.getAddr());
            json1.put("control", json1_1);
            jsonArray.put(json1);

            JSONObject json2 = new JSONObject();
            json2.put("code", 67);
            json2.put("headSerial", 2);
            json2.put("addr", rowsBean.getGateway_addr());
            json2.put("gatewayAddr", rowsBean.getGateway_addr());
            json2.put("uid", rowsBean.getLamp_ctrl_id());
            JSONObject json2_1 = new JSONObject();
            json2_1.put("devtype", rowsBean.getLamp_ctrl_type());
            json2_1.put("devaddr", rowsBean.getAddr());
            json2.put("control", json2_1);
            jsonArray.put(json2);
            jsonObject.put("cmds", jsonArray);
            presenter.getData("commons/v1_0/send", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * The thresholds go in the first command and the delay in the second. The flag is cleared so
     * the reply is checked for a result code.
     */
    private void lightControl(int on,int off, int delay) {
        try {
            isRead = false;
            showLoading();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", CommonConstants.platform);
            JSONArray jsonArray = new JSONArray();
            JSONObject json1 = new JSONObject();
            json1.put("code", 63);
            json1.put("headSerial", 1);
            json1.put("addr", rowsBean.getGateway_addr());
            json1.put("gatewayAddr", rowsBean.getGateway_addr());
            json1.put("uid", rowsBean.getLamp_ctrl_id());
            JSONObject json1_1 = new JSONObject();
            json1_1.put("devtype", rowsBean.getLamp_ctrl_type());
            json1_1.put("devaddr", rowsBean.getAddr());
            json1_1.put("onvalue", on);
            json1_1.put("offvalue", off);
            json1.put("control", json1_1);
            jsonArray.put(json1);

            JSONObject json2 = new JSONObject();
            json2.put("code", 66);
            json2.put("headSerial", 2);
            json2.put("addr", rowsBean.getGateway_addr());
            json2.put("gatewayAddr", rowsBean.getGateway_addr());
            json2.put("uid", rowsBean.getLamp_ctrl_id());
            JSONObject json2_1 = new JSONObject();
            json2_1.put("devtype", rowsBean.getLamp_ctrl_type());
            json2_1.put("devaddr", rowsBean.getAddr());
            json2_1.put("delay", delay);
            json2.put("control", json2_1);
            jsonArray.put(json2);
            jsonObject.put("cmds", jsonArray);
            presenter.getData("commons/v1_0/send", jsonObject);
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right:
                readLightStrategy();
                break;

            case R.id.tv_send:
                String on = et_on.getText().toString().trim();
                String off = et_off.getText().toString().trim();
                String delay = et_light_delay.getText().toString().trim();
                // The three fields are checked in order; the first empty one shows its own message
                // and stops the send.
                if (TextUtils.isEmpty(on)) {
                    showToast(R.string.str_light_sensitivity_threshold_on_null_hint);
                    return;
                }
                if (TextUtils.isEmpty(off)) {
                    showToast(R.string.str_light_sensitivity_threshold_off_null_hint);
                    return;
                }
                if (TextUtils.isEmpty(delay)) {
                    showToast(R.string.str_light_delay_null_hint);
                    return;
                }
                // Entries "30", "50" and "5" send onvalue 30, offvalue 50 and delay 5.
                lightControl(Integer.parseInt(on),Integer.parseInt(off),Integer.parseInt(delay));
                break;
        }
    }

    @Override
    public void showData(String result, String info) {
        // The base class still sees every reply, and the loading indicator is hidden before this
        // one is examined.
        super.showData(result, info);
        try {
            hideLoading();
            if ("commons/v1_0/send".equals(result)) {
                if (!isRead) {
                    JSONArray jsonArray = new JSONArray(info);
                    // Only the first element's result is checked. 201 shows a gateway timeout
                    // message, 780 shows offline, 0 confirms and closes the screen, and any other
                    // code shows nothing.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int code = jsonObject.getInt("result");
                        if (code == 201) {
                            showToast(R.string.str_gateway_timeout);
                        } else if (code == 780) {
                            showToast(R.string.str_offline);
                        } else if (code == 0) {
                            showToast(R.string.str_send_success);
                            finish();
                        }
                    }
                } else {
                    // For a read the send reply is not checked; the stored values are fetched
                    // next.
                    getData();
                }
            } else if ("commons/v1_0/read".equals(result)) {
                JSONObject jsonObject = new JSONObject(info);
                // A reply without "rows" leaves the fields unchanged. Otherwise the first row
                // becomes the new rowsBean and fills the delay and both thresholds.
                if (jsonObject.has("rows")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    rowsBean = new Gson().fromJson(jsonArray.get(0).toString(), LampsBean.RowsBean.class);
                    et_light_delay.setText(String.valueOf(rowsBean.getLux_delay()));
                    et_on.setText(String.valueOf(rowsBean.getLux_onvalue()));
                    et_off.setText(String.valueOf(rowsBean.getLux_offvalue()));
                }
            }
        } catch (Exception e) {
        }
    }
}
