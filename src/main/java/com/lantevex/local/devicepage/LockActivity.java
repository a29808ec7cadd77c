/*
 * Shows a door lock's battery level and open or closed state. From it the user can open the lock,
 * clear temporary passwords, or go to the temporary-password and device-info pages. The lock is
 * unit 0 of the device from the intent, and its battery value and state seed the view once in
 * initView. While started, the page is registered with Messenger, and EventMessages of type
 * REFRESH_DEVICE aimed at this class carry a JSON status for a device id. A status with dsta only
 * redraws the state; any other status updates the lock's stored event codes and turns them into
 * the hint line.
 */
package com.lantevex.local.devicepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.TempPwdActivity;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.Lock;
import com.lantevex.utils.view.MyTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LockActivity extends LocalBaseActivity implements View.OnClickListener {
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;
    public static final int GET_DEVICE_STATE = 12;

    private Gateway gateway;
    private Device device;
    private Lock lock;
    //开关
    private boolean isOpen = false;
    private TextView tv_electricity;
    private TextView tv_lock_state;
    private TextView tv_hint;
    private ImageView iv_lock_state;
    private ImageView iv_lock_circle_state;
    /**
     * Parts of the hint line, rebuilt from the lock's codes for each status event that has no
     * dsta.
     */
    private String content = "";
    private String title ="";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        if (!event.getEventType().equals(LockActivity.class.getName())) {
            return;
        }
        // Only REFRESH_DEVICE is handled; other message types sent to this class are ignored.
        switch (event.getMessageType()) {
            case REFRESH_DEVICE:
                // This cast and every getString, getJSONObject and getInt below can throw. The
                // catch at the end swallows the failure, so a malformed status is dropped, though
                // fields already set on lock before the failure stay set.
                JSONObject object = (JSONObject) event.getEventData();
                try {
                    // Ids are compared ignoring case, so "AB12" in a status matches a device id of
                    // "ab12". Statuses for other devices are ignored.
                    if (device.getId().toLowerCase().equals(object.getString("id").toLowerCase())){
                        JSONObject st = object.getJSONObject("st");
                        // A status that carries dsta only redraws the lock state; any event codes
                        // in the same status are not read.
                        if (st.has("dsta")){
                            setLockState(st.getInt("dsta"));
                        }else {
                            // Each code is copied only when present, so a key missing from this
                            // status keeps its value from an earlier one, and the text below is
                            // built from that mix. For example, a status with commondid 0 and
                            // armCode 5 but no proesc still uses the old proesc.
                            if (st.has("proecd")){
                                lock.setOpecd(st.getInt("proecd"));
                            }
                            if (st.has("proesc")){
                                lock.setOpesc(st.getInt("proesc"));
                            }
                            if (st.has("armCode")){
                                lock.setArmcode(st.getInt("armCode"));
                            }
                            if (st.has("commondid")){
                                lock.setCmdid(st.getInt("commondid"));
                            }
                            if (st.has("utp")){
                                lock.setUtp(st.getInt("utp"));
                            }
                            if (st.has("uid")){
                                lock.setUid(st.getInt("uid"));
                            }
                            // title and content are cleared for every event, so a code
                            // combination matching no branch shows no content.
                            title = "";
                            content = "";
                            // Command id 32 sets the title and picks the content from the pair of
                            // proesc and proecd codes. The pairs tested differ from each other, so
                            // at most one content is chosen. A pair not listed, such as proesc 4,
                            // leaves the content empty, and only the title is shown.
                            if (lock.getCmdid() == 32){
                                title = "操作事件";
                                if (lock.getOpesc() == 0 && lock.getOpecd() ==2){
                                    // With proesc 0 and proecd 2, uid 0 picks the first text and
                                    // any other uid picks the second.
                                    if (lock.getUid() == 0){
                                        content = "管理员开门信息提醒";
                                    }else{
                                        content = "密码开门信息提醒";
                                    }
                                }
                                if (lock.getOpesc() == 3 && lock.getOpecd()  == 2){
                                   content = "门卡开门信息提醒";
                                }
                                if (lock.getOpesc() == 1 && lock.getOpecd() ==2){
                                    content = "远程开锁信息提醒";
                                }
                                if (lock.getOpesc() == 2 && lock.getOpecd() ==2){
                                    content = "钥匙开门信息提醒";
                                }
                            }else if (lock.getCmdid() == 33){
                                // Command id 33 sets content only, never a title, so the hint
                                // shows the content alone. Again, each tested pair of proesc and
                                // proecd is distinct.
                                if (lock.getOpesc() == 0 && lock.getOpecd() == 4){
                                    // For these pairs, utp 1 picks the first text and any other
                                    // utp value picks the second.
                                    if (lock.getUtp() == 1){
                                        content = "修改用户密码信息提醒";
                                    }else{
                                        content = "修改管理员密码信息提醒";
                                    }
                                }
                                if (lock.getOpesc() == 0 && lock.getOpecd() == 3){
                                    if (lock.getUtp() == 1){
                                        content = "删除用户密码信息提醒";
                                    }else{
                                        content = "删除所有用户密码信息提醒";
                                    }
                                }
                                if (lock.getOpesc() == 0 && lock.getOpecd() == 2){
                                    content = "添加用户密码信息提醒";
                                }
                                if (lock.getOpesc() == 3 && lock.getOpecd() == 2){
                                    content = "增加开门卡信息提醒";
                                }
                                if (lock.getOpesc() == 3 && lock.getOpecd() == 3){
                                    if (lock.getUtp() == 1){
                                        content = "删除开门卡信息提醒";
                                    }else{
                                        content = "删除所有卡信息提醒";
                                    }
                                }
                                if (lock.getOpesc() == 3 && lock.getOpecd() == 4){
                                    content = "修改管理员卡密码信息提醒";
                                }
                                if (lock.getOpesc() == 3 && lock.getOpecd() == 12){
                                    content = "删除所有密码和卡片信息提醒";
                                }
                            }else if (lock.getCmdid() == 0){
                                title = "报警信息";
                                // Command id 0 sets the title and maps armCode 0 to 13 to a text.
                                // Any other code leaves the content empty, so only the title
                                // shows. For example, armCode 5 shows the title, a colon and the
                                // armCode 5 text.
                                switch (lock.getArmcode()){
                                    case 0:
                                        content = "门栓阻塞报警";
                                        break;
                                    case 1:
                                        content = "恢复出厂设置报警或系统初始化";
                                        break;
                                    case 2:
                                        content = "Reserved";
                                        break;
                                    case 3:
                                        content = "电源重启/换电池报警（定义为低电压报警）";
                                        break;
                                    case 4:
                                        content = "尝试开锁次数过多，门锁冻结报警";
                                        break;
                                    case 5:
                                        content = "门锁被撬报警";
                                        break;
                                    case 6:
                                        content = "强行开门锁提醒";
                                        break;
                                    case 7:
                                        content = "暴力撞击门锁报警";
                                        break;
                                    case 8:
                                        content = "门锁内部温度过高报警";
                                        break;
                                    case 9:
                                        content = "用户输入挟持密码报警";
                                        break;
                                    case 10:
                                        content = "钥匙忘记拔提醒";
                                        break;
                                    case 11:
                                        content = "门口有人敲门提醒";
                                        break;
                                    case 12:
                                        content = "开门异常报警";
                                        break;
                                    case 13:
                                        content = "门内开门提醒";
                                        break;
                                    default:
                                        content = "";
                                        break;

                                }
                            }
                            // Both empty hides the hint. Title alone shows the title, both show
                            // "title:content", and content alone shows content. The hint is made
                            // visible before these checks.
                            tv_hint.setVisibility(View.VISIBLE);
                            // Worked cases: cmdid 33 with proesc 0 and proecd 2 gives content
                            // only, and cmdid 32 with proesc 4 gives the title only. A cmdid other
                            // than 0, 32 or 33 gives neither and hides the hint.
                            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)){
                                tv_hint.setVisibility(View.GONE);
                                tv_hint.setText(content);
                            }else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)){
                                tv_hint.setText(title);
                            }else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) ){
                                tv_hint.setText(title + ":" + content);
                            }else{
                                tv_hint.setText(content);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // No query is sent when the page starts, so it shows the state from the intent until a
        // status event arrives.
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
        setContentView(R.layout.activity_lock_local);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        MyTitleView view = findViewById(R.id.ll_top);
        view.setBackListener(this);
        view.setRightTextView(R.string.str_more);
        view.setRightTextViewListener(this);
        view.setTite(device.getDevTypeResId());
        // The cast assumes unit 0 is a Lock. A null unit closes the page before any view that
        // onClick and setLockState use is looked up.
        lock = (Lock) device.getUnit(0);
        if (lock == null){
            finish();
            return;
        }
        tv_hint = findViewById(R.id.tv_hint);
        tv_electricity = findViewById(R.id.tv_electricity);
        // getBatpt is halved with integer division before the percent sign is added, so 200 shows
        // 100% and 151 shows 75%. The value is read once here, and status events do not update it.
        String electricity = String.format(getResources().getString(R.string.str_electricity_format), (lock.getBatpt() / 2) + "%");
        tv_electricity.setText(electricity);

        iv_lock_state = findViewById(R.id.iv_lock_state);
        iv_lock_circle_state = findViewById(R.id.iv_lock_circle_state);
        tv_lock_state = findViewById(R.id.tv_lock_state);

        iv_lock_circle_state.setOnClickListener(this);
        findViewById(R.id.ll_temporary_password).setOnClickListener(this);
        findViewById(R.id.ll_fingerprint).setOnClickListener(this);

        // Must stay after tv_hint and the state views are found, because setLockState writes to
        // them.
        setLockState(lock.getDsta());
    }

    /**
     * 设置门锁状态
     * @param dsta
     */
    private void setLockState(int dsta){
        // Only dsta 2 counts as open. A value of 0 or any other value shows the closed look and
        // clears the hint, while the open look leaves the hint as it was. The two closed branches
        // do the same work.
        if (dsta == 0){
            //关门
            isOpen = false;
            iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
            iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
            tv_lock_state.setText("点击开锁");
            tv_hint.setText("");
        }else if (dsta == 2){
            // isOpen records the state last drawn, and it is what the lock button passes to
            // lock.open.
            isOpen = true;
            iv_lock_circle_state.setImageResource(R.drawable.iv_lock_open_circle);
            iv_lock_state.setImageResource(R.drawable.iv_lock_open);
            tv_lock_state.setText("开锁成功");
        }else{
            isOpen = false;
            iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
            iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
            tv_lock_state.setText("点击开锁");
            tv_hint.setText("");
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_lock_circle_state) {
            // Passes the state last drawn as it is; the lock's own state is not read again before
            // the call.
            lock.open(isOpen);
        } else if (id == R.id.ll_fingerprint) {
            //清空
            lock.deleteTemporaryPassword();
        } else if (id == R.id.ll_temporary_password) {
            //临时密码
            if ("b18NjdVajPj".equals(lock.getLocationDescription())){
                // A lock whose location description equals the fixed string above gets this toast
                // instead of the temporary-password page.
                showToast("该门锁不支持临时密码功能");
            }else{
                Bundle bundle = new Bundle();
                // TempPwdActivity receives only the lock, not the device or the gateway.
                bundle.putSerializable("lock", lock);
                startMyActivity(TempPwdActivity.class, bundle);
            }
        } else if (id == R.id.tv_right) {
            // Forwards the gateway and device this page was started with.
            Bundle bundle = new Bundle();
            bundle.putSerializable("gateway", gateway);
            bundle.putSerializable("device", device);
            startMyActivity(DeviceInfoActivity.class, bundle);
        }
    }
}
