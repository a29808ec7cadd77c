/*
 * Lets the user create or edit a room and choose which gateway devices belong to it, either
 * through the cloud presenters (isWeb) or against a locally held gateway. onCreate builds the four
 * presenters, then initView reads the "isweb", "device" and "gateway" extras to pick create,
 * cloud-edit or local-edit mode and fills the device list. In cloud-edit mode the list appears
 * only after getGatewaysSuccess returns and pre-selects the room's current members. List taps and
 * the select-all checkbox change the adapter's selection and the count shown on tv_add; tv_add
 * then sends an add or update, and a confirm dialog sends a delete. Results arrive through
 * presenter callbacks or Messenger events, which refresh other screens and close this one.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.adapter.NetGroupMemberAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.intelligent.fragment.RoomFragment;
import com.lantevex.intelligent.presenter.AddRoomPresenterImpl;
import com.lantevex.intelligent.presenter.DeleteRoomPresenterImpl;
import com.lantevex.intelligent.presenter.HomeGetgatewaysPresenterImpl;
import com.lantevex.intelligent.presenter.UpdateRoomPrensenterImpl;
import com.lantevex.local.adapter.AddGroupMemberAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.DeviceBean;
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

/**
 * 功能描述：添加房间
 */
public class AddRoomActivity extends SzBaseActivity implements View.OnClickListener, RoomContract.AddRoomView, HomeGatewayContract.GetGatewaysView, RoomContract.DeleteRoomView, RoomContract.UpdateRoomView {

    //房间名称
    private String roomName;
    /**
     * Shows roomName; it is updated whenever the name input screen returns a result.
     */
    private TextView tv_name_value;
    /**
     * Request code for a plain rename, which only stores the returned name.
     */
    private final int REQUESTCODE_FOR_NAME = 100;
    /**
     * Request code used when tv_add was tapped without a name; in cloud mode onActivityResult adds
     * the room as soon as the name comes back.
     */
    private final int REQUESTCODE_FOR_ADD_NAME = 101;

    //设备列表
    private ListView lv_device;
    /**
     * Used only in cloud mode. It stays null in cloud-edit mode until getGatewaysSuccess builds
     * it, which is why the checkbox and add paths check it for null.
     */
    private NetGroupMemberAdapter memberAdapter;
    /**
     * Used only in local mode and built from the gateway's device unit list.
     */
    private AddGroupMemberAdapter addGroupMemberAdapter;
    private CheckBox checkbox;
    private TextView tv_add;

    //控制器自身携带
    private AddRoomPresenterImpl addRoomPresenter;
    private HomeGetgatewaysPresenterImpl getgatewaysPresenter;
    private DeleteRoomPresenterImpl deleteRoomPresenter;
    private UpdateRoomPrensenterImpl updateRoomPrensenter;
    /**
     * A non-null value means an existing cloud room is being edited; null means a new cloud room
     * is being created.
     */
    private RoomBean.RowsBean dataBean;
    /**
     * Set from the intent when creating a room, or from the matching fetched gateway when editing
     * one; its addr is the gateway address sent with an add.
     */
    private SelectGatewayBean selectGatewayBean;

