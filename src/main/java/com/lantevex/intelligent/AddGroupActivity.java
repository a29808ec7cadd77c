/*
 * Lets the user pick devices and name a group, in one of two modes chosen by the "isweb" intent
 * extra. In web mode it either edits an existing server group, loading gateways first and
 * preselecting that group's current members, or creates a group on a gateway passed in the intent.
 * On confirm it sends the chosen devices to the create or update presenter, with diffs of what to
 * add and what to remove. In local mode it lists the device units of a Gateway from
 * GatewayListModel and preselects the members of a passed Group. Results arrive through the
 * presenter callbacks, or as Messenger events while the screen is started.
 */
package com.lantevex.intelligent;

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
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.intelligent.presenter.CreateGroupPresenterImpl;
import com.lantevex.intelligent.presenter.HomeGetgatewaysPresenterImpl;
import com.lantevex.intelligent.presenter.UpdateGroupPresenterImpl;
import com.lantevex.local.adapter.AddGroupMemberAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.DeviceBean;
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

/**
 * 创建组
 */
public class AddGroupActivity extends SzBaseActivity implements View.OnClickListener, GroupContract.UpdateGroupView, HomeGatewayContract.GetGatewaysView, GroupContract.CreateGroupView {

    private ListView lv_devices;
    private TextView tv_add;
    private CheckBox checkbox;
    /**
     * Group name the input dialog is prefilled with. It is set only when an existing group is
     * being edited.
     */
    private String groupName;

    /**
     * Web-mode adapter. In edit mode it stays null until getGatewaysSuccess builds it, so every
     * web-mode use checks it or depends on it being set.
     */
    private NetGroupMemberAdapter memberAdapter;
    private AddGroupMemberAdapter addGroupMemberAdapter;
    private CreateGroupPresenterImpl createGroupPresenter;
    private UpdateGroupPresenterImpl updateGroupPresenter;
    private HomeGetgatewaysPresenterImpl getgatewaysPresenter;
    /**
     * Defaults to web mode when the intent has no "isweb" extra.
     */
    private boolean isWeb = true;

    /**
     * Non-null only when an existing web group is being edited. This choice selects the update
     * path over the create path.
     */
    private GroupsBean.RowsBean rowsBean;
    /**
     * Passed in the intent for web creation. When editing, it is instead the gateway from the
     * fetched list whose addr matches rowsBean's MAC.
     */
    private SelectGatewayBean selectGatewayBean;


