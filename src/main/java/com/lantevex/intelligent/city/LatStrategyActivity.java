/*
 * Edits the location and time-zone settings of one lamp, which is passed in the intent. The
 * settings can be read back from the device or sent to it through V3LatSetPresenterImpl. The two
 * text views are the working copy of longitude and latitude as degree-minute-second strings.
 * showTimeDialog fills them, getLatStrategySuccess overwrites them with values read from the
 * device, and controlLamp sends them as they stand. Hemisphere and time zone are kept in fields
 * that the radio-group and spinner listeners update. controlLamp only reads those fields, so
 * whatever was last selected or last read is what gets sent.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.V3LatStrategyContract;
import com.lantevex.intelligent.presenter.V3LatSetPresenterImpl;
import com.lantevex.intelligent.view.dialog.TimeInputDialog;

public class LatStrategyActivity extends SzBaseActivity implements View.OnClickListener, V3LatStrategyContract.V3LatSetView {

    /**
     * Lamp record from the "rowsBean" extra; its address is used for reads and the whole object is
     * handed to setLat when sending.
     */
    private LampsBean.RowsBean rowsBean;

    private V3LatSetPresenterImpl v3LatSetPresenter;
    private Spinner spinner_timezone;
    //所选时区的值
    private int timeZoneValue = 0;
    private RadioButton rb_west;
    private RadioButton rb_south;
    private TextView tv_longitude_value;
    private TextView tv_latitude_value;
    /**
     * Holds the id of the checked longitude button, written only by the group listener. It starts
     * at 0, so controlLamp treats the longitude as not west until the west button is actually
     * checked.
     */
    private int longitudeCheckedId;
    private int latitudeCheckedId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lat_strategy_city);
        v3LatSetPresenter = new V3LatSetPresenterImpl(this);
        initView();
    }

    private void initView() {
        // Without the lamp the activity finishes before any listener is attached, so no handler
        // below can run with a null rowsBean.
        rowsBean = (LampsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        if (rowsBean == null) {
            finish();
            return;
        }
        // The title bar's right slot shows a text button instead of an icon; tapping it triggers a
        // read of the current settings.
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.read);

        findViewById(R.id.tv_send).setOnClickListener(this);
        spinner_timezone = findViewById(R.id.spinner_timezone);
        spinner_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Spinner positions 0 to 12 are used as the zone directly, and positions 13 to 23
                // become position minus 24. For example, position 20 gives -4. Any position above
                // 23 leaves the previous zone in place.
                if (i <= 12) {
                    timeZoneValue = i;
                } else {
                    switch (i) {
                        case 13:
                            timeZoneValue = -11;
                            break;
                        case 14:
                            timeZoneValue = -10;
                            break;
                        case 15:
                            timeZoneValue = -9;
                            break;
                        case 16:
                            timeZoneValue = -8;
                            break;
                        case 17:
                            timeZoneValue = -7;
                            break;
                        case 18:
                            timeZoneValue = -6;
                            break;
                        case 19:
                            timeZoneValue = -5;
                            break;
                        case 20:
                            timeZoneValue = -4;
                            break;
                        case 21:
                            timeZoneValue = -3;
                            break;
                        case 22:
                            timeZoneValue = -2;
                            break;
                        case 23:
                            timeZoneValue = -1;
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.rl_longitude).setOnClickListener(this);
        findViewById(R.id.rl_latitude).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        RadioGroup rg_longitude = findViewById(R.id.rg_longitude);
        rb_west = findViewById(R.id.rb_west);
        RadioGroup rg_latitude = findViewById(R.id.rg_latitude);
        rb_south = findViewById(R.id.rb_south);
        rg_longitude.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This is also fired by clearCheck in getLatStrategySuccess, which stores -1, so a
                // cleared group later counts as east or north in controlLamp.
                longitudeCheckedId = radioGroup.getCheckedRadioButtonId();
            }
        });
        rg_latitude.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                latitudeCheckedId = radioGroup.getCheckedRadioButtonId();
            }
        });
        tv_longitude_value = findViewById(R.id.tv_longitude_value);
        tv_latitude_value = findViewById(R.id.tv_latitude_value);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_lat_strategy);
    }

    //获取策略信息
    private void getStrategyData() {
        showLoading();
        // The loading indicator shown here stays up until the reply comes back through
        // getLatStrategySuccess.
        v3LatSetPresenter.getLatStrategy(0, rowsBean.getAddr());

    }

    //控制灯具
    private void controlLamp() {
        showLoading();
        // The strings are sent exactly as displayed, so they must keep the form that the dialog or
        // a device read put there.
        String longitude = tv_longitude_value.getText().toString().trim();
        String latitude = tv_latitude_value.getText().toString().trim();
        // A hemisphere counts as west or south only when the stored checked id equals that
        // button's id; an unchecked group gives false.
        boolean isWestLon = longitudeCheckedId == rb_west.getId();
        boolean isSouthLat = latitudeCheckedId == rb_south.getId();
        // On success setLatSuccess hides the loading indicator and closes the screen.
        v3LatSetPresenter.setLat(rowsBean, longitude, latitude, isWestLon, isSouthLat, timeZoneValue);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right://读取
                getStrategyData();
                break;
            case R.id.tv_send://发送
                // Both coordinates must be filled before sending. Each empty field gets its own
                // toast and stops the send.
                String longitude = tv_longitude_value.getText().toString().trim();
                String latitude = tv_latitude_value.getText().toString().trim();
                if (TextUtils.isEmpty(longitude)) {
                    showToast(R.string.str_longitude_null_hint);
                    return;
                }
                if (TextUtils.isEmpty(latitude)) {
                    showToast(R.string.str_latitude_null_hint);
                    return;
                }
                try {
                    controlLamp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_longitude://经度选择
                // Flag 0 edits longitude and flag 1 edits latitude; the same flag picks the bounds
                // and target view in showTimeDialog.
                showTimeDialog(0);
                break;
            case R.id.rl_latitude://纬度选择
                showTimeDialog(1);
                break;
        }
    }

    /**
     * Opens the input dialog prefilled with the current value, validates the three parts on
     * confirm, and writes the formatted result back to the chosen text view.
     */
    private void showTimeDialog(int flag) {
        TimeInputDialog timeInputDialog = new TimeInputDialog(mContext);
        timeInputDialog.show();
        timeInputDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeInputDialog.dismiss();
            }
        });
        if (flag == 0) {
            String longitude = tv_longitude_value.getText().toString().trim();
            if (!TextUtils.isEmpty(longitude)) {
                // The displayed value is split on the degree, minute and second marks. For
                // example, 113°25′30″ yields 113, 25 and 30 for the three input fields.
                String du = longitude.split("°")[0];
                String fen = longitude.split("°")[1];
                String fen_value = fen.split("′")[0];
                String miao = fen.split("′")[1];
                String miao_value = miao.split("″")[0];
                timeInputDialog.setEditValue(du, fen_value, miao_value);
            }
        } else {
            String latitude = tv_latitude_value.getText().toString().trim();
            if (!TextUtils.isEmpty(latitude)) {
                String du = latitude.split("°")[0];
                String fen = latitude.split("°")[1];
                String fen_value = fen.split("′")[0];
                String miao = fen.split("′")[1];
                String miao_value = miao.split("″")[0];
                timeInputDialog.setEditValue(du, fen_value, miao_value);
            }
        }
        timeInputDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's three fields are read as degrees, minutes and seconds, in that
                // order.
                String du = timeInputDialog.getYear();
                String fen = timeInputDialog.getMonth();
                String miao = timeInputDialog.getDay();

                if (TextUtils.isEmpty(du)) {
                    showToast(R.string.str_du_null_hint);
                    return;
                }
                // Each field is checked for emptiness before parseInt runs on it. 180 or 90 degrees
                // are accepted, while minutes and seconds must stay below 60. No lower bound is
                // checked.
                if (flag == 0 && Integer.parseInt(du) > 180) {
                    showToast(R.string.str_du_max_hint);
                    return;
                }
                if (flag == 1 && Integer.parseInt(du) > 90) {
                    showToast(R.string.str_wei_du_max_hint);
                    return;
                }
                if (TextUtils.isEmpty(fen)) {
                    showToast(R.string.str_fen_null_hint);
                    return;
                }
                if (Integer.parseInt(fen) >= 60) {
                    showToast(R.string.str_fen_max_hint);
                    return;
                }
                if (TextUtils.isEmpty(miao)) {
                    showToast(R.string.str_miao_null_hint);
                    return;
                }
                if (Integer.parseInt(miao) >= 60) {
                    showToast(R.string.str_miao_max_hint);
                    return;
                }

                // The dialog is dismissed only after every check passes, so a rejected entry
                // leaves it open for correction.
                String result = String.format(getResources().getString(R.string.str_format_lat), du, fen, miao);
                timeInputDialog.dismiss();
                if (flag == 0) {
                    tv_longitude_value.setText(result);
                } else if (flag == 1) {
                    tv_latitude_value.setText(result);
                }
            }
        });
    }

    @Override
    public void setLatSuccess() {
        hideLoading();
        // Closing after a successful send returns the user to the previous screen.
        finish();
    }

    @Override
    public void getLatStrategySuccess(int timeZone, double longitude, String h_longitude, double latitude, String h_latitude) {
        // Positions 13 to 23 hold the zones -11 to -1.
        spinner_timezone.setSelection(timeZone < 0 ? 24 + timeZone : timeZone);
        // A negative value switches the radio button to west or south. Non-negative values clear
        // the group, so west or south is no longer selected.
        if (longitude < 0) {
            rb_west.setChecked(true);
        } else {
            ((RadioGroup) findViewById(R.id.rg_longitude)).clearCheck();
        }
        if (latitude < 0) {
            rb_south.setChecked(true);
        } else {
            ((RadioGroup) findViewById(R.id.rg_latitude)).clearCheck();
        }
        // These strings are later split by showTimeDialog and sent unchanged by controlLamp.
        tv_longitude_value.setText(h_longitude);
        tv_latitude_value.setText(h_latitude);

    }
}
