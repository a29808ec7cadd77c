/*
 * Creates a new gateway group, or edits the members and name of a group passed in the intent,
 * letting the user tick device units in AddGroupMemberAdapter. Candidate units come from the
 * gateway's cached device list in GatewayListModel. They are narrowed by two name substrings
 * chosen from the group id, or, for a new group, from how many groups already exist. On confirm, a
 * name dialog leads to a create or modify command sent over Messenger to the gateway's Zigbee MAC.
 * The reply arrives as an event that either reports failure or reloads the group list and closes
 * the screen.
 */
package com.lantevex.local;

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
import com.lantevex.local.fragment.HomePageFragment;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Group;
import com.lantevex.local.view.InputDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ButtonUtils;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 编辑分组成员的Activity
 */

public class AddKaiyaoGroupActivity extends LocalBaseActivity implements View.OnClickListener{
    private TextView tv_add;
    private AddGroupMemberAdapter addGroupMemberAdapter;
    private CheckBox checkbox;
    /**
     * Name of the edited group, used to pre-fill the name dialog; stays null when creating.
     */
    private String groupName;
    private Group group;
    private Gateway gateway;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Events are routed by target class name; other screens' events are ignored.
        if (msg != null && msg.getEventType().equals(AddKaiyaoGroupActivity.class.getName())) {
            switch (msg.getMessageType()) {
                // 如果操作成功,将会刷新分组列表
                case 171://有设备返回失败
                    showToast("分组操作失败");
                    break;
                case 15://设备返回成功
                    showToast("分组操作成功");
                    // The group list for this gateway is requested again before the screen closes.
                    Group.list(gateway.getZigbeeMac());
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        initView();
    }

    private void initView(){
        ListView lv = findViewById(R.id.lv_devices);
        tv_add = findViewById(R.id.tv_add);
        checkbox = findViewById(R.id.checkbox);
        tv_add.setText(String.format(getString(R.string.str_add_format), 0));
        // gateway's Zigbee MAC selects the cached model below; group is null when a new group is
        // being created.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        group = (Group) getIntent().getSerializableExtra("group");

        List<AbsDevice> data = new ArrayList<>();
        List<AbsDevice> deviceList =  GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();
        List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList();
        // Group 1 gets units whose name contains either substring, group 2 gets units whose name
        // contains neither, and any other group gets every unit.
        if(group != null) {
            if (group.getId() == 1) {
                for (AbsDevice d : deviceList) {
                    if(d.getName().contains("黑板") || d.getName().contains("教室"))
                        data.add(d);
                }
            } else if(group.getId() == 2) {
                for (AbsDevice d : deviceList) {
                        if (!d.getName().contains("教室") && !d.getName().contains("黑板"))
                            data.add(d);
                }
            } else {
                data.addAll(deviceList);
            }
        } else {
            // For a new group, the same split follows the existing group count: with no groups the
            // first set, with one group the second set, otherwise every unit.
            if(groupList.size() == 0){
                for (AbsDevice d : deviceList) {
                    if(d.getName().contains("黑板") || d.getName().contains("教室"))
                        data.add(d);
                }
            }else if(groupList.size() == 1) {
                for (AbsDevice d : deviceList) {
                    if (!d.getName().contains("教室") && !d.getName().contains("黑板"))
                        data.add(d);
                }
            }else {
                data.addAll(deviceList);
            }
        }
        if(group != null) {
            groupName = group.getName();
            // mListAbsDevice holds the same units in the same order as data, so index i below
            // points at the same adapter row.
            List<AbsDevice> mListAbsDevice = new ArrayList<>();
            for (int i = 0; i < data.size(); i++){
                AbsDevice absDevice = data.get(i);
                for(AbsDevice d : group.getDeviceList()){
                    // Members are matched by device id plus endpoint, since units of one device
                    // differ only by endpoint; the member's mtype is copied onto the candidate.
                    if(absDevice.getId().equals(d.getId()) && absDevice.getEndpointId() == d.getEndpointId()) {
                        absDevice.setMtype(d.getMtype());
                    }
                }
                mListAbsDevice.add(absDevice);
            }
            addGroupMemberAdapter = new AddGroupMemberAdapter(mContext, mListAbsDevice);
            lv.setAdapter(addGroupMemberAdapter);
            boolean isMember;
            for (int i = 0; i < data.size(); i++) {
                isMember = false;
                AbsDevice device = data.get(i);
                for (AbsDevice device2 : group.getDeviceList()) {
                    if(device.getId().equals(device2.getId()) && device.getEndpointId() == device2.getEndpointId()) {
                        isMember = true;
                        device.setMtype(device2.getMtype());
                    }
                }
                // Each existing member's row is clicked through the adapter so the edit starts
                // from the current membership, and the counter then shows that count.
                if (isMember)
                    addGroupMemberAdapter.itemClicked(i);
            }
            tv_add.setText(String.format(getString(R.string.str_add_format), addGroupMemberAdapter.getSelectedCount()));
        } else {
            addGroupMemberAdapter = new AddGroupMemberAdapter(mContext, data);
            lv.setAdapter(addGroupMemberAdapter);
        }
        tv_add.setOnClickListener(this);
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_add_group);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addGroupMemberAdapter.itemClicked(position);
                // After each tap, the select-all checkbox and the counter are brought in line with
                // the adapter's selection.
                boolean selectedAll = addGroupMemberAdapter.isAllSelected();
                int v = addGroupMemberAdapter.getSelectedCount();
                checkbox.setChecked(selectedAll);
                tv_add.setText(String.format(getString(R.string.str_add_format), v));
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected;
                // Toggles between all and none; the checkbox ends checked after selecting all and
                // unchecked after clearing.
                if (addGroupMemberAdapter.isAllSelected()) {
                    addGroupMemberAdapter.selectAll(false);
                    selected = true;
                } else {
                    addGroupMemberAdapter.selectAll(true);
                    selected = false;
                }
                int groupNum = addGroupMemberAdapter.getSelectedCount();
                checkbox.setChecked(!selected);
                tv_add.setText(String.format(getString(R.string.str_add_format), groupNum));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // A rapid second tap is ignored so only one name dialog opens.
                if (ButtonUtils.isFastDoubleClick(mContext)) {
                    return;
                }
                final InputDialog inputDialog = new InputDialog(mContext);
                if(!TextUtils.isEmpty(groupName)){
                    inputDialog.setText(groupName);
                }
                inputDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });
                inputDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = inputDialog.getText().trim();
                        // nameIsValid decides whether the name is accepted; a rejected name leaves
                        // the dialog open and sends nothing.
                        boolean isValid = AppUtils.nameIsValid(mContext,groupName);
                        if (!isValid)
                            return;
                        showLoading();
                        if(group != null){
                            // An unchanged name is passed as empty, which modifyLocalGroup reads
                            // as "no rename".
                            if(groupName.equals(group.getName())){
                                modifyLocalGroup(getLocalNewAddMembers(),getLocalDeleteMembers(),group.getId(),"",gateway);
                            }else
                                modifyLocalGroup(getLocalNewAddMembers(),getLocalDeleteMembers(),group.getId(),groupName,gateway);
                        }else{
                            createLocalGroup(addGroupMemberAdapter.getSelections(),groupName,gateway.getZigbeeMac());
                        }
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
                break;
        }
    }

    /**
     * Refuses a name already used by any cached group of this gateway, then sends the create
     * command with the ticked units; a JSON failure is only logged.
     */
    public void createLocalGroup(List<AbsDevice> devices, String name,String zigbeeMac){
        List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(zigbeeMac).getGroupList();
        for(Group g : groupList){
            if(name.equals(g.getName())){
                showToast(R.string.str_name_has_exist);
                return;
            }
        }

        try {
            Messenger.sendRemoteMessage(CommandProducer.createGroup(devices,name),zigbeeMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no rename and no member changes nothing is sent. Otherwise the name is checked against
     * cached group names before the modify command carries the added and removed units.
     */
    public void modifyLocalGroup(List<AbsDevice> addMembers,List<AbsDevice> deleteMembers,int id,String groupName,Gateway g){
        if(TextUtils.isEmpty(groupName)){
            if(addMembers.size() == 0 && deleteMembers.size() == 0){
                showToast(R.string.str_group_info_not_update);
                return;
            }
        }
        List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(g.getZigbeeMac()).getGroupList();
        for(Group g1 : groupList){
            if(groupName.equals(g1.getName())){
                showToast(R.string.str_name_has_exist);
                return;
            }
        }
        try {
            Messenger.sendRemoteMessage(CommandProducer.modifyGroup(addMembers,deleteMembers,id,groupName),g.getZigbeeMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the loading indicator shown on confirm, so the early returns in createLocalGroup and
     * modifyLocalGroup also clear it.
     */
    @Override
    public void showToast(int id) {
        hideLoading();
        super.showToast(id);
    }

    private void updateHomePageFragment(){
        Messenger.sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.DEVICE_UPDATE_SUCCESS);
        finish();
    }

    /**
     * Members not among the current ticks, matched by id and endpoint; e.g. members {A/1, B/1}
     * ticked as {B/1, C/2} give delete {A/1}.
     */
    private List<AbsDevice> getLocalDeleteMembers(){ //原有成员中未被选中的设备单元
        List<AbsDevice> deleteMembers = new ArrayList<>();
        for(AbsDevice deviceUnit:group.getDeviceList()){
            boolean isDelete = true;
            for(AbsDevice d : addGroupMemberAdapter.getSelections()){
                if(deviceUnit.getId().equals(d.getId()) && deviceUnit.getEndpointId() == d.getEndpointId()){
                    isDelete = false;
                    break;
                }
            }
            if(isDelete) {
                deleteMembers.add(deviceUnit);
            }
        }
        return deleteMembers;
    }

    /**
     * Ticked units not already members; with the same example, members {A/1, B/1} and ticks {B/1,
     * C/2} give add {C/2}.
     */
    private List<AbsDevice> getLocalNewAddMembers(){
        List<AbsDevice> newAddMembers = new ArrayList<>();
        for(AbsDevice d : addGroupMemberAdapter.getSelections()){
            boolean isNew = true;
            for(AbsDevice d1 : group.getDeviceList()){
                if(d.getId().equals(d1.getId()) && d.getEndpointId() == d1.getEndpointId()){
                    isNew = false;
                    break;
                }
            }
            if(isNew)
                newAddMembers.add(d);
        }
        return  newAddMembers;
    }

}