    private Gateway gateway;
    /**
     * In local mode, a null group means a new group with nothing preselected.
     */
    private Group group;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter was constructed with this activity as its view in onCreate, and detaching
        // ends that link when the screen is destroyed.
        if (createGroupPresenter != null) {
            createGroupPresenter.detachView();
        }
        if (updateGroupPresenter != null) {
            updateGroupPresenter.detachView();
        }
        if (getgatewaysPresenter != null) {
            getgatewaysPresenter.detachView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this screen only between onStart
        // and onStop.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message == null) {
            return;
        }
        // Only events addressed to this class's name are handled, and other screens' events are
        // ignored.
        if (message.getEventType().equals(AddGroupActivity.class.getName())) {
            switch (message.getMessageType()) {
                // Message type 171 is treated as failure. The screen stays open so the user can
                // retry.
                case 171: {
                    showToast("分组操作失败");
                    break;
                }
                case 15: {
                    showToast("分组操作成功");
                    // Relies on gateway, which is assigned only in local mode, to reload that
                    // gateway's group list before closing.
                    Group.list(gateway.getZigbeeMac());
                    finish();
                }
                break;
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        // The presenters must exist before initView, because the web edit path calls
        // getgatewaysPresenter from inside it.
        createGroupPresenter = new CreateGroupPresenterImpl(this);
        updateGroupPresenter = new UpdateGroupPresenterImpl(this);
        getgatewaysPresenter = new HomeGetgatewaysPresenterImpl(this);
        initView();
    }

    private void initView() {
        lv_devices = (ListView) findViewById(R.id.lv_devices);
        tv_add = (TextView) findViewById(R.id.tv_add);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        isWeb = getIntent().getBooleanExtra("isweb", true);
        // The selection counter starts at zero and is rewritten below once the preselected members
        // are known.
        tv_add.setText(String.format(getString(R.string.str_add_format), 0));
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        if (isWeb) {
            rowsBean = (GroupsBean.RowsBean) getIntent().getSerializableExtra("group");
            if (rowsBean != null) {
                groupName = rowsBean.getGname();
                // Shows the existing member count at once, while the device list is still empty.
                // The list and its selections are filled in later by getGatewaysSuccess.
                tv_add.setText(String.format(getString(R.string.str_add_format), rowsBean.getDevice().size()));
                getgatewaysPresenter.getGateways("endpoint_group", 100);
                titleView.setTite(R.string.str_update_group);
            } else {
                selectGatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
                // Web creation requires the "gateway" extra, and its device list is dereferenced
                // here without a check.
                memberAdapter = new NetGroupMemberAdapter(mContext, selectGatewayBean.getDeviceBeans());
                lv_devices.setAdapter(memberAdapter);
                titleView.setTite(R.string.str_add_group);
            }
        } else {
            gateway = (Gateway) getIntent().getSerializableExtra("gateway");
            group = (Group) getIntent().getSerializableExtra("group");
            // Local mode requires a gateway whose ZigBee MAC is registered in GatewayListModel.
            // Its device units are the rows of this list.
            addGroupMemberAdapter = new AddGroupMemberAdapter(mContext, GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList());
            lv_devices.setAdapter(addGroupMemberAdapter);

            if (group != null) {
                groupName = group.getName();
                // Marks each unit that matches a group member by id and endpoint, using the same
                // itemClicked call as a tap. For example, with units [A/1, B/1, B/2] and members
                // [B/2], only itemClicked(2) runs and the counter shows 1.
                for (int i = 0; i < GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList().size(); i++) {
                    AbsDevice absDevice = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList().get(i);
                    boolean isSelect = false;
                    for (AbsDevice device : group.getDeviceList()) {
                        if (absDevice.getId().equals(device.getId()) && absDevice.getEndpointId() == device.getEndpointId()) {
                            isSelect = true;
                        }
                    }
                    if (isSelect) {
                        addGroupMemberAdapter.itemClicked(i);
                    }
                }
                tv_add.setText(String.format(getString(R.string.str_add_format), addGroupMemberAdapter.getSelectedCount()));
            }
        }

        tv_add.setOnClickListener(this);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean all = false;
                int count = 0;
                // In web edit mode, memberAdapter is only set after the gateways load. The
                // ListView has no rows before that, so this branch is not reached with a null
                // adapter.
                if (isWeb) {
                    memberAdapter.itemClicked(position);
                    all = memberAdapter.isAllSelected();
                    count = memberAdapter.getSelectedCount();
                } else {
                    //记录位置已经设备标识
                    addGroupMemberAdapter.itemClicked(position);
                    all = addGroupMemberAdapter.isAllSelected();
                    count = addGroupMemberAdapter.getSelectedCount();
                }

                // Keeps the select-all checkbox in step with the per-row state after each tap.
                checkbox.setChecked(all);
                tv_add.setText(String.format(getString(R.string.str_add_format), count));
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 0;
                // isCheck records whether everything was already selected. For example, if all
                // were selected it becomes true, all rows are cleared, and setChecked(!true)
                // leaves the box unchecked. Otherwise all rows are selected and the box ends up
                // checked.
                boolean isCheck = false;
                if (isWeb) {
                    // Before the gateway list has loaded in web edit mode there is nothing to
                    // select, so the click is undone.
                    if (memberAdapter == null) {
                        checkbox.setChecked(false);
                        return;
                    }
                    if (memberAdapter.isAllSelected()) {
                        memberAdapter.selectAll(false);
                        isCheck = true;
                    } else {
                        memberAdapter.selectAll(true);
                        isCheck = false;
                    }
                    count = memberAdapter.getSelectedCount();
                } else {
                    if (addGroupMemberAdapter.isAllSelected()) {
                        addGroupMemberAdapter.selectAll(false);
                        isCheck = true;
                    } else {
                        addGroupMemberAdapter.selectAll(true);
                        isCheck = false;
                    }
                    count = addGroupMemberAdapter.getSelectedCount();
                }
                checkbox.setChecked(!isCheck);
                tv_add.setText(String.format(getString(R.string.str_add_format), count));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Ignores the second of two rapid taps, so a double tap does not open two dialogs.
                if (ButtonUtils.isFastDoubleClick(mContext)) {
                    return;
                }
                final InputDialog inputDialog = new InputDialog(mContext);
                if (!TextUtils.isEmpty(groupName)) {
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
                        String name = inputDialog.getText().trim();
                        // An invalid name returns without dismissing, so the dialog stays open for
                        // correction.
                        if (!AppUtils.nameIsValid(mContext, name)) {
                            return;
                        }
                        // Web edit with no loaded gateway has no member list to send, so the
                        // dialog just closes.
                        if (isWeb && memberAdapter == null) {
                            inputDialog.dismiss();
                            return;
                        }
                        // The loading indicator is hidden again by the showToast override when a
                        // success callback reports back.
                        showLoading();
                        if (isWeb) {
                            if (rowsBean != null) {
                                // An unchanged name is sent as null. Only a renamed group passes
                                // the new name, together with the add and remove diffs.
                                if (name.equals(rowsBean.getGname())) {
                                    updateGroupPresenter.updateGroup(rowsBean.getGid(), rowsBean.getMac(), null, rowsBean.getId(), getDeleteMembers(), getNewAddMembers());
                                } else {
                                    updateGroupPresenter.updateGroup(rowsBean.getGid(), rowsBean.getMac(), name, rowsBean.getId(), getDeleteMembers(), getNewAddMembers());
                                }
                            } else {
                                // Creation sends the gateway address and the whole current
                                // selection; there is no diff, since the group has no members yet.
                                createGroupPresenter.createGroup(name, selectGatewayBean.getAddr(), memberAdapter.getSelections());
                            }
                        }

                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
                break;
        }
    }

    @Override
    public void createGroupSuccess() {
        showToast(R.string.str_send_success);
        updateHomePageFragment();
    }

    @Override
    public void showToast(int rsId) {
        // Every resource-id toast here follows a request, so hiding the loading indicator first
        // clears it on each success callback.
        hideLoading();
        super.showToast(rsId);
    }

    private void updateHomePageFragment() {
        // Asks HomePageFragment to reload its devices, then closes this screen and
        // MyGatewayActivity.
        Messenger.sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.REFRESH_DEVICE);
        finish();
        MyGatewayActivity.closeActivity();
    }

