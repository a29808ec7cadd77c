/*
 * Shows one gateway's home screen, where a left menu switches between a device grid and a group
 * list, and pull-to-refresh reloads whichever is shown. A refresh only sends a request through
 * Messenger. The reply arrives later as an EventMessage addressed to this class, and
 * onEventMainThread then rebuilds the grid or redraws the groups from the GatewayListModel entry
 * found by the gateway's ZigBee MAC. The field currentItem ties together the menu selection, the
 * visible list, the edit button and which request update sends. The gateway must be passed through
 * newInstance, because onCreateView dereferences it.
 */
package com.lantevex.local.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.local.AddDeviceActivity;
import com.lantevex.local.AddKaiyaoGroupActivity;
import com.lantevex.local.AddLocalGroupActivity;
import com.lantevex.local.GroupControlActivity;
import com.lantevex.local.MyInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.CommonDevicesAdapter;
import com.lantevex.local.adapter.GroupListAdapter;
import com.lantevex.local.adapter.HomeLeftAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.FourteenWallBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Group;
import com.lantevex.local.model.HomeBean;
import com.lantevex.local.utils.LocalConstants;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message type codes matched in onEventMainThread; senders must pair them with this class's
     * name as the event type, or the event is ignored.
     */
    public static final int REFRESH_DEVICE=10;
    public static final int REFRESH_GROUP=11;
    public static final int DELETE_DEVICE_SUCCESS=12;
    public static final int DELETE_DEVICE_FAIL=13;
    public static final int DEVICE_UPDATE_SUCCESS=14;
    private Context mContext;
    private SmartRefreshLayout swipe_refresh;
    private ListView lv_main_right;
    private GroupListAdapter groupListAdapter;
    /**
     * deviceList is replaced by the gateway's list on every REFRESH_DEVICE; showDeviceList is the
     * filtered copy handed to the grid adapter.
     */
    private List<Device> deviceList =new ArrayList<>();
    private List<Device> showDeviceList =new ArrayList<>();

    private ListView lv_main_left_menu;
    private HomeLeftAdapter homeLeftAdapter;
    /**
     * 0 means the device grid and 1 means the group list; menu id 2 is mapped to 1 in autoRefresh.
     */
    private int currentItem =0;
    private CommonDevicesAdapter commonDevicesAdapter;
    private GridView gv_for_common_devices;
    private View view;
    private Gateway gateway;
    private TextView tv_device_size;
    private TextView tv_device_online_size;
    private TextView tv_device_offline_size;
    /**
     * Only showDeleteDialog sets this, so the DELETE_DEVICE_* events close the device dialog, not
     * the group-delete dialog, which is a local variable.
     */
    private TwoButtonDialog twoButtonDialog;
    /**
     * Stores the gateway in the arguments so that onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static HomePageFragment newInstance(Gateway gateway) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gateway", gateway);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gateway = (Gateway) getArguments().getSerializable("gateway");
        }
        // Registration lasts from onCreate to onDestroy rather than the view's lifetime, and is
        // paired with unregister in onDestroy.
        Messenger.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext=getActivity();
        view=inflater.inflate(R.layout.fragment_homepage_home, container,false);
        initView();
        return view;
    }

    private void initView() {
        view.findViewById(R.id.ll_device_number).setVisibility(View.VISIBLE);
        tv_device_size = view.findViewById(R.id.tv_device_size);
        tv_device_online_size = view.findViewById(R.id.tv_device_online_size);
        tv_device_offline_size = view.findViewById(R.id.tv_device_offline_size);
        if (LocalConstants.releaseType.equals("2")) {
            TextView tv_userName = view.findViewById(R.id.tv_userName);
            tv_userName.setText("示例视觉");
        } else {
            TextView tv_userName = view.findViewById(R.id.tv_userName);
            tv_userName.setText(String.format(getString(R.string.str_app_name_home),getString(R.string.app_name)));
        }

        if ("1".equals(LocalConstants.releaseType)){
            view.findViewById(R.id.ll_home_page).setBackgroundResource(R.drawable.bg_for_kaiyao);
        }
        // Builds menu entries with ids 0 and 2 and skips 1, so adapter positions are 0 and 1,
        // while autoRefresh turns id 2 back into currentItem 1.
        List<HomeBean> beans=new ArrayList<>();
        for (int i = 0; i <= 2; i++) {
            HomeBean homeBean=new HomeBean(i);
            if(i!=1)
                beans.add(homeBean);
        }
        swipe_refresh=view.findViewById(R.id.refreshLayout);
        lv_main_left_menu = view.findViewById(R.id.lv_main_left_menu);
        homeLeftAdapter = new HomeLeftAdapter(mContext,"home");
        lv_main_left_menu.setAdapter(homeLeftAdapter);
        homeLeftAdapter.setDataList(beans);
        homeLeftAdapter.setSelector(currentItem);

        lv_main_right=view.findViewById(R.id.lv_main_right);
        // The adapter is given the model's group list only once; later group changes only call
        // notifyDataSetChanged on it.
        groupListAdapter = new GroupListAdapter(mContext, GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList());
        lv_main_right.setAdapter(groupListAdapter);
        groupListAdapter.setSubItemClickListener(new GroupListAdapter.SubItemClickListener() {
            @Override
            public void onClick(GroupListAdapter.SubType type, View convertView, Group group) {
                // CTRL opens the control screen for the group; any other sub-item opens the group
                // editor with that group filled in.
                if (type == GroupListAdapter.SubType.CTRL) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group", group);
                    bundle.putSerializable("gateway", gateway);
                    startMyActivity(GroupControlActivity.class, bundle);
                } else {
                    setGroupActivityByType(group);
                }
            }
        });
        lv_main_right.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Group group = (Group) lv_main_right.getItemAtPosition(position);
                if (group == null)
                    return true;
                TwoButtonDialog twoButtonDialog=new TwoButtonDialog(mContext);
                twoButtonDialog.setContent(R.string.str_delete_group_content);
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Sends the delete command for the group id to the gateway and removes
                            // the group from the local model at once, without waiting for a reply.
                            Messenger.sendRemoteMessage(CommandProducer.deleteGroup(group.getId()), gateway.getZigbeeMac());
                            GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).removeGroup(group.getId());
                            groupListAdapter.notifyDataSetChanged();//更新组列表
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                return false;
            }
        });

        gv_for_common_devices=view.findViewById(R.id.gv_for_common_devices);
        commonDevicesAdapter=new CommonDevicesAdapter(mContext);
        gv_for_common_devices.setAdapter(commonDevicesAdapter);
        lv_main_left_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A menu tap is ignored while the layout is refreshing, loading or in a finish
                // state, so a tab switch only starts a refresh when none is running.
                if (!swipe_refresh.isRefreshing()&&!swipe_refresh.isLoading()&&!swipe_refresh.getState().equals(RefreshState.RefreshFinish)&&!swipe_refresh.getState().equals(RefreshState.LoadFinish)){
                    HomeBean homeBean= (HomeBean) lv_main_left_menu.getItemAtPosition(position);
                    autoRefresh(homeBean.getId());
                }
            }
        });
        if (LocalConstants.releaseType .equals( "2")){
            ImageView toolbar_back_img=view.findViewById(R.id.iv_head_img);
            toolbar_back_img.setImageResource(R.drawable.ic_luncher);
        }
        view.findViewById(R.id.iv_head_img).setOnClickListener(this);
        view.findViewById(R.id.tv_homepage_edit).setOnClickListener(this);
        // Load-more is off; only pull-to-refresh is used, and each refresh calls update for the
        // current tab.
        swipe_refresh.setEnableLoadmore(false);
        swipe_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                update();
            }
        });
        // The first automatic refresh goes through onRefresh to update, and fetches devices
        // because currentItem starts at 0.
        swipe_refresh.autoRefresh();


        gv_for_common_devices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Device device = (Device) gv_for_common_devices.getItemAtPosition(position);
                if (device!=null){
                    showDeleteDialog(device);
                }
                // Returning true consumes the long press, so the item click that opens the device
                // screen does not also fire.
                return true;
            }
        });
        gv_for_common_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device device= (Device) gv_for_common_devices.getItemAtPosition(position);
                if (device == null){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                bundle.putSerializable("device", device);
                // Each device supplies its own target screen through getMyClass, and that screen
                // receives both the gateway and the device.
                startMyActivity(device.getMyClass(), bundle);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage messageEvent) {
        // Events carry a target class name, and only those addressed to this class are handled,
        // because other screens receive the same events.
        if (!messageEvent.getEventType().equals(HomePageFragment.class.getName())){
            return;
        }
        switch (messageEvent.getMessageType()) {
            case REFRESH_DEVICE:
                // Reads the current gateway from the model rather than the field, which is the
                // copy deserialized from the arguments.
                Gateway gateway1 = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac());
                swipe_refresh.finishRefresh();
                showDeviceList.clear();
                // For release type "2", a synthetic first entry is prepended: a Device holding one
                // FourteenWallBean built with -1, bound to this gateway and marked online.
                if ("2".equals(LocalConstants.releaseType)) {
                    Device bean = new Device();
                    FourteenWallBean kY1000Bean = new FourteenWallBean(-1);
                    kY1000Bean.setGatewayId(gateway.getZigbeeMac());
                    kY1000Bean.setOnline(true);
                    bean.addUnit(kY1000Bean);
                    showDeviceList.add(bean);
                }
                deviceList = gateway1.getDeviceList();
                for (int i = 0; i < deviceList.size(); i++) {
                    // Keeps only devices whose location description is non-null and not
                    // "voiceprint". For example, descriptions "living", null and "voiceprint"
                    // leave only "living", plus the synthetic entry under release type "2".
                    if (deviceList.get(i).getLocationDescription() != null&&!deviceList.get(i).getLocationDescription().equals("voiceprint")) {
                        showDeviceList.add(deviceList.get(i));
                    }
                }
                // The total counts the shown list, synthetic entry included, while the online and
                // offline counts come from the gateway, so the three numbers need not add up.
                tv_device_size.setText(String.valueOf(showDeviceList.size()));
                tv_device_offline_size.setText(String.valueOf(gateway1.offlineDeviceSize()));
                tv_device_online_size.setText(String.valueOf(gateway1.onlineDeviceSize()));
                commonDevicesAdapter.clear();
                commonDevicesAdapter.setDataList(showDeviceList);
                break;
            case REFRESH_GROUP:
                swipe_refresh.finishRefresh();
                groupListAdapter.notifyDataSetChanged();
                break;
            case DELETE_DEVICE_FAIL:
                if (twoButtonDialog!=null){
                    twoButtonDialog.dismiss();
                    showToast("删除设备失败");
                }
                break;
            // After a successful delete the dialog closes, and update fetches the current tab
            // again so the grid drops the device.
            case DELETE_DEVICE_SUCCESS:
                if (twoButtonDialog!=null)
                    twoButtonDialog.dismiss();
                showToast("删除设备成功");
                update();
                break;
            case DEVICE_UPDATE_SUCCESS:
                update();
                break;
        }
    }
    /**
     * Picks the request by tab: the device-list command to the gateway for 0, or a group list
     * request otherwise. The result is only displayed when the matching event comes back.
     */
    private void update() {
        if (currentItem == 0) {
            Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());
        } else {
            Group.list(gateway.getZigbeeMac());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }
    /**
     * Example: menu id 2 gives currentItem 1 and shows the group list, while id 0 shows the device
     * grid. autoRefresh then reaches update through onRefresh for the new tab.
     */
    private void autoRefresh(int id) {
        if (id == 2) {
            currentItem = 1;
        }else {
            currentItem=id;
        }
        if (currentItem==0){
            lv_main_right.setVisibility(View.GONE);
            gv_for_common_devices.setVisibility(View.VISIBLE);
        }else if (currentItem==1){
            lv_main_right.setVisibility(View.VISIBLE);
            gv_for_common_devices.setVisibility(View.GONE);
        }
        homeLeftAdapter.setSelector(currentItem);
        swipe_refresh.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_head_img) {
            if ("0".equals(LocalConstants.releaseType)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                startMyActivity(MyInfoActivity.class, bundle);
            } else if ("1".equals(LocalConstants.releaseType)) {

            }
        } else if (id == R.id.tv_homepage_edit) {
            // The edit button depends on the tab: it adds a device on the device tab, or creates a
            // new group, passing null, on the group tab.
            if (currentItem==0){
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                startMyActivity(AddDeviceActivity.class, bundle);
            }else {
                setGroupActivityByType(null);
            }
        }
    }
    /**
     * A null group opens the editor in create mode; a non-null group is passed in for editing.
     * Release types "1" and "2" open one editor, and all others open the other; "isweb" is always
     * false here.
     */
    private void setGroupActivityByType(Group group) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isweb", false);
        bundle.putSerializable("gateway", gateway);
        if (group != null) {
            bundle.putSerializable("group", group);
        }
        if ("1".equals(LocalConstants.releaseType)) {
            startMyActivity(AddKaiyaoGroupActivity.class, bundle);
        } else if ("2".equals(LocalConstants.releaseType)) {
            startMyActivity(AddKaiyaoGroupActivity.class, bundle);
        } else {
            startMyActivity(AddLocalGroupActivity.class, bundle);
        }
    }

    /**
     * Keeps the dialog in a field so the later DELETE_DEVICE_* events can close it. Confirming
     * only calls device.delete(), and the dialog stays open until that result event arrives.
     */
    private void showDeleteDialog(final Device device) {
        twoButtonDialog = new TwoButtonDialog(mContext);
        twoButtonDialog.setCancleListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.setSureListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用删除设备接口
                device.delete();

            }
        });
        twoButtonDialog.show();

    }
}
