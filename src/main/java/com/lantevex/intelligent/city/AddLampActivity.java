/*
 * Registers a street lamp by first creating its lamp controller and then the lamp, with the form
 * filled from a scanned code, a picked ZigBee gateway, an entered name and the device's GPS
 * position. onCreate builds the presenters and asks for camera and location permissions, and the
 * form and the location read are set up only in onGranted. Every input goes into one shared
 * AddLampControlBean. Submitting calls addLampControl; its success callback converts the
 * coordinates and calls addLamp; that success saves the incremented post number and closes the
 * screen. The latitude and longitude fields are written by the location listener and read at
 * submission.
 */
package com.lantevex.intelligent.city;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.ScanActivity;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.AddLampControlBean;
import com.lantevex.intelligent.bean.AddLampControlResultBean;
import com.lantevex.intelligent.bean.AppEuiBean;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.intelligent.contract.AddLampContract;
import com.lantevex.intelligent.contract.ReadApplicationContract;
import com.lantevex.intelligent.presenter.AddLampPresenterImpl;
import com.lantevex.intelligent.presenter.ReadApplicationPresenterImpl;
import com.lantevex.intelligent.utils.CoordinateConversion;
import com.lantevex.intelligent.utils.Point;
import com.lantevex.local.view.InputDialog;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.base.BaseActivity;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the permission callback. onClick serves both this
 * screen's widgets and the input dialog's confirm button, because lampPostNumberHasExist registers
 * this activity as that dialog's sure listener.
 */
public class AddLampActivity extends SzBaseActivity implements View.OnClickListener,BaseActivity.PermissionListener,AddLampContract.AddLampView, ReadApplicationContract.ReadApplicationView{
    /**
     * 请求扫描
     */
    private final int REQUEST_CODE_FOR_SCAN = 100;
    /**
     * 请求打开 GPS
     */
    public static final int REQUEST_CODE_FOR_GPS = 11;
    /**
     * 请求选择ZigBee网关节点
     */
    public static final int REQUEST_CODE_FOR_SELECT_ZIGBEE_GATEWAY = 12;

    /**
     * Shows the device address that onActivityResult takes from the scanned code.
     */
    private TextView lamp_address;
    /** 网关地址 */
    private TextView tv_gateway_addr_value;
    /** ZigBee网关选择框 */
    private RelativeLayout rl_zigbee_gateway;
    /**
     * The single request object built up across scan, gateway choice, name entry and location; the
     * same instance is sent to both addLampControl and addLamp, so fields set in one step are
     * carried into later ones.
     */
    private AddLampControlBean addLampControlBean;
    /** 灯杆/名称 */
    private String lampName;
    /** 程控包寄存输入框 */
    private LinearLayout ll_register_pkg;
    /**
     * Read only when the name is confirmed, and then written into register_pkg, replacing any
     * value taken from a selected gateway.
     */
    private EditText et_regester_pkg;
    /**
     * Created lazily and reused both for the lamp name and for a replacement post number; its sure
     * and cancel listeners are replaced each time it is shown.
     */
    private InputDialog inputDialog;
    private LocationManager locationManager;

    /**
     * 纬度
     */
    private double latitude = 0;
    /**
     * 经度
     */
    private double longitude = 0;
    private TextView tv_zigbee_hint;
    private RelativeLayout rl_zigbee_gateway_section;
    private Spinner spinner_section;
    /**
     * These two flags are set to opposite values by the listener, so each on or off change of the
     * GPS provider produces one toast rather than one per repeated callback.
     */
    private boolean gpsCallEnabled = false;
    private boolean gpsCallDisabled = false;
    /** 灯杆号 */
    private String lamp_post_number = "0001";