    @Override
    public void updateGroupSuccess() {
        showToast(R.string.str_update_group_success);
        updateHomePageFragment();
    }

    /**
     * @return 需要删除的成员
     */
    private List<GroupsBean.RowsBean.DevsBean> getDeleteMembers() {
        // Keeps each existing member whose id and endpoint match no selected device's addr and
        // port_id. For example, with members [A/1, B/2] and selections [B/2, C/1], the result is
        // [A/1]. Requires both rowsBean and memberAdapter to be set.
        List<GroupsBean.RowsBean.DevsBean> list = new ArrayList<>();
        for (GroupsBean.RowsBean.DevsBean devsBean : rowsBean.getDevice()) {
            boolean isContain = false;
            for (DeviceBean deviceBean : memberAdapter.getSelections()) {
                if (devsBean.getId().equals(deviceBean.getAddr()) && devsBean.getEp() == deviceBean.getPort_id()) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                list.add(devsBean);
            }
        }

        return list;
    }

    /**
     * @return 需要新增的成员
     */
    private List<DeviceBean> getNewAddMembers() {
        // The mirror of getDeleteMembers: each selected device not already in the group. For
        // example, with members [A/1, B/2] and selections [B/2, C/1], the result is [C/1].
        List<DeviceBean> list = new ArrayList<>();

        for (DeviceBean deviceBean : memberAdapter.getSelections()) {
            boolean isContain = false;
            for (GroupsBean.RowsBean.DevsBean devsBean : rowsBean.getDevice()) {
                if (deviceBean.getAddr().equals(devsBean.getId()) && deviceBean.getPort_id() == devsBean.getEp()) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                list.add(deviceBean);
            }
        }


        return list;
    }

    /**
     * @return 需要删除的成员
     */
    private List<AbsDevice> getLocalDeleteMembers() {
        List<AbsDevice> list = new ArrayList<>();
        for (AbsDevice absDevice : group.getDeviceList()) {
            boolean isContain = false;
            for (AbsDevice addAbsDevice : addGroupMemberAdapter.getSelections()) {
                if (absDevice.getId().equals(addAbsDevice.getId()) && absDevice.getEndpointId() == addAbsDevice.getEndpointId()) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                list.add(absDevice);
            }
        }

        return list;
    }

    /**
     * @return 需要新增的成员
     */
    private List<AbsDevice> getLocalNewAddMembers() {
        List<AbsDevice> list = new ArrayList<>();

        for (AbsDevice addAbsDevice : addGroupMemberAdapter.getSelections()) {
            boolean isContain = false;
            for (AbsDevice deviceBean : group.getDeviceList()) {
                if (addAbsDevice.getId().equals(deviceBean.getId()) && addAbsDevice.getEndpointId() == deviceBean.getEndpointId()) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                list.add(addAbsDevice);
            }
        }


        return list;
    }

    @Override
    public void getGatewaysSuccess(List<SelectGatewayBean> selectGatewayBeans) {
        for (SelectGatewayBean selectGatewayBean1 : selectGatewayBeans) {
            // Takes the first gateway whose addr equals the edited group's MAC.
            if (rowsBean.getMac().equals(selectGatewayBean1.getAddr())) {
                selectGatewayBean = selectGatewayBean1;
                break;
            }
        }
        // When no gateway matches, memberAdapter stays null. The list stays empty and confirming
        // only closes the dialog.
        if (selectGatewayBean == null) {
            return;
        }
        memberAdapter = new NetGroupMemberAdapter(mContext, selectGatewayBean.getDeviceBeans());
        lv_devices.setAdapter(memberAdapter);
        // Preselects each gateway device whose addr and port_id match an existing member's id and
        // ep. For example, with devices [A/1, A/2] and members [A/2], only itemClicked(1) runs.
        if (selectGatewayBean.getDeviceBeans() != null && selectGatewayBean.getDeviceBeans().size() > 0) {
            //遍历设备，再次遍历已选择设备，如果 相等的话直接设置选择，
            for (int i = 0; i < selectGatewayBean.getDeviceBeans().size(); i++) {
                boolean isCheck = false;
                for (int j = 0; j < rowsBean.getDevice().size(); j++) {
                    if (rowsBean.getDevice().get(j).getId().equals(selectGatewayBean.getDeviceBeans().get(i).getAddr()) && rowsBean.getDevice().get(j).getEp() == selectGatewayBean.getDeviceBeans().get(i).getPort_id()) {
                        isCheck = true;
                        break;
                    }
                }

                if (isCheck) {
                    memberAdapter.itemClicked(i);
                }
            }


        }
    }

}
