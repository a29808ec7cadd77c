/*
 * Lets the user choose devices of one gateway to create a room or edit an existing one, with the
 * room name supplied by InputActivity started for a result. initView swaps the intent's gateway
 * for the model's instance, fills the adapter and preselects the members of a passed room. The add
 * button needs a name first: without one it opens InputActivity with the add request code, and
 * that result goes straight on to creating the room. Edits send only the rename and the member
 * differences, and a confirmed delete sends a delete command and drops the room from the model.
 * Results come back as EventMessages filtered by this class name.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.AddGroupMemberAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Room;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.ButtonUtils;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class AddLocalRoomActivity extends LocalBaseActivity implements View.OnClickListener {
	private ListView lv_device;
	private CheckBox checkbox;
	private TextView tv_add;
	private TextView tv_name_value;
	/**
	 * Two request codes separate a plain rename from choosing a name and then creating the room at
	 * once.
	 */
	private final int REQUESTCODE_FOR_NAME = 100;
	private final int REQUESTCODE_FOR_ADD_NAME = 101;

	private AddGroupMemberAdapter addGroupMemberAdapter;
	private Gateway gateway;
	private Room room;
	private String roomName;
	
	/**
	 * Picks which type extra InputActivity receives; it defaults to true when the intent has no
	 * isweb extra.
	 */
	private boolean isWeb = true; //是否是远程添加
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Messenger.unregister(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Messenger.register(this);
	}
	
	/**
	 * 网络请求结果事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage event){
		// Only events addressed with this class name are handled.
		if(!event.getEventType().equals(AddLocalRoomActivity.class.getName()))
			return;
		tv_add.setEnabled(true);
		switch(event.getMessageType()){
			// Type 13 shows success and closes; type 14 shows failure and stays open so the user
			// can send again; other types are ignored.
			case 13:
			showToast(R.string.str_send_success);
				finish();
				break;
			case 14:
			showToast(R.string.failed_to_send);
				break;
		}
    }
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_room);
		initView();
	}

	private void initView() {
		lv_device = (ListView) findViewById(R.id.lv_device);
		MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
		titleView.setTite(R.string.str_add_room);
		titleView.setBackListener(this);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setText(String.format(getString(R.string.str_add_format),0));
		tv_add.setOnClickListener(this);
		tv_name_value = (TextView) findViewById(R.id.tv_name_value);
		isWeb = getIntent().getBooleanExtra("isweb", true);
		gateway = (Gateway) getIntent().getSerializableExtra("gateway");
		room = (Room) getIntent().getSerializableExtra("device");
		// Only the MAC of the serialized gateway is used; the live model instance replaces it. If
		// the lookup fails the adapter is never set, which is why the click handlers check it for
		// null.
		gateway = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac());
		if (gateway == null) {
			showToast("未获取到网关信息");
			return ;
		}
		List<AbsDevice> deviceUnitList = gateway.getDeviceUnitList();
		addGroupMemberAdapter = new AddGroupMemberAdapter(mContext, deviceUnitList);
		lv_device.setAdapter(addGroupMemberAdapter);
		if (room != null) {
			titleView.setTite(R.string.str_edit_room);
			roomName = room.getName();
			// Each gateway device is matched against the room by id and endpoint id, stopping at
			// the first match.
			for (int j = 0; j < deviceUnitList.size(); j++) {
				boolean isContain = false;
				for (int i = 0; i < room.getDeviceList().size(); i++) {
					if (room.getDeviceList().get(i).getId().equals(deviceUnitList.get(j).getId())
							&& room.getDeviceList().get(i).getEndpointId() == deviceUnitList.get(j).getEndpointId()) {
						isContain = true;
						break;
					}
				}
				if (isContain) {
					addGroupMemberAdapter.itemClicked(j);
				}
			}
			if (addGroupMemberAdapter.isAllSelected()) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
			tv_add.setText(String.format(getString(R.string.str_add_format),addGroupMemberAdapter.getSelectedCount()));
		}
		// In edit mode the existing room name is shown before any edit.
		if(!TextUtils.isEmpty(roomName)) {
			tv_name_value.setText(roomName);
		}
		lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addGroupMemberAdapter.itemClicked(position);
				int count = addGroupMemberAdapter.getSelectedCount();
				boolean selectedAllDevice = addGroupMemberAdapter.isAllSelected();
				checkbox.setChecked(selectedAllDevice);
				tv_add.setText(String.format(getString(R.string.str_add_format),count));
			}
		});
		findViewById(R.id.rl_name_edit).setOnClickListener(this);

		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter is null when the gateway lookup failed during initView.
				if (addGroupMemberAdapter == null) return;
				if (addGroupMemberAdapter.isAllSelected()) {
					addGroupMemberAdapter.selectAll(false);
					checkbox.setChecked(false);
				} else {
					addGroupMemberAdapter.selectAll(true);
					checkbox.setChecked(true);
				}
				int count = addGroupMemberAdapter.getSelectedCount();
				tv_add.setText(String.format(getString(R.string.str_add_format),count));
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_back) {
			finish();
		} else if (viewId == R.id.tv_right) {
			final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
			twoButtonDialog.setContent(R.string.str_delete_room_content);
			twoButtonDialog.setCancleListerner(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					twoButtonDialog.dismiss();
				}
			});
			twoButtonDialog.setSureListerner(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteLocalRoom(room,gateway.getZigbeeMac());
					twoButtonDialog.dismiss();
				}
			});
			twoButtonDialog.show();
		} else if (viewId == R.id.rl_name_edit) {
			inputNameIntent(null);
		} else if (viewId == R.id.tv_add) {
			if (addGroupMemberAdapter == null) return;
			// With no name yet, the user is sent to InputActivity with the add flag, so
			// onActivityResult creates the room once a name comes back.
			if (TextUtils.isEmpty(roomName)) {
				showToast(R.string.str_name_null_hint);
				inputNameIntent("add");
				return ;
			}
			if (ButtonUtils.isFastDoubleClick(mContext, R.id.tv_add)) return;
			if (room != null) {// 编辑房间
				// An unchanged name is sent as null, which updateLocalRoom reads as no rename; a
				// new name is first checked against every room on the gateway.
				if (roomName.equals(room.getName())) {
					updateLocalRoom(null, room.getId(), getLoaclNewAddMembers(),
							getLocalDeleteMembers(), gateway);
				} else {
					List<Room> roomListSrc = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getRoomList();
					// The loop variable hides the room field only inside the loop; room.getId()
					// below refers to the room being edited.
					for (Room room : roomListSrc) {
						if (roomName.equals(room.getName())) {
							showToast(R.string.str_name_has_exist);
							return ;
						}
					}
					updateLocalRoom(roomName, room.getId(), getLoaclNewAddMembers(), getLocalDeleteMembers(), gateway);
				}
			} else {// 创建房间
				addLocalRoom(addGroupMemberAdapter.getSelections(), roomName,gateway);
			}
		}
	}

	public void addLocalRoom(List<AbsDevice> devices, String roomName, Gateway gateway) {
		// Creating a room needs at least one selected device.
		if (devices.size() == 0) {
			showToast(R.string.str_please_select_devices);
			return ;
		}
		try {
			showLoading();
			Messenger.sendRemoteMessage(CommandProducer.createRoom(devices, roomName), gateway.getZigbeeMac());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateLocalRoom(String roomName, int id, List<AbsDevice> newList, List<AbsDevice> deleteList, Gateway gateway) {
		// Nothing is sent when there is no rename and no member changes.
		if (TextUtils.isEmpty(roomName)&&newList.size()==0&&deleteList.size()==0) {
			showToast(R.string.str_room_info_not_update);
			return ;
		}
		showLoading();
		try {
			Messenger.sendRemoteMessage(CommandProducer.updateRoom(roomName, id, newList, deleteList), gateway.getZigbeeMac());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void deleteLocalRoom(Room room, String zigbeeMac) {
		try {
			// The room leaves the local model right after the command is sent, without waiting for
			// a result event; if building the command throws, that removal is skipped.
			Messenger.sendRemoteMessage(CommandProducer.deleteRoom(room.getId()), zigbeeMac);
			GatewayListModel.getInstance().getByZigBeeMac(zigbeeMac).removeRoom(room);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled InputActivity leaves the name unchanged.
		if (resultCode != RESULT_OK) return;
		if (REQUESTCODE_FOR_NAME==requestCode) {
			roomName = data.getStringExtra("data");
			tv_name_value.setText(roomName);
		}else if (REQUESTCODE_FOR_ADD_NAME==requestCode) {
			roomName = data.getStringExtra("data");
			tv_name_value.setText(roomName);
			// The add request was made because the name was missing, so creation continues here
			// with the current selections.
			addLocalRoom(addGroupMemberAdapter.getSelections(), roomName, gateway);
		}
	}

	/**
	 * Passes the current name for prefilling, and the gateway only for the local type; the add
	 * flag picks the request code that decides whether the room is created after the name returns.
	 */
	private void inputNameIntent(String add) {
		Intent intent = new Intent(mContext, InputActivity.class);
		if (!TextUtils.isEmpty(roomName)) {
			intent.putExtra("name", roomName);
		}
		if (isWeb) {
			intent.putExtra("type", "webAddRoom");
		} else {
			intent.putExtra("type", "localAddRoom");
			intent.putExtra("gateway", gateway);
		}
		if ("add".equals(add)) {
			startActivityForResult(intent, REQUESTCODE_FOR_ADD_NAME);
		} else {
			startActivityForResult(intent, REQUESTCODE_FOR_NAME);
		}
	}

	/**计算将要添加的Member
	 */
	private List<AbsDevice> getLoaclNewAddMembers() {
		// Selected devices not already in the room, matched by id and endpoint; for room {A/1,
		// B/1} and selections {B/1, C/1} this returns {C/1}.
		List<AbsDevice> memberAdd = new ArrayList<>();
		for (AbsDevice device : addGroupMemberAdapter.getSelections()) {
			boolean isExist = false;
			for (AbsDevice unitDevice : room.getDeviceList()) {
				if (device.getId().equals(unitDevice.getId()) && device.getEndpointId() == unitDevice.getEndpointId()) {
					isExist = true;
				}
			}
			if (!isExist) {
				memberAdd.add(device);
			}
		}
		return memberAdd;
	}
	
	/**计算将要删除的Member
	 */
	private List<AbsDevice> getLocalDeleteMembers() {
		// Room members that are no longer selected; with the same example it returns {A/1}. It
		// reads room, so it is only called in edit mode.
		List<AbsDevice> memberDelete = new ArrayList<>();
		for (AbsDevice absDevice : room.getDeviceList()) {
			boolean isExist = false;
			for (AbsDevice device : addGroupMemberAdapter.getSelections()) {
				if (absDevice.getId().equals(device.getId()) && absDevice.getEndpointId() == device.getEndpointId()) {
					isExist = true;
				}
			}
			if (!isExist) {
				memberDelete.add(absDevice);
			}
		}
		return memberDelete;
	}
	
}
