/*
 * Builds a time-limited permission entry for the voice device passed in as "device". The user
 * picks a start and end time and either one device or one scene, and confirming sends a VoiceLimit
 * through VoiceLimit.addVoiceLimit to the gateway's Zigbee MAC. Device and scene come back from
 * LocalDeviceListActivity and LocalSenceListActivity via onActivityResult, and picking one clears
 * the other. A loading view stays up until an EventMessage of type 100 for this class arrives on
 * the main thread. The activity is registered with Messenger only between onStart and onStop, so
 * it can receive that reply only while started.
 */
package com.lantevex.local;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.RequiresApi;

import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.VoiceLimit;
import com.lantevex.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddVoiceLimitActivity extends LocalBaseActivity implements View.OnClickListener {
	private TextView tv_right, tv_title;
	private ImageView iv_back, iv_right;
	private FrameLayout fl_right;
	protected Intent intent;
	/**
	 * Request codes for the device and scene pickers, matched again in onActivityResult.
	 */
	public final static int ADD_VOICE_DEVICE_RESULT = 0x61;
	public final static int ADD_VOICE_SCENC_RESULT = 0x62;
	public final static int ADD_VOICEID_RESULT = 0x64;
	AlertDialog dialog;
	Calendar cal;
	TextView tv_starttime, tv_endtime;
	/**
	 * Picked local times. Both start at 00:00, so confirming without choosing an end time fails
	 * the start-before-end check.
	 */
	int starthour = 00, startminute = 00;
	String starttime = "00:00";
	int endhour = 00, endminute = 00;
	String endtime = "00:00";
	TextView tvdevice, tvscene;
	/**
	 * An empty string means nothing is chosen; the confirm handler uses these to require exactly
	 * one of device or scene.
	 */
	String deviceid = "", devicename = "", sceneid = "";
	/**
	 * Endpoint of the chosen device, shown next to its name and sent as ep.
	 */
	int endpint;
	private Gateway gateway;
	private Device device;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_voice_limit);
		initview();
	}

	private void initview() {
		// Without a "device" extra the method returns before any view is bound, so no click
		// listeners are set.
		device = (Device) getIntent().getSerializableExtra("device");
		if (device == null) {
			return;
		}
		gateway = (Gateway) getIntent().getSerializableExtra(
				"gateway");
		tv_starttime = (TextView) findViewById(R.id.tv_start_time);
		tv_endtime = (TextView) findViewById(R.id.tv_end_time);
		findViewById(R.id.rl_start_timer).setOnClickListener(this);
		findViewById(R.id.rl_end_timer).setOnClickListener(this);
		findViewById(R.id.lin_able_device).setOnClickListener(this);
		findViewById(R.id.lin_able_scene).setOnClickListener(this);
		// One dialog serves both time pickers; its content view is replaced each time it is shown.
		dialog = new AlertDialog.Builder(this).create();
		tvscene = (TextView) findViewById(R.id.tv_able_scene);
		tvdevice = (TextView) findViewById(R.id.tv_able_device);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		fl_right = (FrameLayout) findViewById(R.id.fl_right);
		fl_right.setVisibility(View.VISIBLE);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setVisibility(View.GONE);
		iv_back.setOnClickListener(this);
		tv_title.setText("添加权限");
		tv_title.getPaint().setFakeBoldText(true);
		tv_right.setText("完成");
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Messenger.register(this);// 注册消息接收者。
	}

	@Override
	protected void onStop() {
		super.onStop();
		Messenger.unregister(this);// 取消注册消息接收者。
	}

	@Override
	@SuppressLint("RestrictedApi")
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onClick(View v) {
		if (v.getId() == R.id.rl_start_timer) {
			dialog.show();
			dialog.getWindow().setContentView(R.layout.time_dialog);
			TimePicker tp = (TimePicker) dialog.getWindow().findViewById(
					R.id.time_picker);
			tp.setIs24HourView(true);
			// The picker opens at the current time and the start fields change only on confirm.
			// The change listener only fires when the user moves the picker.
			cal = Calendar.getInstance();
			final int[] picked = {cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)};
			((TimePicker) dialog.getWindow().findViewById(R.id.time_picker))
					.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

						@Override
						public void onTimeChanged(TimePicker view,
								int hourOfDay, int minute) {
							picked[0] = hourOfDay;
							picked[1] = minute;
						}

					});
			dialog.getWindow().findViewById(R.id.time_sure)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							starthour = picked[0];
							startminute = picked[1];
							starttime = getTime(starthour, startminute);
							tv_starttime.setText(starttime);
							dialog.dismiss();
						}
					});

		} else if (v.getId() == R.id.rl_end_timer) {
			// End-time picker, with the same flow as the start one but writing endhour and
			// endminute.
			dialog.show();
			dialog.getWindow().setContentView(R.layout.time_dialog);
			TimePicker tp = (TimePicker) dialog.getWindow().findViewById(
					R.id.time_picker);
			tp.setIs24HourView(true);
			cal = Calendar.getInstance();
			final int[] picked = {cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)};
			((TimePicker) dialog.getWindow().findViewById(R.id.time_picker))
					.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

						@Override
						public void onTimeChanged(TimePicker view,
								int hourOfDay, int minute) {
							picked[0] = hourOfDay;
							picked[1] = minute;
						}

					});
			dialog.getWindow().findViewById(R.id.time_sure)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							endhour = picked[0];
							endminute = picked[1];
							endtime = getTime(endhour, endminute);
							tv_endtime.setText(endtime);
							dialog.dismiss();
						}
					});
		}else if(v.getId() == R.id.lin_able_device){
			intent = new Intent(mContext, LocalDeviceListActivity.class);
			intent.putExtra("gateway",gateway);
			startActivityForResult(intent, ADD_VOICE_DEVICE_RESULT);
		}else if(v.getId() == R.id.lin_able_scene){
			intent = new Intent(mContext, LocalSenceListActivity.class);
			intent.putExtra("gateway",gateway);
			startActivityForResult(intent, ADD_VOICE_SCENC_RESULT);
		}else if(v.getId() == R.id.tv_right){
			// The outer test requires at least one of scene or device and the inner test rejects
			// both; only that case builds and sends the request.
			if (!sceneid.equals("") || !deviceid.equals("")){
				if (sceneid.equals("") || deviceid.equals("")) {
					String startytime = "";
					String endytime = "";
					if (starttime != null && endtime != null) {
						// Times are compared in local hours before the shift, and the start must
						// be strictly earlier, so 09:30–09:30 or 10:00–09:00 is rejected.
						if (starthour > endhour) {
							ToastUtil.showShortMessage(mContext,
									"请选择正确时间,开始时间小于结束时间");
							return;
						} else if (starthour == endhour && startminute >= endminute) {
							ToastUtil.showShortMessage(mContext,
									"请选择正确时间,开始时间小于结束时间");
							return;
						}
						// Shift local hours (UTC+8) back by 8 hours
						int utcstarthour;
						// Hours below 8 wrap to the previous day via checkTime, e.g. 07:30 becomes
						// 23:30 and is sent as "#-#-#-23-30-0-#". Minutes are not zero-padded, so
						// 09:05 gives "#-#-#-1-5-0-#".
						if (starthour < 8) {
							utcstarthour = checkTime(starthour);
						} else {
							utcstarthour = starthour - 8;
						}
						String utcstart = Integer.toString(utcstarthour) +":"+ Integer.toString(startminute);
						int utcendhour;
						if (endhour < 8) {
							utcendhour = checkTime(endhour);
						} else {
							utcendhour = endhour - 8;
						}
						String utcend = Integer.toString(utcendhour)+":" + Integer.toString(endminute);
						startytime = "#-#-#-"+ utcstart.replace(":", "-") + "-0-#";
						endytime = "#-#-#-" + utcend.replace(":", "-") + "-0-#";

					}
					VoiceLimit vl = new VoiceLimit();
					// A scene gives type 2 with the scene name, and a device gives type 1 with
					// name, id and endpoint. Both carry the voice device's id and the two time
					// strings.
					if (!sceneid.equals("")){
						vl.setType(2);
						vl.setVoiceId(device.getId());
						vl.setSceneid(sceneid);
						vl.setEndTime(endytime);
						vl.setStartTime(startytime);
					}else {
						if (!deviceid.equals("") && !devicename.equals("")) {
							vl.setType(1);
							vl.setDn(devicename);
							vl.setVoiceId(device.getId());
							vl.setEndTime(endytime);
							vl.setStartTime(startytime);
							vl.setDeviceid(deviceid);
							vl.setEp(endpint);
						}
					}
					// The reply arrives later through onEventMainThread. The loading view is made
					// non-cancelable, and its cancel button only dismisses it.
					VoiceLimit.addVoiceLimit(vl, gateway.getZigbeeMac());
					loadingView.setCanceledOnTouchOutside(false);
					loadingView.setCancelable(false);
					loadingView.setContent("请稍候");
					loadingView.addNegativeButton(R.string.str_cancle,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (loadingView != null
											&& loadingView.isShowing()) {
										loadingView.dismiss();
									}
								}
							});
					showLoading();
				}else{
					ToastUtil.showShortMessage(mContext,"场景或设备只可选择一个,请重新选择");
				}
			}else{
				ToastUtil.showShortMessage(mContext,"请选择场景或设备");
			}
		}else if(v.getId() == R.id.iv_back){
			finish();
		}
	}

	/**
	 * Formats as HH:mm with zero padding, e.g. (7, 5) gives "07:05"; used for display and for the
	 * starttime/endtime fields.
	 */
	private String getTime(int hour, int minute) {
		String timeString;
		if (hour < 10) {
			if (minute < 10) {
				timeString = "0" + hour + ":" + "0" + minute;
			} else {
				timeString = "0" + hour + ":" + minute;
			}
		} else {
			if (minute < 10) {
				timeString = hour + ":" + "0" + minute;
			} else {
				timeString = hour + ":" + minute;
			}
		}
		return timeString;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage msg) {
		// Only messages addressed to this class name are handled; type 100 carries a JSON object
		// with a "result" field.
		if (msg.getEventType().equals(AddVoiceLimitActivity.class.getName())) {
			switch (msg.getMessageType()) {
				case 100:{
					JSONObject data = (JSONObject) msg.getEventData();

					if(data != null){
						int result = data.optInt("result");
						// A result of 0 closes the loading view and the screen; any other result
						// only shows a failure toast.
						if(result == 0){
							ToastUtil.showShortMessage(mContext, "新增声纹权限成功");
							hideLoading();
							AddVoiceLimitActivity.this.finish();
						}else{
							ToastUtil.showShortMessage(mContext, "新增声纹权限失败");
						}
					}
				}

				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK){
			return;
		}
		if(ADD_VOICE_DEVICE_RESULT == requestCode){

			// Only the first returned device is used. An empty name falls back to its gateway id,
			// and choosing a device clears any selected scene.
			List<AbsDevice> devs = (List<AbsDevice>) data.getSerializableExtra("data");
			if(devs!=null&&devs.size()>0){
				deviceid = devs.get(0).getId();
				if (devs.get(0).getName() != null && !devs.get(0).getName().equals("")) {
					devicename = devs.get(0).getName();
				}else {
					devicename = devs.get(0).getGatewayId();
				}
				endpint = devs.get(0).getEndpointId();
				tvdevice.setText(devicename+"(端口:"+endpint+")");
                if (!sceneid.equals("")) {
                    sceneid = "";
                    tvscene.setText("");
                }
			}

		}else if(ADD_VOICE_SCENC_RESULT == requestCode){

			List<Strategy> devs = (List<Strategy>) data.getSerializableExtra("data");
			if(devs!=null&&devs.size()>0){
				// The scene's name is stored as sceneid. Choosing a scene clears a device chosen
				// earlier, tested through devicename.
				sceneid = devs.get(0).getName();
				tvscene.setText(sceneid);
				if (!devicename.equals("")) {
					devicename = "";
					deviceid = "";
					tvdevice.setText("");
				}
			}
		}
	}
	/**
	 * Maps a local hour 1–7 to the previous day's hour after subtracting 8, i.e. hour + 16 (7 →
	 * 23, 1 → 17); every other input, including 0, gives 16.
	 */
	private int checkTime(int time){
    	int newtime = 00;
		if (time == 7) {
			newtime = 23;
		}else if (time == 6){
			newtime = 22;
		}else if (time == 5){
			newtime = 21;
		}else if (time == 4){
			newtime = 20;
		}else if (time == 3){
			newtime = 19;
		}else if (time == 2){
			newtime = 18;
		}else if (time == 1){
			newtime = 17;
		}else {
			newtime = 16;
		}
		return newtime;
	}
}
