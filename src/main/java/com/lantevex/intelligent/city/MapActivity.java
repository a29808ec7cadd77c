/*
 * Shows street lamps and gateways as markers on a Baidu map and lets the user inspect and control
 * lamps from a marker's popup. Device lists arrive through presenter callbacks or search-screen
 * results, and all of them pass through the two loadOverlay methods. These tag each marker with a
 * type (1 for a lamp, 2 for a gateway) and its row bean. A marker click builds an info window; for
 * lamps it stores the row in info and routes open, close and brightness commands through
 * controlLamp, whose recorded command lampControlSuccess reads back to redraw the text. Location
 * fixes and orientation readings share the current latitude, longitude, accuracy and direction
 * fields to draw the user's own position.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GatewayBean;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.GatewayPresenterImpl;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.intelligent.presenter.LampControlPresenterImpl;
import com.lantevex.intelligent.utils.CoordinateConversion;

import java.util.List;

/**
 * Acts as the click listener for its own views and the type popup, as the view callback for three
 * presenters, and as the orientation sensor listener, which is registered in onResume and
 * unregistered in onStop.
 */
public class MapActivity extends SzBaseActivity implements View.OnClickListener,DeviceOperationContract.LampControlView, GetLamsPresenter.GetLampsView,
GatewayPresenterImpl.GatewayView, SensorEventListener {
        private MapView mMapView;
        private BaiduMap mBaiduMap;


    private TextView tv_search,tv_typeName;
    private LinearLayout ll_type;
    private GetLamsPresenter getLampPresenter;
    private GatewayPresenterImpl gatewayPresenter;
    private RelativeLayout rl_title;
    private PopupWindow popupWindow;
    /**
     * Request codes used in onClick to start a search screen, and matched again in
     * onActivityResult to decide which loadOverlay to call with the returned bean.
     */
    private final int REQUEST_CODE_FOR_SEARCH_LAMP = 0;
    private final int REQUEST_CODE_FOR_SEARCH_GATEWAY = 1;
    private OverlayOptions overlayOptions;
    private LatLng latlng;
    /**
     * Ends each load holding the last marker added, which the map then centres on; it is null when
     * no row had usable coordinates.
     */
    private Marker marker;
    private TextView tv_device_info;
    private InfoWindow mInfoWindow;
    private LampControlPresenterImpl controlPresenter;
    /**
     * Row of the lamp whose marker was clicked last; only lamp markers set it, and controlLamp and
     * lampControlSuccess both read it.
     */
    private LampsBean.RowsBean info;


    // 定位相关
    private LocationClient mLocClient;
    /**
     * Receives location fixes from mLocClient; it is registered in initView before the client
     * starts.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private MyLocationData locData;
    /**
     * Last fix's latitude, longitude and radius are kept here so that onSensorChanged can rebuild
     * the location data with a new direction without waiting for the next fix.
     */
    private float mCurrentAccracy;
    private float direction;
    private Double lastX = 0.0;


    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private int accuracyCircleFillColor = 0xAA5894FC;
    private int accuracyCircleStrokeColor = 0xAA015A8B;
    private SensorManager mSensorManager;

    @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_city);
            // The presenters are created before initView, because initView posts a lamp request
            // through getLampPresenter and sets click handlers that call the other two.
            getLampPresenter = new GetLamsPresenter(this);
            gatewayPresenter = new GatewayPresenterImpl(this);
            controlPresenter = new LampControlPresenterImpl(this);
            initView();
        }

        private void initView() {
            tv_search = findViewById(R.id.tv_search);
            tv_search.setOnClickListener(this);
            tv_typeName = findViewById(R.id.tv_typeName);
            ll_type = findViewById(R.id.ll_type);
            rl_title = findViewById(R.id.rl_title);
            ll_type.setOnClickListener(this);
            findViewById(R.id.iv_back).setOnClickListener(this);

            mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            mMapView = findViewById(R.id.bmapView);
            mBaiduMap = mMapView.getMap();
            //开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            // 定位初始化
            mLocClient = new LocationClient(this);
            // Fixes are requested every 1000 ms with GPS enabled, so onReceiveLocation keeps
            // running for as long as the client is started.
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);

            // 定位图层的图标与精度圈颜色
            mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_geo);
            // The location layer uses icon_geo and the two accuracy colours; mCurrentMarker must
            // already be set at this point, as it is on the line above.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker,
                    accuracyCircleFillColor, accuracyCircleStrokeColor);
            mBaiduMap.setMyLocationConfiguration(config);



            mLocClient.start();
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Tapping empty map closes any open marker popup.
                    mBaiduMap.hideInfoWindow();
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    return false;
                }
            });

            // marker点击事件
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    String deviceStatus;
                    // A fresh popup view is inflated on every marker click, and tv_device_info is
                    // repointed to it, so later lampControlSuccess calls update only the most
                    // recently opened popup.
                    final View view = View.inflate(getApplicationContext(), R.layout.map_popview, null);
                    tv_device_info = view.findViewById(R.id.tv_device_info);
                    TextView tv_enter_info = view.findViewById(R.id.tv_enter_info);
                    tv_enter_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The type is read again when the entry is tapped, and it selects the
                            // same branch as below: 2 opens LoopControlActivity with the gateway
                            // row, and anything else opens LampControlActivity with only the lamp
                            // address.
                            int type = marker.getExtraInfo().getInt("type");
                            if ( type== 2) {
                                GatewayBean.RowsBean rowsBean = (GatewayBean.RowsBean) marker.getExtraInfo().getSerializable("info");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("rowsBean",rowsBean);
                                startMyActivity(LoopControlActivity.class, bundle);
                            } else {
                                LampsBean.RowsBean rowsBean = (LampsBean.RowsBean) marker.getExtraInfo().getSerializable("info");
                                Bundle bundle = new Bundle();
                                bundle.putString("addr", rowsBean.getAddr());
                                startMyActivity(LampControlActivity.class, bundle);
                            }
                        }
                    });
                    int type = marker.getExtraInfo().getInt("type");

                    LatLng position = marker.getPosition();
                    if (type == 2) {
                        GatewayBean.RowsBean rowsBean = (GatewayBean.RowsBean) marker.getExtraInfo().getSerializable("info");
                        // Online 0 shows the offline text; any other value shows online.
                        deviceStatus = rowsBean.getOnline() == 0 ? "离线" : "在线";
                        tv_device_info.setText(String.format(getResources().getString(R.string.str_map_marker_gateway_info), rowsBean.getName(), rowsBean.getAddr(), deviceStatus));
                    } else {
                        final TextView tv_bri_value = view.findViewById(R.id.tv_bri_value);
                        // The brightness label always starts at 0% and the bar at its default
                        // position, whatever the lamp's stored brightness; only a user drag
                        // changes the label.
                        tv_bri_value.setText(String.format(getResources().getString(R.string.str_bri), "0%"));
                        tv_bri_value.setVisibility(View.VISIBLE);

                        AppCompatSeekBar seekBar = view.findViewById(R.id.seekbar_bri);
                        seekBar.setVisibility(View.VISIBLE);
                        info = (LampsBean.RowsBean) marker.getExtraInfo().getSerializable("info");

                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            // Remembers whether the latest progress change came from a touch, so
                            // that programmatic changes never send a brightness command when
                            // tracking stops.
                            boolean isFromUser = false;

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                isFromUser = fromUser;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                if (isFromUser) {
                                    tv_bri_value.setText(String.format(getResources().getString(R.string.str_bri), seekBar.getProgress() + "%"));
                                    // Brightness is sent once per drag, on release, as command
                                    // type 0 with the bar's progress value; for example, releasing
                                    // at 35 sends controlLamp(0, 35, 0) and shows 35%.
                                    controlLamp(0, seekBar.getProgress(), 0);
                                }
                            }
                        });

                        TextView tv_open_lamp = view.findViewById(R.id.tv_open_lamp);
                        tv_open_lamp.setVisibility(View.VISIBLE);
                        tv_open_lamp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The open and close buttons differ only in the third argument: 1
                                // here and 0 on the close button.
                                controlLamp(1,0, 1);
                            }
                        });

                        TextView tv_close_lamp = view.findViewById(R.id.tv_close_lamp);
                        tv_close_lamp.setVisibility(View.VISIBLE);
                        tv_close_lamp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controlLamp(1,0, 0);
                            }
                        });
                        deviceStatus = info.getOnline() == 0 ? "离线" : "在线";
                        String status = "";
                        if (info.getOn() == 0) {
                            // isOpen is seeded from the clicked lamp's on flag, because a later
                            // brightness-only success keeps this value rather than changing it.
                            isOpen = false;
                            status = "已关闭";
                        } else {
                            isOpen = true;
                            status = "已打开";
                        }
                        // The format string receives ten values in this order (name, address,
                        // online text, switch text, brightness, power, temperature, voltage,
                        // current, refresh time), and lampControlSuccess repeats the same order.
                        tv_device_info.setText(String.format(getResources().getString(R.string.str_map_marker_lamp_info), info.getName(), info.getAddr(), deviceStatus, status, info.getBri() + "", info.getActive_power(), info.getTemperature(), info.getVoltage(), info.getCurrent(), info.getRefresh_time()));
                    }


                    // 将marker所在的经纬度的信息转化成屏幕上的坐标
                    Point p = mBaiduMap.getProjection().toScreenLocation(position);
                    // The marker's point is moved 40 pixels up on screen and converted back to map
                    // coordinates, so the popup anchors above the icon; for example, a marker
                    // drawn at (500, 800) anchors at (500, 760), and the InfoWindow's -100 offset
                    // shifts it further.
                    p.y -= 40;
                    LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);

                    mInfoWindow = new InfoWindow(view, ll, -100);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    // Returning true marks the click as handled by this listener.
                    return true;
                }
            });
            // Queues the first lamp load on this thread's message queue, so it runs after initView
            // and onCreate have returned and the map is set up.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getLampPresenter.getLampsNoLimit(10000, "");
                }
            });
        }

    /**
     * 方向传感器更新信息
     * @param sensorEvent
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Only a change of more than one degree from the previous reading redraws the location
        // icon; lastX is overwritten on every event, so the compare is with the last reading, not
        // the last drawn one (10.0, 10.6, 11.5 never redraw).
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            // Reuses the latitude, longitude and accuracy of the last fix, so before the first fix
            // the icon is built at 0.0, 0.0.
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy).direction(mCurrentDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(mCurrentLat).longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void getLampsSuccess(LampsBean lampsBean) {
            loadOverlay(lampsBean);
    }

    @Override
    public void getGatewaySuccess(List<GatewayBean.RowsBean> rows, int total) {
        loadOverlay(rows);
    }

    /**
     * The first argument is 0 for brightness changes and 1 for switching. switchPWR is 1 for open
     * and 0 for close.
     */
    private void controlLamp(int type, int bri, int switchPWR){
        // An offline lamp gets a toast and no command, and lastType and lastSwitchPWR are only
        // updated for commands that are actually sent.
        if (info.getOnline() == 0) {
            showToast(R.string.str_offline);
            return;
        }
        // Records the command so lampControlSuccess can tell a switch from a brightness change;
        // for example, the close button sets type 1 and switchPWR 0, and success then shows the
        // closed status.
        lastType = type;
        lastSwitchPWR = switchPWR;
        controlPresenter.lampControl(info, type, bri, switchPWR);
    }

    private boolean isOpen;
    private int lastType;
    private int lastSwitchPWR;
    /**
     * Sets the displayed switch state from the last switch command and rewrites the whole info
     * text from the stored info fields.
     */
    @Override
    public void lampControlSuccess() {
        String status;
        String deviceStatus;
        // A brightness success (type 0) leaves isOpen as it was, so the status shows what the
        // marker click or the last switch set.
        if (lastType == 1) {
            isOpen = lastSwitchPWR == 1;
        }
        if (!isOpen) {
            deviceStatus = info.getOnline() == 0 ? "离线" : "在线";
            status = "已关闭";
            // Brightness and the readings come from the stored row, which this success path does
            // not change, so the text does not show the new slider value.
            tv_device_info.setText(String.format(getResources().getString(R.string.str_map_marker_lamp_info), info.getName(), info.getAddr(), deviceStatus, status, info.getBri() + "", info.getActive_power(), info.getTemperature(), info.getVoltage(), info.getCurrent(), info.getRefresh_time()));
        } else {
            deviceStatus = info.getOnline() == 0 ? "离线" : "在线";
            status = "已打开";
            tv_device_info.setText(String.format(getResources().getString(R.string.str_map_marker_lamp_info), info.getName(), info.getAddr(), deviceStatus, status, info.getBri() + "", info.getActive_power(), info.getTemperature(), info.getVoltage(), info.getCurrent(), info.getRefresh_time()));
        }
    }

    private void loadOverlay(LampsBean marketBoardBean) {
            if (mBaiduMap != null) {
                // Clearing removes every marker from the previous load, lamp or gateway, so the
                // map shows only one device kind at a time.
                mBaiduMap.clear();
            }
            marker = null;
            List<LampsBean.RowsBean> rows = marketBoardBean.getRows();

            if (rows == null) {
                return;
            }
            for (int i = 0; i < rows.size(); i++) {
                try {
                    // Rows missing either coordinate are skipped, and a coordinate that fails
                    // Double.valueOf throws inside the try, so that row is logged and skipped
                    // while the loop goes on.
                    if (TextUtils.isEmpty(rows.get(i).getLatitude())
                            || TextUtils.isEmpty(rows.get(i).getLongitude())) {
                        continue;
                    }
                    // Parsed latitude and longitude go through
                    // CoordinateConversion.google_bd_encrypt, and the marker is placed at the
                    // returned point, not the raw value.
                    com.lantevex.intelligent.utils.Point point = CoordinateConversion.google_bd_encrypt(Double.valueOf(rows.get(i).getLatitude()), Double.valueOf(rows.get(i).getLongitude()));
                    latlng = new LatLng(point.getLat(), point.getLng());

                    // Online 0 uses the off icon and 1 the on icon; both are drawn at ZINDEX.
                    if (rows.get(i).getOnline() == 0) {
                        overlayOptions = new MarkerOptions().position(latlng)
                                .icon(markerOffDrawable).zIndex(ZINDEX);
                    } else if (rows.get(i).getOnline() == 1) {
                        overlayOptions = new MarkerOptions().position(latlng).icon(markerOnDrawable).zIndex(ZINDEX);
                    }
                    marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", rows.get(i));
                    // Type 1 tags the marker as a lamp for onMarkerClick; the serialized row lets
                    // the click rebuild the info text without a new request.
                    bundle.putInt("type", 1);
                    marker.setExtraInfo(bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // After a load the camera moves to the last marker added and zooms to 17; if nothing
            // was placed, the camera stays where it is.
            if (marker != null) {
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(marker.getPosition());
                mBaiduMap.setMapStatus(u);
                u = MapStatusUpdateFactory.zoomTo(17f);
                mBaiduMap.setMapStatus(u);
                mMapView.refreshDrawableState();
            }
    }

    private void loadOverlay(List<GatewayBean.RowsBean> rows) {
        // The gateway version of the lamp load: it reads the LatitudeMap and LongitudeMap fields
        // instead, and tags markers with type 2 so clicks take the gateway branch.
        marker = null;
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            try {
                if (TextUtils.isEmpty(rows.get(i).getLatitudeMap())
                        || TextUtils.isEmpty(rows.get(i).getLongitudeMap())) {
                    continue;
                }
                com.lantevex.intelligent.utils.Point point = CoordinateConversion.google_bd_encrypt(Double.valueOf(rows.get(i).getLatitudeMap()), Double.valueOf(rows.get(i).getLongitudeMap()));
                latlng = new LatLng(point.getLat(), point.getLng());

                if (rows.get(i).getOnline() == 0) {
                    overlayOptions = new MarkerOptions().position(latlng)
                            .icon(markerOffDrawable).zIndex(ZINDEX);
                } else if (rows.get(i).getOnline() == 1) {
                    overlayOptions = new MarkerOptions().position(latlng).icon(markerOnDrawable).zIndex(ZINDEX);
                }
                marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", rows.get(i));
                bundle.putInt("type", 2);
                marker.setExtraInfo(bundle);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (marker != null) {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(marker.getPosition());
            mBaiduMap.setMapStatus(u);
            u = MapStatusUpdateFactory.zoomTo(17f);
            mBaiduMap.setMapStatus(u);
            mMapView.refreshDrawableState();
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Stores the fix for onSensorChanged, and draws it with the direction from the latest
            // sensor reading.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, animating to the user at zoom 17; later fixes
            // update the icon only, so they do not undo the centring done by loadOverlay.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        // Orientation updates stop whenever the activity is no longer visible, and onResume
        // registers them again.
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // The orientation sensor is registered on every resume at UI rate, feeding
        // onSensorChanged.
        super.onResume();
        //为系统的方向传感器注册监听器
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }


    BitmapDescriptor mCurrentMarker;
    /**
     * Cleared by the first location fix, so the camera follows the user only once per activity
     * instance.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Marker icons for online (on) and offline (off) devices, created with the activity and shared
     * by both loadOverlay methods.
     */
    BitmapDescriptor markerOnDrawable = BitmapDescriptorFactory.fromResource(R.drawable.marker_lamp_on);
    BitmapDescriptor markerOffDrawable = BitmapDescriptorFactory.fromResource(R.drawable.marker_lamp_off);

    private Handler mHandler = new Handler();
    @Override
        protected void onPause() {
            super.onPause();
            //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
            mMapView.onPause();
        }

        private void showPopWindow() {
            // A new popup is built on each tap of the type selector; its two entries call back
            // into onClick with the layout's own ids, relabelled as gateway and lamp.
            popupWindow = new PopupWindow(mContext);
            int popViewWidth = rl_title.getWidth() / 4;

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popupwindow_for_home_edit, null);
            TextView tv_gateway = view.findViewById(R.id.tv_add_device);
            TextView tv_lamp = view.findViewById(R.id.tv_add_group);
            TextView tv_scene = view.findViewById(R.id.tv_add_auto);
            // The third entry of the shared layout is hidden, since only two device kinds exist
            // here.
            tv_scene.setVisibility(View.GONE);
            tv_gateway.setOnClickListener(this);
            tv_lamp.setOnClickListener(this);
            tv_gateway.setText(R.string.str_gateway);
            tv_lamp.setText(R.string.str_lamp);

            popupWindow.setContentView(view);

            // A colour of 0 gives a fully transparent background.
            ColorDrawable color = new ColorDrawable(0);
            //设置PopupWindow弹出窗体的背景
            popupWindow.setBackgroundDrawable(color);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            int xoff = popViewWidth / 4;
            // Drops the popup, full width, below the type selector.
            popupWindow.showAsDropDown(ll_type);
        }

        /**
         * Shows the devices returned by the search screens on the map.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // A cancelled search leaves the current markers untouched.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH_LAMP:
                    LampsBean lampsBean = (LampsBean) data.getSerializableExtra("data");
                    loadOverlay(lampsBean);
                    break;
                case REQUEST_CODE_FOR_SEARCH_GATEWAY:
                    GatewayBean gatewayBean = (GatewayBean) data.getSerializableExtra("data");
                    // The gateway search returns a whole bean, so only its rows are passed on; the
                    // lamp search passes the bean itself.
                    loadOverlay(gatewayBean.getRows());
                    break;
            }
        }

        @Override

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_type:
                    showPopWindow();
                    break;
                // The lamp entry relabels the selector, reloads all lamps through the presenter
                // and closes the popup; the gateway entry below does the same for gateways.
                case R.id.tv_add_group:
                    tv_typeName.setText(R.string.str_lamp);
                    getLampPresenter.getLampsNoLimit(10000, "");
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;

                case R.id.tv_add_device:
                    tv_typeName.setText(R.string.str_gateway);
                    gatewayPresenter.getGateway(10000, "");
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case R.id.tv_search:
                    // The search screen is chosen by comparing the selector's label with the
                    // gateway string, so it follows the last choice made in the popup; any other
                    // label opens the lamp search.
                    if (getString(R.string.str_gateway).equals(tv_typeName.getText().toString().trim())) {
                        Intent intent = new Intent(mContext, SearchGatewayActivity.class);
                        intent.putExtra("type", "map");
                        startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH_GATEWAY);
                    } else {
                        Intent intent = new Intent(mContext, SearchLampActivity.class);
                        intent.putExtra("type", "map");
                        startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH_LAMP);
                    }
                    break;
                default:

            }
        }
    /**
     * Stacking order given to every device marker.
     */
    private final int ZINDEX = 9;
    }