    //是否是云端创建
    private boolean isWeb = true;
    /**
     * In local mode this first holds the gateway from the intent and is then replaced by the
     * GatewayListModel instance with the same ZigBee MAC.
     */
    private Gateway gateway;
    private Room room;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addRoomPresenter != null) {
            addRoomPresenter.detachView();
        }
        if (getgatewaysPresenter != null) {
            getgatewaysPresenter.detachView();
        }
        if (deleteRoomPresenter != null) {
            deleteRoomPresenter.detachView();
        }
        if (updateRoomPrensenter != null) {
            updateRoomPrensenter.detachView();
        }
        Messenger.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    /**
     * Handles only messages whose event type is this class's name. tv_add is re-enabled for every
     * such message; type 13 shows success and closes the screen, type 14 shows a failure and keeps
     * it open, and other types change nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage em) {
        if (em.getEventType().equals(AddRoomActivity.class.getName())) {
            tv_add.setEnabled(true);
            //13：发送成功，14：发送失败
            switch (em.getMessageType()) {
                case 13:
                    showToast(R.string.str_send_success);
                    finish();
                    break;
                case 14:
                    showToast(R.string.failed_to_send);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_room);

        // The presenters must exist before initView, which calls getgatewaysPresenter in
        // cloud-edit mode.
        addRoomPresenter = new AddRoomPresenterImpl(this);
        getgatewaysPresenter = new HomeGetgatewaysPresenterImpl(this);
        deleteRoomPresenter = new DeleteRoomPresenterImpl(this);
        updateRoomPrensenter = new UpdateRoomPrensenterImpl(this);

        initView();
    }

    private void initView() {
        lv_device = findViewById(R.id.lv_device);

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_add_room);
        titleView.setBackListener(this);

        checkbox = findViewById(R.id.checkbox);

        tv_add = findViewById(R.id.tv_add);
        tv_add.setText(String.format(getString(R.string.str_add_format), 0));
        tv_add.setOnClickListener(this);

        tv_name_value = findViewById(R.id.tv_name_value);

        // Mode selection: isWeb with a "device" extra is cloud edit, isWeb without one is cloud
        // create, and otherwise local mode, where "device" is an optional Room to edit.
        isWeb = getIntent().getBooleanExtra("isweb", true);
        if (isWeb) {
            dataBean = (RoomBean.RowsBean) getIntent().getSerializableExtra("device");
            if (dataBean != null) {
                //更新房间
                titleView.setTite(R.string.str_edit_room);
                titleView.setRightTextView(R.string.str_delete);
                titleView.setRightTextViewListener(AddRoomActivity.this);
                roomName = dataBean.getName();
                //获取网关成员和房间成员
                getgatewaysPresenter.getGateways("endpoint", 100);
            } else {
                //新增房间
                selectGatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
                // In create mode the caller must supply the "gateway" extra, since its device list
                // seeds the adapter with no prior selection.
                memberAdapter = new NetGroupMemberAdapter(mContext, selectGatewayBean.getDeviceBeans());
                lv_device.setAdapter(memberAdapter);
            }
        } else {
            //如果是本地操作
            gateway = (Gateway) getIntent().getSerializableExtra("gateway");
            room = (Room) getIntent().getSerializableExtra("device");
            // The serialized gateway is used only for its ZigBee MAC. If the model has no gateway
            // with that MAC, the method returns here, so the name display and every listener wired
            // below are skipped.
            gateway = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac());
            if (gateway == null) {
                showToast("未获取到网关信息");
                return;
            }
            List<AbsDevice> deviceUnitList = gateway.getDeviceUnitList();
            addGroupMemberAdapter = new AddGroupMemberAdapter(mContext, deviceUnitList);
            lv_device.setAdapter(addGroupMemberAdapter);
            if (room != null) {
                titleView.setTite(R.string.str_edit_room);
                roomName = room.getName();
                // Pre-selects the room's existing devices. A device matches only when both id and
                // endpoint id are equal, so units A/1 and A/2 are separate entries, and a room
                // holding A/1 selects only the first.
                for (int i = 0; i < deviceUnitList.size(); i++) {
                    boolean isInRoom = false;
                    for (int j = 0; j < room.getDeviceList().size(); j++) {
                        if (room.getDeviceList().get(j).getId().equals(deviceUnitList.get(i).getId()) && room.getDeviceList().get(j).getEndpointId() == deviceUnitList.get(i).getEndpointId()) {
                            isInRoom = true;
                            break;
                        }
                    }
                    if (isInRoom) {
                        addGroupMemberAdapter.itemClicked(i);
                    }
                }
                // The checkbox mirrors whether every device is selected, and the label shows the
                // selected count through the str_add_format pattern.
                if (addGroupMemberAdapter.isAllSelected()) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
                tv_add.setText(String.format(getString(R.string.str_add_format), addGroupMemberAdapter.getSelectedCount()));
            }
        }
        // The name is written only when non-empty, so a new room keeps the layout's default text.
        if (!TextUtils.isEmpty(roomName)) {
            tv_name_value.setText(roomName);
        }


        // A row tap goes to whichever adapter matches the mode, and the checkbox and count label
        // are then resynced from that adapter.
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selectedCount;
                boolean isAllSelected;
                if (isWeb) {
                    memberAdapter.itemClicked(position);
                    selectedCount = memberAdapter.getSelectedCount();
                    isAllSelected = memberAdapter.isAllSelected();
                } else {
                    addGroupMemberAdapter.itemClicked(position);
                    selectedCount = addGroupMemberAdapter.getSelectedCount();
                    isAllSelected = addGroupMemberAdapter.isAllSelected();
                }
                checkbox.setChecked(isAllSelected);
                tv_add.setText(String.format(getString(R.string.str_add_format), selectedCount));
            }
        });

        findViewById(R.id.rl_name_edit).setOnClickListener(this);

        // Select-all toggles based on the adapter's own all-selected state, not the checkbox's
        // checked value. It does nothing while the adapter for the current mode has not been built
        // yet.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedCount;
                if (isWeb) {
                    if (memberAdapter == null) return;
                    if (memberAdapter.isAllSelected()) {
                        memberAdapter.selectAll(false);
                        checkbox.setChecked(false);
                    } else {
                        memberAdapter.selectAll(true);
                        checkbox.setChecked(true);
                    }
                    selectedCount = memberAdapter.getSelectedCount();
                } else {
                    if (addGroupMemberAdapter == null) return;
                    if (addGroupMemberAdapter.isAllSelected()) {
                        addGroupMemberAdapter.selectAll(false);
                        checkbox.setChecked(false);
                    } else {
                        addGroupMemberAdapter.selectAll(true);
                        checkbox.setChecked(true);
                    }
                    selectedCount = addGroupMemberAdapter.getSelectedCount();
                }
                tv_add.setText(String.format(AddRoomActivity.this.getString(R.string.str_add_format), selectedCount));
            }
        });


    }

    /**
     * Routes taps on the title back button, the name row, the add button and the title's
     * right-hand delete text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_name_edit:
                inputNameIntent(null);
                break;
            case R.id.tv_add:
                // With no name yet, a hint is shown and the input screen opens with the "add"
                // action, so the add continues in onActivityResult once a name is entered.
                if (TextUtils.isEmpty(roomName)) {
                    showToast(R.string.str_name_null_hint);
                    //跳转到房间命名页面
                    inputNameIntent("add");
                } else {
                    // Repeated fast taps on tv_add are dropped here before any request is sent.
                    if (ButtonUtils.isFastDoubleClick(mContext, R.id.tv_add)) return;
                    if (isWeb) {
                        if (dataBean != null) {
                            if (memberAdapter == null) return;
                            // An unchanged name is sent as an empty string, so only the member
                            // changes are applied. Both diffs compare the room's stored devices
                            // against the current selections.
                            if (roomName.equals(dataBean.getName())) {
                                //名称未变，只传新增成员和删除成员
                                updateRoomPrensenter.updateRoom("", dataBean.getAddr(), dataBean.getZid(), dataBean.getId(), getNewAddMembers(), getDeleteMembers());
                            } else {
                                //名称有变化，一并传入新名称
                                updateRoomPrensenter.updateRoom(roomName, dataBean.getAddr(), dataBean.getZid(), dataBean.getId(), getNewAddMembers(), getDeleteMembers());
                            }
                        } else {
                            // A new room is sent with the full current selection and the address
                            // of the chosen gateway.
                            addRoomPresenter.addRoom(roomName, selectGatewayBean.getAddr(), memberAdapter.getSelections());
                        }
                    }
                }
                break;
            // Only cloud-edit mode registers this activity as the title's right-text listener, and
            // the confirm handler below deletes only when isWeb, using dataBean's address, id and
            // zid.
            case R.id.tv_right:
                //删除房间
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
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
                        if (isWeb) {
                            deleteRoomPresenter.deleteRoom(dataBean.getAddr(), dataBean.getId(), dataBean.getZid());
                        }
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
        }
    }

    /**
     * After a cloud add, closes MyGatewayActivity, sends message 13 to MainActivity, asks
     * RoomFragment to refresh, and closes this screen.
     */
    @Override
    public void addRoomSuccess() {
        showToast(R.string.str_send_success);

        //刷新房间列表
        MyGatewayActivity.closeActivity();

        Messenger.sendEmptyMessage(MainActivity.class.getName(), 13);
        Messenger.sendMessage(RoomFragment.class.getName(), RoomFragment.REFRESH_ROOM, true);
        finish();
    }

    /**
     * Hiding the loading state first means any resource-id toast also re-enables tv_add.
     */
    @Override
    public void showToast(int id) {
        hideLoading();
        super.showToast(id);
    }

    /**
     * tv_add stays disabled while a request is loading so the same operation cannot be sent twice.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        tv_add.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        tv_add.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed input screen leaves the current name untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (REQUESTCODE_FOR_NAME == requestCode) {
            roomName = data.getStringExtra("data");
            tv_name_value.setText(roomName);
        } else if (REQUESTCODE_FOR_ADD_NAME == requestCode) {
            roomName = data.getStringExtra("data");
            tv_name_value.setText(roomName);
            //添加房间
            if (isWeb) {
                // Relies on cloud-create state (selectGatewayBean and memberAdapter), which is
                // where the "add" naming path is expected to lead.
                addRoomPresenter.addRoom(roomName, selectGatewayBean.getAddr(), memberAdapter.getSelections());
            }
        }
    }

    /**
     * 功能描述：文本输入
     */
    private void inputNameIntent(String action) {
        // Passes the current name for prefilling and a type marker for cloud or local naming;
        // local mode also passes the gateway. The action picks which request code, and so which
        // follow-up, onActivityResult runs.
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
        if ("add".equals(action)) {
            startActivityForResult(intent, REQUESTCODE_FOR_ADD_NAME);
        } else {
            startActivityForResult(intent, REQUESTCODE_FOR_NAME);
        }
    }

    /**
     * Returns the room's stored devices that are no longer selected. An old device matches a
     * selection when its id equals the selection's addr and its ep equals port_id. Example: stored
     * {X/1, Y/1}, selected {X/1, Z/2}, result {Y/1}.
     */
    private List<DeviceBean> getDeleteMembers() {
        List<DeviceBean> deleteDeviceBeans = new ArrayList<>();
        List<DeviceBean> devs = dataBean.getDevs();
        List<DeviceBean> selections = memberAdapter.getSelections();
        out:
        for (DeviceBean oldDevice : devs
        ) {
            for (DeviceBean newDevice : selections
            ) {
                if (oldDevice.getId().equals(newDevice.getAddr()) && oldDevice.getEp() == newDevice.getPort_id()) {
                    continue out;
                }
            }
            deleteDeviceBeans.add(oldDevice);
        }
        return deleteDeviceBeans;
    }


    /**
     * Mirror of getDeleteMembers: returns the selected devices not already stored in the room,
     * using the same id/addr and ep/port_id match. With the same example, the result is {Z/2}.
     */
    private List<DeviceBean> getNewAddMembers() {
        List<DeviceBean> newMember = new ArrayList<>();
        List<DeviceBean> selections = memberAdapter.getSelections();
        List<DeviceBean> devs = dataBean.getDevs();
        out:
        for (DeviceBean newDevice : selections
        ) {
            for (DeviceBean oldDevice : devs
            ) {
                if (newDevice.getAddr().equals(oldDevice.getId()) && newDevice.getPort_id() == oldDevice.getEp()) {
                    continue out;
                }
            }
            newMember.add(newDevice);
        }
        return newMember;
    }

    @Override
    public void getGatewaysSuccess(List<SelectGatewayBean> data) {
        // Picks the fetched gateway whose addr equals the room's addr. If none matches,
        // selectGatewayBean keeps its earlier value, which is null in edit mode.
        for (SelectGatewayBean bean : data) {
            if (dataBean.getAddr().equals(bean.getAddr())) {
                selectGatewayBean = bean;
                break;
            }
        }
        memberAdapter = new NetGroupMemberAdapter(mContext, selectGatewayBean.getDeviceBeans());
        lv_device.setAdapter(memberAdapter);
        // Pre-selects each gateway device that the room already holds, matching the room device's
        // id and ep to the gateway device's addr and port_id. The checkbox and count are synced
        // only when the gateway has devices.
        if (selectGatewayBean.getDeviceBeans() != null && selectGatewayBean.getDeviceBeans().size() > 0) {
            for (int i = 0; i < selectGatewayBean.getDeviceBeans().size(); i++) {
                boolean isRoomMember = false;
                for (int j = 0; j < dataBean.getDevs().size(); j++) {
                    if (dataBean.getDevs().get(j).getId().equals(selectGatewayBean.getDeviceBeans().get(i).getAddr()) && dataBean.getDevs().get(j).getEp() == selectGatewayBean.getDeviceBeans().get(i).getPort_id()) {
                        isRoomMember = true;
                        break;
                    }
                }
                if (isRoomMember) {
                    memberAdapter.itemClicked(i);
                }
            }
            if (memberAdapter.isAllSelected()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
            tv_add.setText(String.format(AddRoomActivity.this.getString(R.string.str_add_format), memberAdapter.getSelectedCount()));
        }

    }

    @Override
    public void deleteRoomSuccess() {
        // Asks RoomFragment to refresh its room list, then confirms with a toast and closes this
        // screen.
        Messenger.sendEmptyMessage(RoomFragment.class.getName(), RoomFragment.REFRESH_ROOM);
        showToast(R.string.deleted);
        finish();
    }

    @Override
    public void updateRoomSuccess() {
        // A successful update goes through the same refresh, toast and close path as a delete.
        deleteRoomSuccess();
    }
}
