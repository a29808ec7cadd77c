/*
 * Lets the user try an air conditioner's code groups one by one while holding a button, then opens
 * the control screen with the group reached. The group and brand lists arrive as comma-separated
 * extras. A press starts a ThreadSearch that walks the list from currentIndex. Each step posts
 * MESSAGE_SEARCH_PROGRESS to the main-thread handler, which turns the group number into a 16-bit
 * hex code and sends it through the presenter. currentIndex is shared: the search thread advances
 * it, the handler reads it to pick the code, and the release handler reads it to pick the group
 * passed on.
 */
package com.lantevex.intelligent.devicepage.infrared;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.DevcieControlPresenterImpl;
import com.lantevex.local.devicepage.AirConditioningActivity;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.VibratorUtil;
import com.lantevex.utils.view.MyTitleView;

import java.util.Arrays;
import java.util.List;

/**
 * Manual matching. While the button is held, a thread steps through the brand's groups every 2 s
 * and sends each group's code. Releasing opens AirConditioningActivity with the group at
 * currentIndex, ready to control and titled with the brand.
 */
public class AddByHandActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.DeviceControlView {
    private ImageView rotateIv;
    private RotateAnimation rotateAnimation;
    private DevcieControlPresenterImpl devcieControlPresenter;
    private TextView longClick;
    private TextView bt_loss_auto;
    public final int MESSAGE_SEARCH_PROGRESS = 1;
    public final int MESSAGE_SEARCH_COMPLETE = 2;
    private List<String> mGroupList;
    private List<String> mBrandList;
    private boolean b_stop_flag;
    private boolean b_first = true;
    /**
     * Volatile so that a running thread sees at once that a newer press has replaced it.
     */
    private volatile ThreadSearch searchThread;
    private DeviceBean.EndpointsBean endpointsBean;
    private DeviceBean deviceBean;
    private String userId;
    private long[] pattern = {30, 400, 30, 400};
    private String mGroup, mBrand;
    /**
     * Index into mGroupList of the group being tried. It can reach totalIndex, one past the last
     * entry, which marks the end of the list.
     */
    private int currentIndex = 0;
    private int totalIndex;
    private TextView currentNumber;  //当前第几个
    private TextView totalNumber;  //总个数
    private String sendMsg;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SEARCH_PROGRESS:
                    currentNumber.setText(currentIndex + "");
                    // Turns the decimal group number into a 4-digit hex string with the low byte
                    // first. Examples: group 5 is hex 5, giving 0500; 26 is 1a, giving 1a00; 300
                    // is 12c, giving 2c01. A group of 4096 or more has four or more hex digits,
                    // matches no case, and leaves sendMsg at its previous value.
                    String str = Integer.toHexString(Integer.parseInt(mGroupList.get(currentIndex)));
                    int length = str.length();
                    switch (length) {
                        case 1:
                            sendMsg = "0" + str + "00";
                            break;
                        case 2:
                            sendMsg = str + "00";
                            break;
                        case 3:
                            sendMsg = str.substring(1, 3) + "0" + str.substring(0, 1);
                            break;
                    }
                    airAutoSendOrder();
                    break;
                case MESSAGE_SEARCH_COMPLETE:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_hand);
        // The presenter receives this activity as its view for callbacks and is detached in
        // onDestroy.
        devcieControlPresenter = new DevcieControlPresenterImpl(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (devcieControlPresenter != null) {
            devcieControlPresenter.detachView();
        }
    }

    private void initView() {
        // Expects the device, tmp_group_list and tmp_brand extras that BrandListActivity puts in
        // its bundle. The first endpoint gets the device's MAC and address and is the one later
        // passed to the presenter.
        if (getIntent().getExtras() != null) {
            deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
            endpointsBean = deviceBean.getEndpoints().get(0);
            endpointsBean.setMac(deviceBean.getMac());
            endpointsBean.setAddr(deviceBean.getAddr());
            mGroup = (String) getIntent().getExtras().get("tmp_group_list");
            mBrand = (String) getIntent().getExtras().get("tmp_brand");
            // Splitting drops trailing empty strings, so a list such as 0,1,2, yields three groups
            // and totalIndex 3.
            mGroupList = Arrays.asList(mGroup.split(","));
            mBrandList = Arrays.asList(mBrand.split(","));
            totalIndex = mGroupList.size();
        }
        bt_loss_auto = (TextView) findViewById(R.id.bt_loss_auto);
        currentNumber = (TextView) findViewById(R.id.tv_current_number);
        totalNumber = (TextView) findViewById(R.id.tv_total_number);
        currentNumber.setText("0");
        int i = mGroupList.size();
        totalNumber.setText(i + "");


        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTitleValue("空调匹配");
        titleView.setBackListener(this);
        rotateIv = (ImageView) findViewById(R.id.iv_rotate);
        longClick = (TextView) findViewById(R.id.tv_long_click);
    }

    private void initListener() {
        longClick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        b_stop_flag = false;
                        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(AddByHandActivity.this, R.anim.rotate360_center_anim);
                        rotateIv.startAnimation(rotateAnimation);
                        VibratorUtil.Vibrate(AddByHandActivity.this, pattern, true);
                        // The first press starts at index 0. Each later press moves one past the
                        // index where the last search stopped, and wraps to 0 only once it exceeds
                        // totalIndex. The index may therefore equal totalIndex, and the new thread
                        // then ends at its first step.
                        if (!b_first) {
                            currentIndex++;
                            if (currentIndex > totalIndex) {
                                currentIndex = 0;
                            }
                        }
                        b_first = false;
                        // A new thread starts on every press, and the one before it stops at its
                        // next step. A thread also stops through b_stop_flag, set on release or
                        // when the list ends.
                        searchThread = new ThreadSearch();
                        searchThread.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release stops the search and opens the control screen in control mode,
                        // with the brand as its name and the group at currentIndex. When the
                        // search has run to the end, currentIndex equals the list size and the
                        // last group is sent instead.
                        b_stop_flag = true;
                        rotateAnimation.cancel();
                        VibratorUtil.cancle();
                        Intent intent1 = new Intent(AddByHandActivity.this, AirConditioningActivity.class);
                        intent1.putExtra("airStateTag", "2");
                        intent1.putExtra("deviceBrand", mBrand);
                        intent1.putExtra("airName", mBrand);
                        intent1.putExtra("device", deviceBean);
                        intent1.putExtra("type", "control");
                        if (mGroupList.size() > currentIndex) {
                            intent1.putExtra("mGroupList", mGroupList.get(currentIndex)); //当前匹配成功的group
                        } else {
                            intent1.putExtra("mGroupList", mGroupList.get(currentIndex - 1)); //当前匹配成功的group
                        }
                        intent1.putExtra("id", "air");
                        startActivity(intent1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel is handled the same way as release, so a gesture taken over by a
                        // parent view still opens the control screen.
                        b_stop_flag = true;
                        rotateAnimation.cancel();
                        VibratorUtil.cancle();
                        Intent intent2 = new Intent(AddByHandActivity.this, AirConditioningActivity.class);
                        intent2.putExtra("airStateTag", "2");
                        intent2.putExtra("deviceBrand", mBrand);
                        intent2.putExtra("airName", mBrand);
                        intent2.putExtra("device", deviceBean);
                        intent2.putExtra("type", "control");
                        if (mGroupList.size() > currentIndex) {
                            intent2.putExtra("mGroupList", mGroupList.get(currentIndex)); //当前匹配成功的group
                        } else {
                            intent2.putExtra("mGroupList", mGroupList.get(currentIndex - 1)); //当前匹配成功的group
                        }
                        intent2.putExtra("id", "air");
                        startActivity(intent2);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning true keeps the following move and up events coming to this view.
                return true;
            }
        });
        bt_loss_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  //切换至一键匹配
                // Switches to one-key matching and closes this screen, so back does not return
                // here.
                Intent intent = new Intent(AddByHandActivity.this, AddAirAutoActivity.class);
                intent.putExtra("airStateTag", "0");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Parses sendMsg back as hexadecimal, so 2c01 becomes 11265, and sends it for the endpoint
     * through the presenter. A null or malformed sendMsg throws inside the try, and nothing is
     * sent.
     */
    private void airAutoSendOrder() {
        try {
            devcieControlPresenter.infraredControl(endpointsBean, 1, Integer.parseInt(sendMsg, 16), "匹配空调");
        } catch (Exception e) {
            //数据转换异常
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void controlSuccess() {

    }

    @Override
    public void queryInfrare() {

    }

    @Override
    public void queryInfrareSuccess(List<InfraredNameCodeBean> infraredNameCodeBeans) {

    }

    class ThreadSearch extends Thread {
        @Override
        public void run() {
            // Each step posts the progress message, then sleeps 2 s. The step where i equals
            // totalIndex posts nothing and instead sets the stop flag and ends the animation and
            // vibration. Example: with 3 groups from index 0, codes for groups 0, 1 and 2 go out
            // at 0, 2 and 4 s, and the stop step comes 6 s in.
            for (int i = currentIndex; i <= totalIndex && !b_stop_flag && searchThread == this; i++) {
                currentIndex = i;
                if (currentIndex >= totalIndex) {
                    b_stop_flag = true;
                    rotateAnimation.cancel();
                    VibratorUtil.cancle();
                } else {
                    Message msg = mHandler.obtainMessage(MESSAGE_SEARCH_PROGRESS);
                    mHandler.sendMessage(msg);
                }

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Posted however the loop ends, including when a newer thread took over; the handler
            // does nothing with it.
            Message msg = mHandler.obtainMessage(MESSAGE_SEARCH_COMPLETE);
            mHandler.sendMessage(msg);
        }
    }
}
