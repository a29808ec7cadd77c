/*
 * Lets the user pick devices from one gateway to build a new group or edit an existing one, then
 * name it in a dialog. initView fills the adapter from the gateway model and preselects the
 * members of a passed-in group; the list and the select-all checkbox keep the count label and
 * checkbox in step with the adapter. Confirming a name either sends a create command with every
 * selection, or works out added and removed members by id and endpoint and sends a modify command.
 * The outcome comes back as an EventMessage on the bus, which is subscribed only between onStart
 * and onStop.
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
 * 创建分组和编辑分组
 */
public class AddLocalGroupActivity extends LocalBaseActivity implements View.OnClickListener
{
	
	
    private CheckBox checkbox;
    private TextView tv_add;
    private ListView lv_devices;
    
    /**
     * Both come from intent extras; a null group means create mode, a non-null one means edit
     * mode.
     */
    private Gateway gateway;
    private Group group;
    private AddGroupMemberAdapter addGroupMemberAdapter;
    /**编辑分组时获取的分组名称
     * 
     */
    private String groupName;
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	// Registered here and removed in onStop, so results that arrive while the activity is
    	// stopped are not delivered to it.
    	Messenger.register(this);
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	Messenger.unregister(this);
    }
    
    
    /**
     * 网络请求结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event){
    	// Events reach every subscriber, so only those whose event type is this class name are
    	// handled here.
    	if(event==null || !event.getEventType().equals(AddLocalGroupActivity.class.getName()))
    		return;
    	// Type 15 is treated as success and type 171 as failure; any other type is ignored.
    	switch(event.getMessageType()){
    		case 15:
    			showToast("分组操作成功");
    			// updateHomePageFragment asks the home page to refresh and also calls finish.
    			updateHomePageFragment();
    			Group.list(gateway.getZigbeeMac());
    			finish();
    			break;
    		case 171:
    			showToast("分组操作失败");
    			break;
    	}
    }
    
    
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		lv_devices = (ListView) findViewById(R.id.lv_devices);
		tv_add = (TextView) findViewById(R.id.tv_add);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		// The label starts at zero selected and is reformatted with the adapter count after every
		// change.
		tv_add.setText(String.format(getString(R.string.str_add_format),0));
		
		gateway = (Gateway) getIntent().getSerializableExtra("gateway");
		group = (Group) getIntent().getSerializableExtra("group");
		// The adapter is built over the gateway looked up by MAC in the shared model, not over the
		// serialized copy from the intent, so its positions match the indices used in the
		// preselection loop below.
		addGroupMemberAdapter = new AddGroupMemberAdapter(mContext, GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList());
		lv_devices.setAdapter(addGroupMemberAdapter);
		if (group!=null) {
			groupName = group.getName();
			// A device counts as a member only when both id and endpoint id match; for example, a
			// group holding A/1 preselects A/1 but not A/2 from the gateway list.
			for (int i = 0; i < GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList().size(); i++) {
				AbsDevice device = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList().get(i);
				boolean isContain = false;
				for (AbsDevice absDevice : group.getDeviceList()) {
					if (device.getId().equals(absDevice.getId())
							&& device.getEndpointId() == absDevice.getEndpointId()) {
						isContain = true;
					}
				}
				if (isContain) {
					// The same call the list click uses, applied once to each index found in the
					// group.
					addGroupMemberAdapter.itemClicked(i);
				}
			}
			tv_add.setText(String.format(getString(R.string.str_add_format),addGroupMemberAdapter.getSelectedCount()));
			// After preselection the label and checkbox are synced once, since no click has
			// happened yet.
			checkbox.setChecked(addGroupMemberAdapter.isAllSelected());
		}
		
		
		tv_add.setOnClickListener(this);
		MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
		titleView.setBackListener(this);
		titleView.setTite(R.string.str_add_group);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addGroupMemberAdapter.itemClicked(position);
				boolean isAllSelected = addGroupMemberAdapter.isAllSelected();
				int count = addGroupMemberAdapter.getSelectedCount();
				checkbox.setChecked(isAllSelected);
				tv_add.setText(String.format(getString(R.string.str_add_format),count));
			}
		});
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean selectedAllDevice = false;
				// When everything is selected the click clears all; otherwise it selects all.
				if (addGroupMemberAdapter.isAllSelected()) {
					addGroupMemberAdapter.selectAll(false);
					selectedAllDevice = true;
				} else {
					addGroupMemberAdapter.selectAll(true);
				}
				int selectedCount = addGroupMemberAdapter.getSelectedCount();
				// The click has already toggled the CheckBox itself; setting it here makes its
				// state follow the adapter instead.
				checkbox.setChecked(!selectedAllDevice);
				tv_add.setText(String.format(getString(R.string.str_add_format),selectedCount));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_back) {
			finish();
		} else if (viewId == R.id.tv_add) {
			// Ignores rapid repeat taps so two name dialogs are not opened.
			if (ButtonUtils.isFastDoubleClick(mContext)) return;
			final InputDialog inputDialog = new InputDialog(mContext);
			// In edit mode the dialog is prefilled with the group's current name.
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
					String groupName1 = inputDialog.getText().trim();
					// An invalid name returns early and leaves the dialog open for another try.
					if (!AppUtils.nameIsValid(mContext, groupName1)) {
						return;
					} else {
						// The loading indicator is hidden later by the showToast override, either
						// on a validation toast or on a result event.
						showLoading();
						if (group!=null) {
							// An unchanged name is passed as an empty string, which
							// modifyLocalGroup reads as no rename.
							if (groupName1.equals(group.getName())) {
								modifyLocalGroup(getLocalNewAddMembers(),getLocalDeleteMembers(),group.getId(),"", gateway);
							} else {
								modifyLocalGroup(getLocalNewAddMembers(),getLocalDeleteMembers(),group.getId(),groupName1, gateway);
							}
						} else {
							createLocalGroup(addGroupMemberAdapter.getSelections(), groupName1,gateway.getZigbeeMac());
						}
						// The dialog closes as soon as the command is sent; the result arrives
						// later through onEventMainThread.
						inputDialog.dismiss();
					}
				}
			});
			inputDialog.show();
		}
	}

	/**
	 * 创建本地分组
	 */
	public void createLocalGroup(List<AbsDevice> selections,String groupName,String zigbeeMac) {
		// A name already used by any group on this gateway is rejected with an exact,
		// case-sensitive comparison before anything is sent.
		List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(zigbeeMac).getGroupList();
		for (Group group : groupList) {
			if (groupName.equals(group.getName())) {
				showToast(R.string.str_name_has_exist);
				return ;
			}
		}
		try {
			Messenger.sendRemoteMessage(CommandProducer.createGroup(selections, groupName), zigbeeMac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}




	/**
	 * 修改本地分组
	 */
	public void modifyLocalGroup(List<AbsDevice> newList, List<AbsDevice> deleteList, int id, String groupName,Gateway gateway) {
		// With no rename and no member changes there is nothing to send, so only a toast is shown.
		if (TextUtils.isEmpty(groupName)&&newList.size()==0&&deleteList.size()==0) {
			showToast(R.string.str_group_info_not_update);
			return ;
		}
		List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList();
		for (Group group : groupList) {
			// Because an unchanged name arrives empty, the group's own name does not trip this
			// duplicate check.
			if (groupName.equals(group.getName())) {
				showToast(R.string.str_name_has_exist);
				return ;
			}
		}
		try {
			Messenger.sendRemoteMessage(CommandProducer.modifyGroup(newList, deleteList,id, groupName), gateway.getZigbeeMac());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showToast(int resId) {
		hideLoading();
		super.showToast(resId);
	}

	private void updateHomePageFragment(){
		// Addressed by class name, so only HomePageFragment handles this refresh request.
		Messenger.sendEmptyMessage(HomePageFragment.class.getName(), HomePageFragment.REFRESH_DEVICE);
		finish();
	}

	/**计算将要删除的Member
	 */
	private List<AbsDevice> getLocalDeleteMembers() {
		// Members of the original group that are no longer selected; for group {A/1, B/1} and
		// selections {B/1, C/1} this returns {A/1}. It reads group, so it is only called in edit
		// mode.
		List<AbsDevice> memberDelete = new ArrayList<>();
		for (AbsDevice device : group.getDeviceList()) {
			boolean isExist = false;
			for (AbsDevice absDevice : addGroupMemberAdapter.getSelections()) {
				if (device.getId().equals(absDevice.getId())
						&&device.getEndpointId() == absDevice.getEndpointId()) {
					isExist = true;
				}
			}
			if (!isExist) {
				memberDelete.add(device);
			}
		}
		return memberDelete;
	}
	
	/**计算将要添加的Member
	 */
	private List<AbsDevice> getLocalNewAddMembers() {
		// Selected devices not already in the group; with the same example, {A/1, B/1} against
		// {B/1, C/1}, this returns {C/1}.
		List<AbsDevice> memberAdd = new ArrayList<>();
		for (AbsDevice device : addGroupMemberAdapter.getSelections()) {
			boolean isExist = false;
			for (AbsDevice unitDevice : group.getDeviceList()) {
				if (device.getId().equals(unitDevice.getId())
						&&device.getEndpointId() == unitDevice.getEndpointId()) {
					isExist = true;
				}
			}
			if (!isExist) {
				memberAdd.add(device);
			}
		}
		return memberAdd;
	}
	
}