    /**
     * Passed to requestRunTimePermission in onCreate; the screen only becomes usable once
     * onGranted runs.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private AddLampPresenterImpl addLampPresenter = null;
    private ReadApplicationPresenterImpl readApplicationPresenter = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were attached in onCreate, so they are detached here to stop callbacks
        // into a destroyed activity.
        addLampPresenter.detachView();
        readApplicationPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lamp);
        readApplicationPresenter = new ReadApplicationPresenterImpl(this);
        addLampPresenter = new AddLampPresenterImpl(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // initView is not called here; it runs from onGranted, so the views and the request bean
        // exist only after permissions come back.
        requestRunTimePermission(NEEDED_PERMISSIONS, this);
    }

    private void initView() {
        // Restores the post number that addLampSuccess saved after the last lamp was added,
        // falling back to "0001" on first use.
        lamp_post_number = (String) SharedPreferencesUtil.getData(mContext,"lamp_post_number","0001");
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_add_lamp);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_add);
        titleView.setRightTextViewListener(this);

        lamp_address = findViewById(R.id.lamp_address);
        tv_zigbee_hint = findViewById(R.id.tv_zigbee_hint);
        rl_zigbee_gateway = findViewById(R.id.rl_zigbee_gateway);
        rl_zigbee_gateway.setOnClickListener(this);
        tv_gateway_addr_value = findViewById(R.id.tv_gateway_addr_value);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_location).setOnClickListener(this);
        ll_register_pkg = findViewById(R.id.ll_register_pkg);
        et_regester_pkg = findViewById(R.id.et_regester_pkg);

        addLampControlBean = new AddLampControlBean();
        // Division, organization and project ids are taken from CommonConstants, so every request
        // from this screen belongs to the current project.
        addLampControlBean.setDivision_id(CommonConstants.division_id);
        addLampControlBean.setOrganization_id(CommonConstants.organization_id);
        addLampControlBean.setProject_id(CommonConstants.project_id);
        rl_zigbee_gateway_section = findViewById(R.id.rl_zigbee_gateway_section);
        spinner_section = findViewById(R.id.spinner_section);

        // Reads the position as soon as the form exists, so the coordinate fields are filled
        // without a tap on the location button.
        getLocation();
    }

    /**
     * 填添經緯度的输入框的值
     */
    private void setLatAndLngValue(){
        // A value of exactly 0 is treated as "no fix yet" and shown as 0.0; any other value is
        // shown as is.
        if (latitude == 0) {
            ((TextView) findViewById(R.id.latitude_text)).setText("0.0");
        }else {
            ((TextView) findViewById(R.id.latitude_text)).setText(String.valueOf(latitude));
        }
        if (longitude == 0) {
            ((TextView) findViewById(R.id.longitude_text)).setText("0.0");
        }else{
            ((TextView) findViewById(R.id.longitude_text)).setText(String.valueOf( longitude));
        }
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        // Only the GPS provider is consulted; with GPS off the user is offered the settings dialog
        // instead.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            // With neither location permission granted, the method returns without changing the
            // fields or showing anything.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A cached fix is used at once. Without one, listener updates are requested with 0 ms
            // and 0 m limits, so every new fix arrives through onLocationChanged. The toast below
            // then shows the current stored values, which are still 0 on a first read.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(location != null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
            showToast("纬度：" + latitude + "\n经度：" + longitude);
            setLatAndLngValue();
        } else {
            showEnableGpsDialog();
        }

    }

    // 定义一个监听器
    private LocationListener locationListener = new LocationListener() {
        // 当GPS状态发生改变时触发
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        // 当GPS禁用时触发
        public void onProviderDisabled(String provider) {
            if (!gpsCallDisabled) {
                gpsCallEnabled = false;
                gpsCallDisabled = true;
                showToast(R.string.str_gps_closed);
            }
        }

        // 当GPS启用时触发
        public void onProviderEnabled(String provider) {
            if (!gpsCallEnabled) {
                gpsCallDisabled = false;
                gpsCallEnabled = true;
                showToast(R.string.str_gps_opened);
            }
        }

        // 当坐标改变时触发
        @Override
        public void onLocationChanged(Location l) {
            // Stores the raw coordinates and refreshes the text fields; they are converted only
            // later in addLampControlSuccess.
            if (l != null) {
                Log.e("Map", "Location changed : Lat: "
                        + l.getLatitude() + " Lng: " + l.getLongitude());
                latitude = l.getLatitude();
                longitude = l.getLongitude();
                setLatAndLngValue();
            }
        }
    };

    /**
     * Confirming opens the system location settings with REQUEST_CODE_FOR_GPS; onActivityResult
     * calls getLocation again only when that request returns RESULT_OK.
     */
    private void showEnableGpsDialog(){
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
        twoButtonDialog.setContent(R.string.gps_not_open);
        twoButtonDialog.setSureListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
                Intent openGPSIntent =new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(openGPSIntent,REQUEST_CODE_FOR_GPS);
            }
        });
        twoButtonDialog.setCancleListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_scan:
                startActivityForResult(new Intent(mContext,ScanActivity.class),REQUEST_CODE_FOR_SCAN);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Reached when the post number dialog shown by lampPostNumberHasExist is confirmed. It
            // takes the newly entered post number and resubmits the same bean, which keeps the
            // name and register package set earlier.
            case R.id.tv_sure:
                if (inputDialog!=null){
                    inputDialog.dismiss();
                    lamp_post_number = inputDialog.getText();
                }
                showLoading();
                addLampControlBean.setLamp_post_number(lamp_post_number);
                addLampPresenter.addLampControl(addLampControlBean);
                break;
            // Title bar add button: asks for the lamp name before the first submission.
            case R.id.tv_right:
                if (inputDialog==null){
                    inputDialog = new InputDialog(mContext);
                }
                inputDialog.setHintVisible();
                // Cancelling closes the whole screen, not just the dialog.
                inputDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        inputDialog.dismiss();
                    }
                });
                inputDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name leaves the dialog open and sends nothing.
                        if (TextUtils.isEmpty(inputDialog.getText())){
                            showToast("请输入名称");
                            return;
                        }
                        lampName = inputDialog.getText();
                        addLampControlBean.setName(lampName);
                        inputDialog.dismiss();
                        showLoading();

                        // Trimmed text from the register package field, with lamp post type fixed
                        // at 3, completes the bean before the first presenter call.
                        addLampControlBean.setRegister_pkg(et_regester_pkg.getText().toString().trim());
                        addLampControlBean.setLamp_post_type(3);
                        addLampControlBean.setLamp_post_number(lamp_post_number);
                        addLampPresenter.addLampControl(addLampControlBean);
                    }
                });
                inputDialog.show();
                break;
            case R.id.rl_zigbee_gateway:
                startActivityForResult(new Intent(mContext,SelectZigBeeGatewayActivity.class),REQUEST_CODE_FOR_SELECT_ZIGBEE_GATEWAY);
                break;
            case R.id.tv_location:
                getLocation();
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK return is ignored for all three request codes, so cancelling the scan or the
        // gateway picker leaves the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String result;
        if (REQUEST_CODE_FOR_SCAN == requestCode){
            // The scanned text is split on "-", and the first part must parse as an integer or
            // parseInt throws NumberFormatException. For example, "24-ABC-123" gives type 24,
            // address "ABC" and NB address "123".
            result = data.getStringExtra("result_string");
            if (!TextUtils.isEmpty(result) && result.contains("-")) {
                String[] strInfo = result.split("-");
                addLampControlBean.setLampControlType(Integer.parseInt(strInfo[0]));

                // All optional sections are hidden first, so that a second scan of a different
                // type does not leave the previous type's inputs visible.
                rl_zigbee_gateway_section.setVisibility(View.GONE);
                tv_zigbee_hint.setVisibility(View.GONE);
                rl_zigbee_gateway.setVisibility(View.GONE);
                ll_register_pkg.setVisibility(View.GONE);
                // 根据灯控类型决定显示的输入项及设备地址
                switch (addLampControlBean.getLampControlType()){
                    // These types show the register package input. result is not reassigned here,
                    // so the whole scanned string becomes the address: "13-ABC" stores "13-ABC".
                    case 13:
                    case 16:
                        ll_register_pkg.setVisibility(View.VISIBLE);
                        break;

                    // ZigBee types that also carry an NB address: they need at least three parts,
                    // and the third becomes nbAddr while the second is the address.
                    case 24:
                    case 25:
                    case 30:
                    case 46:
                    case 48:
                        ll_register_pkg.setVisibility(View.GONE);
                        rl_zigbee_gateway_section.setVisibility(View.VISIBLE);
                        tv_zigbee_hint.setVisibility(View.VISIBLE);
                        rl_zigbee_gateway.setVisibility(View.VISIBLE);
                        result = strInfo[1];
                        addLampControlBean.setNbAddr(strInfo[2]);
                        break;

                    // ZigBee types without an NB address: the gateway chooser is shown and the
                    // second part is the address.
                    case 4:
                    case 23:
                        ll_register_pkg.setVisibility(View.GONE);
                        rl_zigbee_gateway_section.setVisibility(View.VISIBLE);
                        tv_zigbee_hint.setVisibility(View.VISIBLE);
                        rl_zigbee_gateway.setVisibility(View.VISIBLE);
                        result = strInfo[1];
                        break;

                    // For these types a third part, when present, wins over the second: "31-A-B"
                    // gives "B", while "31-A" gives "A".
                    case 254:
                    case 237:
                    case 14:
                    case 15:
                    case 26:
                    case 27:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                        result = strInfo[1];
                        if (strInfo.length>2){
                            result = strInfo[2];
                        }
                        break;
                    // Any other type uses the second part, so "7-XYZ-9" gives "XYZ".
                    default:
                        result = strInfo[1];
                        break;
                }
                addLampControlBean.setAddr(result);
                lamp_address.setText(result);
            }else {
                // Shown when the scan is empty or has no "-"; the bean and the address text are
                // left unchanged.
                showToast("扫码得到的数据不符合定义规范" + result);
            }
        }else if (REQUEST_CODE_FOR_GPS == requestCode) {
            getLocation();
        }else if (REQUEST_CODE_FOR_SELECT_ZIGBEE_GATEWAY == requestCode){
            // The picker returns the chosen gateway under the "device" extra; a missing extra
            // leaves the gateway fields as they were.
            DeviceTypeBean.RowsBean device = (DeviceTypeBean.RowsBean) data.getSerializableExtra("device");
            if (device != null) {
                List<Integer> section = new ArrayList<>();

                List<DeviceTypeBean.RowsBean.SectionsBean> sections = device.getSections();
                // Fills the spinner with the gateway's section ids, in the order the gateway lists
                // them.
                for (DeviceTypeBean.RowsBean.SectionsBean sectionsBean:
                        sections) {
                    section.add(sectionsBean.getId());
                }
                final ArrayAdapter<Integer> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, section);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_section.setAdapter(adapter);
                spinner_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a spinner entry stores that section's id in the bean.
                        addLampControlBean.setSection_id(adapter.getItem(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                tv_gateway_addr_value.setText(device.getName());
                addLampControlBean.setSection_id(device.getSections().size());
                // The gateway's uid and register package go into the bean; the register package is
                // replaced again by the text field's value when the name is confirmed.
                addLampControlBean.setGateway_id(device.getUid());
                addLampControlBean.setRegister_pkg(device.getRegister_pkg());
            }
        }
    }

    @Override
    public void addLampSuccess() {
        // The post number is incremented as an integer, so leading zeros are lost: "0001" becomes
        // "2". A post number that is not numeric makes parseInt throw.
        lamp_post_number = ""+(Integer.parseInt(lamp_post_number)+1);
        // Saved so the next visit to this screen starts from the next number.
        SharedPreferencesUtil.saveData(mContext,"lamp_post_number",lamp_post_number);
        hideLoading();
        showToast("添加灯具成功");
        finish();
    }

    /**
     * First step done. The stored coordinates are converted with
     * CoordinateConversion.wgs_gcj_encrypts and written back into latitude and longitude, then the
     * controller uid and zigbee uid returned by the server are attached before the second call,
     * addLamp.
     */
    @Override
    public void addLampControlSuccess(AddLampControlResultBean bean) {
        LantevexLogger.d("原始坐标：lat：" + latitude + "，lon：" + longitude);
        Point mypath1 = CoordinateConversion.wgs_gcj_encrypts(latitude,longitude);
        latitude = mypath1.getLat();
        longitude = mypath1.getLng();
        LantevexLogger.d("转化后坐标：lat：" + latitude + "，lon：" + longitude);

        addLampControlBean.setUid(bean.getUid());
        addLampControlBean.setZigbee_uid(bean.getZigbee_uid());
        addLampControlBean.setLatitude(""+latitude);
        addLampControlBean.setLongitude(""+longitude);
        addLampPresenter.addLamp(addLampControlBean);
    }

    @Override
    public void lampPostNumberHasExist() {
        showToast(R.string.str_lamp_post_number_not_repeat);
        hideLoading();
        if(inputDialog==null){
            inputDialog = new InputDialog(mContext);
        }else {
            inputDialog.dismiss();
        }
        // Clears the lamp name typed earlier so the field starts empty for the post number.
        inputDialog.setText("");
        inputDialog.setEditorHint(R.string.str_input_lamp_post_number);
        inputDialog.setHintVisible();
        inputDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                inputDialog.dismiss();
            }
        });
        inputDialog.setSureListener(this);
        inputDialog.show();
    }

    @Override
    public void readApplicationSuccess(AppEuiBean appEuiBean) {

    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        hideLoading();
    }

    @Override
    public void onGranted() {
        initView();
    }

    @Override
    public void onDenied(List<String> deniedPers) {
        // Only the first denied permission is named in the message, and the screen closes, since
        // it is unusable without them.
        if(deniedPers!=null&&deniedPers.size()>0){
            showToast("未获取到"+deniedPers.get(0)+"权限");
            finish();
        }
    }
}
