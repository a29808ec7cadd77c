/*
 * Lets the user type a name and returns it to the caller as the "data" extra with RESULT_OK. The
 * "type" extra picks the mode: initView loads the starting name and, for the local group and room
 * modes, the gateway, then pre-fills the field. onClick validates the text with
 * AppUtils.nameIsValid. In the local modes it also rejects a name already used by a group or room
 * of that gateway in GatewayListModel. Back finishes without setting a result, so the caller sees
 * the activity as cancelled.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Group;
import com.lantevex.local.model.Room;
import com.lantevex.utils.AppUtils;

import java.util.List;

public class InputActivity extends LocalBaseActivity implements View.OnClickListener {

    /**
     * WEBADDROOM, or no type at all, matches none of the explicit branches and falls through to
     * the device-name mode.
     */
    public interface Type{
        String EDIT = "edit";
        String LOCALADDROOM = "localAddRoom";
        String LOCALGROUP = "localGroup";
        String WEBADDROOM = "webAddRoom";
    }

    private EditText et_name_input;
    private String type;
    private DeviceBean deviceBean;
    private Gateway gateway;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        if(Type.EDIT.equals(type)){
            name = getIntent().getStringExtra("name");
        }else if(Type.LOCALGROUP.equals(type)){
            gateway = (Gateway) getIntent().getSerializableExtra(GATEWAY);
            name = getIntent().getStringExtra("name");
        }else if(Type.LOCALADDROOM.equals(type)){
            gateway = (Gateway) getIntent().getSerializableExtra(GATEWAY);
        }else {
            // Device mode needs a DeviceBean; without one the activity finishes before any view is
            // wired, so no listeners exist.
            deviceBean = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
            if(deviceBean==null){
                finish();
                return;
            }
            name = deviceBean.getName();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_name_edit);
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_sure);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_name_input = (EditText) findViewById(R.id.et_name_input);
        // LOCALADDROOM starts with name null, so the field stays empty; otherwise the cursor is
        // placed after the pre-filled text.
        if (!TextUtils.isEmpty(name)) {
            et_name_input.setText(name);
            et_name_input.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            name = et_name_input.getText().toString();
            if (!AppUtils.nameIsValid(mContext, name)) {
                return;
            }
            if(Type.EDIT.equals(type)){
                setResult(RESULT_OK, new Intent().putExtra("data", name));
                finish();
            }else if(Type.LOCALGROUP.equals(type)){
                // The duplicate test is an exact, case-sensitive String.equals against the
                // gateway's current groups, so "Kitchen" and "kitchen" count as different names;
                // the first match shows a toast and keeps the screen open.
                List<Group> groupList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getGroupList();
                for (Group group : groupList) {
                    if(name.equals(group.getName())){
                        showToast(R.string.str_name_has_exist);
                        return;
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("data", name));
                finish();
            }else if(Type.LOCALADDROOM.equals(type) ){
                List<Room> roomList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getRoomList();
                for (Room room : roomList) {
                    if(name.equals(room.getName())){
                        showToast(R.string.str_name_has_exist);
                        return;
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("data", name));
                finish();
            }else {
                // Edit and device modes return the name without any duplicate check.
                setResult(RESULT_OK, new Intent().putExtra("data", name));
                finish();
            }
        }
    }
}
