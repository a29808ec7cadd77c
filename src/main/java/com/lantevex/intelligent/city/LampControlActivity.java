/*
 * Shows one street lamp's live readings and lets the user switch it, set its brightness, rename it
 * and open its strategy screens. The lamp arrives either as a serialized "rowsBean" extra or as a
 * bare "addr" extra. Each refresh asks GetLamsPresenter for lamps at that address; getLampsSuccess
 * picks the matching row, stores it in rowsBean and redraws every field through setDeviceDate.
 * Switch and brightness commands go through LampControlPresenterImpl. A successful command or
 * rename starts a new fetch, so the switch state changes only from fetched data.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.InputActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.intelligent.presenter.LampControlPresenterImpl;
import com.lantevex.intelligent.presenter.LampNameUpdatePresenter;
import com.lantevex.intelligent.view.ClickImageView;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.view.MyTitleView;

public class LampControlActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.LampControlView, LampNameUpdatePresenter.LampNameUpdateView, GetLamsPresenter.GetLampsView
{
    private MyTitleView my_title;
    private TextView tv_deviceName;
    private PopupWindow popupWindow;
    private ClickImageView light_switch_image;
    /**
     * Mirrors the last fetched switch state, true only when the lamp is online and on; the switch
     * button reads it to choose which command to send.
     */
    private boolean isOpen = false;
    private LampControlPresenterImpl controlPresenter;
    /**
     * Current lamp record; when only an address was passed it stays null until the first matching
     * fetch, and controlLamp and renaming do nothing while it is null.
     */
    private LampsBean.RowsBean rowsBean;
    private TextView tv_device_state, tv_refresh_time, tv_bri_value;
    private SmartRefreshLayout refreshLayout;
    private GetLamsPresenter lamsPresenter;
    /**
     * Address sent with every fetch and compared against each returned row.
     */
    private String lampAddr;
    private SeekBar light_brightness_seekbar;
    private TextView tv_active_elec_value, tv_reactive_elec_value,
            tv_inspecting_value, tv_runtime_value,
            tv_rate_value, tv_group_number_value, tv_local_time,
            tv_typeName, tv_addr_value, tv_addTime, tv_temp_value,
            tv_voltage_value, tv_current_value, tv_active_power_value, tv_reactive_power_value;
    private LampNameUpdatePresenter lampNameUpdatePresenter;
    /**
     * Port that getLampsSuccess must match; it keeps -1 when no record was passed, which makes
     * matching use the address alone.
     */
    private int port_id = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamp_control_city);
        // Each presenter gets this activity as its view and reports back through the callbacks
        // implemented below.
        controlPresenter = new LampControlPresenterImpl(this);
        lamsPresenter = new GetLamsPresenter(this);
        lampNameUpdatePresenter = new LampNameUpdatePresenter(this);
        initView();
    }

    private void initView()
    {
        // Prefer the full record from the caller; otherwise only the address is known and port_id
        // keeps its -1.
        rowsBean = (LampsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        if (rowsBean!=null){
            port_id = rowsBean.getPort_id();
            lampAddr = rowsBean.getAddr();
        }else {
            lampAddr = getIntent().getStringExtra("addr");
        }
        my_title = (MyTitleView) findViewById(R.id.my_title);
        my_title.setBackListener(this);
        my_title.setTite(R.string.str_lamp_control);
        my_title.setTitleBackGround(R.color.transparency);
        tv_bri_value = (TextView) findViewById(R.id.tv_bri_value);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                try
                {
                    // Refresh only re-fetches; the spinner is stopped in getLampsSuccess.
                    getDeviceState();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Starts the first fetch, so the detail fields are filled from the server response rather
        // than from the record that was passed in.
        refreshLayout.autoRefresh();
        tv_deviceName = (TextView) findViewById(R.id.tv_deviceName);
        tv_deviceName.setOnClickListener(this);
        tv_device_state = (TextView) findViewById(R.id.tv_device_state);
        tv_refresh_time = (TextView) findViewById(R.id.tv_refresh_time);
        light_switch_image = (ClickImageView) findViewById(R.id.light_switch_image);
        tv_addr_value = (TextView) findViewById(R.id.tv_addr_value);
        light_switch_image.setOnClickListener(this);
        light_brightness_seekbar = (SeekBar) findViewById(R.id.light_brightness_seekbar);
        light_brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // The last change is remembered so that one command is sent when the finger lifts, not
            // one for every intermediate step.
            boolean isFromUser = false;
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                isFromUser = fromUser;
                this.progress = progress;
                // The label follows the thumb live while dragging, before anything is sent.
                tv_bri_value.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // setProgress in setDeviceDate reports fromUser as false, so redrawing after a
                // fetch does not send a brightness command back to the lamp.
                if (isFromUser)
                {
                    try
                    {
                        // Brightness goes out with 0 as the first and third arguments; releasing
                        // at 40 sends controlLamp(0, 40, 0).
                        controlLamp(0, progress, 0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        tv_active_elec_value = (TextView) findViewById(R.id.tv_active_elec_value);
        tv_reactive_elec_value = (TextView) findViewById(R.id.tv_reactive_elec_value);
        tv_inspecting_value = (TextView) findViewById(R.id.tv_inspecting_value);
        tv_runtime_value = (TextView) findViewById(R.id.tv_runtime_value);
        tv_rate_value = (TextView) findViewById(R.id.tv_rate_value);
        tv_group_number_value = (TextView) findViewById(R.id.tv_group_number_value);
        tv_local_time = (TextView) findViewById(R.id.tv_local_time);
        tv_typeName = (TextView) findViewById(R.id.tv_typeName);
        tv_addTime = (TextView) findViewById(R.id.tv_addTime);
        tv_temp_value = (TextView) findViewById(R.id.tv_temp_value);
        tv_voltage_value = (TextView) findViewById(R.id.tv_voltage_value);
        tv_current_value = (TextView) findViewById(R.id.tv_current_value);
        tv_active_power_value = (TextView) findViewById(R.id.tv_active_power_value);
        tv_reactive_power_value = (TextView) findViewById(R.id.tv_reactive_power_value);
    }

    /**
     * Checks run before sending: with no record nothing happens, and a record with online == 0
     * shows the offline toast instead of sending.
     */
    private void controlLamp(int on, int bri, int group_id)
    {
        if (rowsBean == null) return;
        if (rowsBean.getOnline() == 0)
        {
            showToast(R.string.str_offline);
            return;
        }
        controlPresenter.lampControl(rowsBean, on, bri, group_id);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Copies rowsBean into the views; a text reading that is null or empty shows "--", since
     * TextUtils.isEmpty covers both cases.
     */
    private void setDeviceDate()
    {
        if (rowsBean.getOnline() == 0)
        {
            tv_device_state.setText(R.string.str_offline);
        }
        else tv_device_state.setText(R.string.str_online);
        // The strategy entry in the title bar appears only for controller types that
        // AppUtils.isV3Type accepts, and nothing here hides it again once shown.
        if (AppUtils.isV3Type(rowsBean.getLampControllerType()))
        {
            my_title.setRightTextView(R.string.str_strategy);
            my_title.setRightTextViewListener(this);
            findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
        }
        tv_addr_value.setText(rowsBean.getAddr());
        tv_typeName.setText(rowsBean.getTypeName());
        tv_deviceName.setText(rowsBean.getName());
        // An offline lamp is drawn as off even when its on flag is 1.
        if (rowsBean.getOnline() == 1 && rowsBean.getOn() == 1)
        {
            isOpen = true;
            light_switch_image.setImageResource(R.drawable.lamp_detail_on);
        }
        else
        {
            light_switch_image.setImageResource(R.drawable.lamp_detail_off);
            isOpen = false;
        }
        if (TextUtils.isEmpty(rowsBean.getAddDate()))
            tv_addTime.setText("--");
        else
            tv_addTime.setText(rowsBean.getAddDate());

        if (TextUtils.isEmpty(rowsBean.getRefresh_time()))
            tv_refresh_time.setText("--");
        else
            tv_refresh_time.setText(rowsBean.getRefresh_time());
        if (TextUtils.isEmpty(rowsBean.getVoltage()))
            tv_voltage_value.setText("--");
        else
            tv_voltage_value.setText(rowsBean.getVoltage());
        if (TextUtils.isEmpty(rowsBean.getTemperature()))
            tv_temp_value.setText("--");
        else
            tv_temp_value.setText(rowsBean.getTemperature());
        if (TextUtils.isEmpty(rowsBean.getCurrent()))
            tv_current_value.setText("--");
        else
            tv_current_value.setText(rowsBean.getCurrent());
        if (TextUtils.isEmpty(rowsBean.getActive_power()))
            tv_active_power_value.setText("--");
        else
            tv_active_power_value.setText(rowsBean.getActive_power());
        if (TextUtils.isEmpty(rowsBean.getReactive_power()))
            tv_reactive_power_value.setText("--");
        else
            tv_reactive_power_value.setText(rowsBean.getReactive_power());
        if (TextUtils.isEmpty(rowsBean.getFrequency()))
            tv_rate_value.setText("--");
        else
            tv_rate_value.setText(rowsBean.getFrequency());
        if (TextUtils.isEmpty(rowsBean.getpEnergy()))
            tv_active_elec_value.setText("--");
        else
            tv_active_elec_value.setText(rowsBean.getpEnergy());
        if (TextUtils.isEmpty(rowsBean.getqEnergy()))
            tv_reactive_elec_value.setText("--");
        else
            tv_reactive_elec_value.setText(rowsBean.getqEnergy());
        if (TextUtils.isEmpty(rowsBean.getsEnergy()))
            tv_inspecting_value.setText("--");
        else
            tv_inspecting_value.setText(rowsBean.getsEnergy());
        if (TextUtils.isEmpty(rowsBean.getLocal_time()))
            tv_local_time.setText("--");
        else
            tv_local_time.setText(rowsBean.getLocal_time());
        if (TextUtils.isEmpty(rowsBean.getRuntime()))
            tv_runtime_value.setText("--");
        else
            tv_runtime_value.setText(rowsBean.getRuntime());
        // Brightness is applied to both the label and the seek bar; the resulting
        // onProgressChanged call carries fromUser false.
        tv_bri_value.setText(rowsBean.getBri() + "%");
        light_brightness_seekbar.setProgress(rowsBean.getBri());
    }

    /**
     * Results arrive asynchronously in getLampsSuccess.
     */
    private void getDeviceState()
    {
        lamsPresenter.getLamps(0, lampAddr);
    }

    /**
     * Builds a new popup on each call, half the title bar width minus 20 px, dropped below the
     * title and shifted right by half its width; a 1080 px title gives a 520 px popup starting at
     * x 540. Item clicks route back to onClick.
     */
    private void showPopWindow()
    {
        popupWindow = new PopupWindow(mContext);
        int width = my_title.getWidth();
        popupWindow.setWidth(width / 2 - 20);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_popupwindow_for_strategy_type, null);
        inflate.findViewById(R.id.tv_lat_offset).setOnClickListener(this);
        inflate.findViewById(R.id.tv_lat).setOnClickListener(this);
        inflate.findViewById(R.id.tv_time).setOnClickListener(this);
        inflate.findViewById(R.id.tv_light).setOnClickListener(this);
        inflate.findViewById(R.id.tv_switch).setOnClickListener(this);
        popupWindow.setContentView(inflate);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(my_title, width / 2, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result, including pressing back, leaves the name
        // unchanged. The request code is not checked.
        if (resultCode != -1) return;
        // The edited name comes back in the "data" extra; updateNameSuccess then re-fetches.
        String name = data.getStringExtra("data");
        lampNameUpdatePresenter.updateName(rowsBean, name);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.light_switch_image:
                // The switch sends 1 as the first argument, and the third argument picks the
                // target: 1 when the lamp is shown off, 0 when it is shown on.
                if (!isOpen) controlLamp(1, 0, 1);
                else controlLamp(1, 0, 0);
                break;
            case R.id.tv_deviceName:
                // Renaming needs a loaded record to fill in the current name.
                if (rowsBean == null) break;
                Intent intent = new Intent(mContext, InputActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("name", rowsBean.getName());
                startActivityForResult(intent, 0);
                break;
            // Each strategy entry closes the popup and passes the current record to its screen;
            // these entries exist only inside the popup built by showPopWindow.
            case R.id.tv_lat_offset:
                popupWindow.dismiss();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("rowsBean", rowsBean);
                startMyActivity(LatOffsetStrategyActivity.class, bundle1);
                break;
            case R.id.tv_lat:
                popupWindow.dismiss();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("rowsBean", rowsBean);
                startMyActivity(LatStrategyActivity.class, bundle2);
                break;
            case R.id.tv_time:
                popupWindow.dismiss();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("rowsBean", rowsBean);
                startMyActivity(TimeStrategyActivity.class, bundle3);
                break;
            case R.id.tv_light:
                popupWindow.dismiss();
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("rowsBean", rowsBean);
                startMyActivity(LightingStrategyActivity.class, bundle4);
                break;
            case R.id.tv_switch:
                popupWindow.dismiss();
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("rowsBean", rowsBean);
                startMyActivity(SwitchStrategyActivity.class, bundle5);
                break;
            case R.id.tv_right:
                showPopWindow();
                break;
        }
    }

    @Override
    public void lampControlSuccess()
    {
        // Re-fetch after a command so the switch and readings show the state the lamp reports.
        getDeviceState();
    }

    @Override
    public void getLampsSuccess(LampsBean bean)
    {
        refreshLayout.finishRefresh();
        // When port_id <= 0, the first row with the same address wins. Otherwise both port and
        // address must match; port_id 3 picks the row on port 3 at that address. With no match,
        // rowsBean and the views stay as they were.
        for (LampsBean.RowsBean row : bean.getRows()){
            if (port_id<=0&&row.getAddr().equals(lampAddr)){
                rowsBean = row;
                setDeviceDate();
                break;
            }else if (port_id==row.getPort_id()&&row.getAddr().equals(lampAddr)){
                rowsBean = row;
                setDeviceDate();
                break;
            }
        }

    }

    @Override
    public void updateNameSuccess()
    {
        hideLoading();
        // Re-fetch so that the new name shown comes from the server.
        refreshLayout.autoRefresh();
    }
}
