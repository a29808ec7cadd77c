/*
 * Shows the devices of one room of a gateway in a grid and lets the user delete or edit the room
 * or add a new one. newInstance stores the Room and Gateway as arguments, onCreate reads them
 * back, and initView fills the grid from the room's device list. Events on the Messenger bus whose
 * type equals this class's name update the grid when the room list is refreshed or a device is
 * renamed. The edit button opens a popup whose entries go back through onClick. Deleting sends a
 * command to the gateway and removes the room from the shared GatewayListModel. Tapping a device
 * opens a screen picked by a Device wrapper around it.
 */
package com.lantevex.local.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantevex.local.AddLocalRoomActivity;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.RoomDeviceAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Room;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.local.view.VpSwipeRefreshLayout;
import com.lantevex.utils.base.BaseFragment;
import com.lantevex.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SingleRoomFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private LinearLayout ll_content;
    private MyGridView gv_devices;
    private PopupWindow popupWindow;
    private TextView tv_edit;
    private Gateway gateway;
    /**
     * Room being shown. It is set from the arguments and replaced by the refreshed copy on event
     * 10. Its device list backs the grid and its id is used when deleting the room.
     */
    private Room dataBean;
    private RoomDeviceAdapter roomDeviceAdapter;
    private VpSwipeRefreshLayout refreshLayout;

    /**
     * Runs on the main thread because it changes views. Only events whose type string equals this
     * class's full name are handled, so other screens' events on the same bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.getEventType().equals(SingleRoomFragment.class.getName())) {
            switch (event.getMessageType()) {
                // room list refreshed
                case 10:
                    // Looks the room up again by id in the shared model, because the refreshed
                    // list lives there; dataBean then points at the refreshed room. If no room has
                    // that id, the grid keeps its current list.
                    for (Room room : GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getRoomList()) {
                        if (room.getId() == dataBean.getId()) {
                            dataBean = room;
                            roomDeviceAdapter.setDataList(room.getDeviceList());
                        }
                    }
                    // Stops the refresh spinner if it is showing, whether or not a room with a
                    // matching id was found.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                // device renamed
                case 172:
                    // Builds a new list holding the same device objects and renames, in place,
                    // those whose id equals the event device's id. For example, with devices A and
                    // B and an event for B, B gets the new name and the list [A, B] is passed to
                    // the adapter.
                    List<AbsDevice> devices = new ArrayList<>();
                    Device device = (Device) event.getEventData();
                    for (int i = 0; i < dataBean.getDeviceList().size(); i++) {
                        AbsDevice absDevice = (AbsDevice) dataBean.getDeviceList().get(i);
                        if (((AbsDevice) dataBean.getDeviceList().get(i)).getId().equals(device.getId())) {
                            absDevice.setName(device.getName());
                        }
                        devices.add(absDevice);
                    }
                    roomDeviceAdapter.setDataList(devices, true);
                    break;
            }
        }
    }

    /**
     * Passing the objects through the arguments Bundle, not constructor fields, lets them survive
     * when the framework recreates the fragment. Both objects must be Serializable for
     * putSerializable.
     */
    public static SingleRoomFragment newInstance(Room data, Gateway gateway) {
        SingleRoomFragment singleRoomFragment = new SingleRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("gateway", gateway);
        singleRoomFragment.setArguments(bundle);
        return singleRoomFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and initView and the handlers dereference them,
        // so the fragment has to be created through newInstance.
        if (getArguments() != null) {
            dataBean = (Room) getArguments().getSerializable("data");
            gateway = (Gateway) getArguments().getSerializable("gateway");
        }
        // Paired with unregister in onDestroy, so the bus drops its reference to this fragment
        // once it is destroyed.
        Messenger.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_single_room, container, false);
        initView();
        return view;
    }

    private void initView() {
        ll_content = view.findViewById(R.id.ll_content);
        gv_devices = view.findViewById(R.id.gv_devices);
        tv_edit = view.findViewById(R.id.tv_edit);
        /** 编辑 */
        tv_edit.setOnClickListener(this);
        roomDeviceAdapter = new RoomDeviceAdapter(mContext);
        gv_devices.setAdapter(roomDeviceAdapter);
        view.findViewById(R.id.ll_devices).setVisibility(View.VISIBLE);
        // The grid starts with the device list carried in the arguments. Later changes arrive only
        // through onEventMainThread.
        roomDeviceAdapter.setDataList(dataBean.getDeviceList());
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh only stops the spinner at once. It requests nothing, so the grid does
        // not change on a pull.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        gv_devices.setOnItemClickListener(this);
        ll_content.setFocusable(true);
        ll_content.setFocusableInTouchMode(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item comes from the adapter. The null check skips positions that have no device.
        AbsDevice absDevice = (AbsDevice) gv_devices.getItemAtPosition(position);
        if (absDevice != null) {
            // Wraps the single unit in a new Device, because the activity to start comes from that
            // wrapper's getMyClass. The gateway and the wrapper go along as extras.
            Device device = new Device();
            device.addUnit(absDevice);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            bundle.putString("type", "room");
            startMyActivity(device.getMyClass(), bundle);
        }
    }

    /**
     * Opens DeviceInfoActivity with the gateway and the given device, under the same extra keys
     * used by the other screens.
     */
    private void unknowDevice(Device device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gateway", gateway);
        bundle.putSerializable("device", device);
        startMyActivity(DeviceInfoActivity.class, bundle);
    }


    /**
     * A new PopupWindow is built on every call and replaces the field, so hidenPopWindow only
     * dismisses the most recent one.
     */
    private void showPopWindow() {
        popupWindow = new PopupWindow(mContext);
        // Width is twice the edit button's width and the x offset is two and a half widths. For
        // example, a 40 px button gives an 80 px popup shifted 100 px right of the button's left
        // edge.
        int offsetX = tv_edit.getWidth() * 2 + tv_edit.getWidth() / 2;
        popupWindow.setWidth(tv_edit.getWidth() * 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with a null root because the popup supplies its own container.
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.layout_popupwindow_for_home_edit, null);
        //删除
        TextView tv_add_device = popupWindowView.findViewById(R.id.tv_add_device);
        tv_add_device.setText(R.string.str_delete);
        tv_add_device.setOnClickListener(this);
        //编辑
        TextView tv_add_group = popupWindowView.findViewById(R.id.tv_add_group);
        tv_add_group.setText(R.string.str_edit_room);
        tv_add_group.setOnClickListener(this);
        // The third entry keeps its layout text and opens the add-room screen.
        View tv_add_auto = popupWindowView.findViewById(R.id.tv_add_auto);
        tv_add_auto.setOnClickListener(this);
        popupWindow.setContentView(popupWindowView);
        // A background drawable, even a fully transparent one, lets the focusable popup be
        // dismissed with the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        //获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(tv_edit, offsetX, 0);
    }

    private void hidenPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the edit button and all popup entries, dispatched by view id. The
        // popup's first two ids are reused with their text set to delete and edit.
        int i = view.getId();
        if (i == R.id.tv_add_device) {
            //删除
            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
            twoButtonDialog.setContent(R.string.str_delete_room_content);
            twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.setSureListerner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The delete command goes to the gateway by its ZigBee MAC before the room
                        // is removed from the shared model. If building the command throws
                        // JSONException, neither step runs and the popup stays open, but the
                        // dialog is still dismissed.
                        Messenger.sendRemoteMessage(CommandProducer.deleteRoom(dataBean.getId()), gateway.getZigbeeMac());
                        GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).removeRoom(dataBean);
                        hidenPopWindow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.show();
        } else if (i == R.id.tv_add_auto) {
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("gateway", gateway);
            bundle2.putBoolean("isweb", false);
            startMyActivity(AddLocalRoomActivity.class, bundle2);
            hidenPopWindow();
        } else if (i == R.id.tv_edit) {
            showPopWindow();
        } else if (i == R.id.tv_add_group) {//编辑
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("gateway", gateway);
            bundle1.putBoolean("isweb", false);
            // Same extras as the add entry, plus the current room under the device key.
            bundle1.putSerializable("device", dataBean);
            hidenPopWindow();
            startMyActivity(AddLocalRoomActivity.class, bundle1);
        }
    }
}
