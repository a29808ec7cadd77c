/*
 * Shows the details of one LED screen device passed in the launching intent, and lets the user
 * switch its screen on or off or delete it. initView reads the device, fills the labels and sets
 * the starting switch state. Taps go through onClick to the presenter, which reports back through
 * the success callbacks. Those callbacks update the screenIsOpen flag, the device object and the
 * switch image, then send messages to other screens through Messenger. The presenter is created in
 * initView and detached in onDestroy.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LedEQBean;
import com.lantevex.intelligent.contract.LedEQControlContract;
import com.lantevex.intelligent.fragment.PeripheralFragment;
import com.lantevex.intelligent.presenter.LedEQControlPresenterImpl;
import com.lantevex.intelligent.view.ClickImageView;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

/**
 * LED控制详情
 */

public class LedEQDetailActivity extends SzBaseActivity implements View.OnClickListener, LedEQControlContract.LedEQControlView {
    /**
     * Created on the first line of initView, before the early return, so onDestroy always has a
     * presenter to detach.
     */
    private LedEQControlPresenterImpl ledEQControlPresenterImpl;
    private ClickImageView light_switch_image;
    private LedEQBean.EQDevice ledBean;
    private TextView tv_device_screen_state;
    private TextView resolution;
    private ImageView imageView;
    /**
     * Decides whether a tap on the switch asks the presenter to close or to open. After initView
     * it only changes in the success callbacks, so a request that never succeeds leaves it
     * unchanged.
     */
    private boolean screenIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_eq_detail);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ledEQControlPresenterImpl.detachView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ledEQControlPresenterImpl= new LedEQControlPresenterImpl(this);

        // If the intent has no device extra, the activity finishes and no view is filled.
        ledBean = (LedEQBean.EQDevice) getIntent().getSerializableExtra("device");
        if (ledBean== null) {
            finish();
            return;
        }
        TextView tv_device_state = (TextView) findViewById(R.id.tv_device_state);
        // An online value of 1 shows online; any other value shows offline.
        if (ledBean.getOnline() == 1) {
            tv_device_state.setText(R.string.str_online);
        } else {
            tv_device_state.setText(R.string.str_offline);
        }

        light_switch_image = (ClickImageView) findViewById(R.id.light_switch_image);
        light_switch_image.setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);

        TextView tv_deviec_name = (TextView) findViewById(R.id.tv_device_name);
        tv_deviec_name.setText(ledBean.getName());

        TextView tv_device_mac = (TextView) findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(ledBean.getAddr());

        TextView tv_device_width = (TextView) findViewById(R.id.tv_device_width);
        // Concatenating with an empty string passes a string to setText, so the value is shown as
        // text.
        tv_device_width.setText("" + ledBean.getWidth());

        TextView tv_device_height = (TextView) findViewById(R.id.tv_device_height);
        tv_device_height.setText("" + ledBean.getHeight());

        tv_device_screen_state = (TextView) findViewById(R.id.tv_device_screen_state);
        // A screen state of 0 means closed; any other value counts as open, so 2 would also show
        // open.
        if(ledBean.getScreenState()==0){
            screenIsOpen = false;
            tv_device_screen_state.setText(R.string.str_screen_close);
            light_switch_image.setImageResource(R.drawable.lamp_detail_off);
        }else{
            screenIsOpen = true;
            light_switch_image.setImageResource(R.drawable.lamp_detail_on);
            tv_device_screen_state.setText(R.string.str_screen_open);
        }

        TextView tv_current_project = (TextView) findViewById(R.id.tv_current_project);
        tv_current_project.setText(ledBean.getProgram());

        TextView tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
        tv_belong_project.setText(ledBean.getProjectId());


        TextView add_device_date = (TextView) findViewById(R.id.add_device_date);
        add_device_date.setText(ledBean.getAddDate());

        TextView modify_device_date = (TextView) findViewById(R.id.modify_device_date);
        modify_device_date.setText(ledBean.getModifyDate());

        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        // Back taps reach onClick, which finishes the activity when the view id is iv_back.
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_device_info);
        resolution = (TextView) findViewById(R.id.tv_resolution);
        // For example, a width of 128 and a height of 64 show as 128*64.
        resolution.setText(ledBean.getWidth()+"*"+ledBean.getHeight());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.light_switch_image) {
            // Only the request is sent here. The flag, the image and the label change later, in
            // openLedSuccess or closeLedSuccess.
            if (screenIsOpen) {
                ledEQControlPresenterImpl.closeLed(ledBean.getUid());
            } else {
                ledEQControlPresenterImpl.openLed(ledBean.getUid());
            }
        } else if (id == R.id.tv_delete) {
            // Deletion needs confirmation: the presenter is called only from the sure button, and
            // cancel just dismisses the dialog.
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
            twoButtonDialog.setSureListerner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    twoButtonDialog.dismiss();
                    ledEQControlPresenterImpl.delectLed(ledBean.getUid());
                }
            });
            twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.show();
        }
    }

    @Override
    public void delectLedSuccess() {
        // Closes the screen, shows a deleted toast, then sends a refresh message to MainActivity
        // and message 10 to PeripheralFragment.
        finish();
        ToastUtil.showShortMessage(mContext,R.string.deleted);
        Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.REFRESH_DEVICE);
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(),10);
    }

    @Override
    public void openLedSuccess() {
        screenIsOpen = true;
        // Keeps the device object in step with the switch, so the object and the screen show the
        // same state.
        ledBean.setScreenState(1);
        light_switch_image.setImageResource(R.drawable.lamp_detail_on);
        tv_device_screen_state.setText(R.string.str_screen_open);
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), 10);
    }

    @Override
    public void closeLedSuccess() {
        screenIsOpen = false;
        // Mirrors openLedSuccess with the closed state, and sends the same message to
        // PeripheralFragment.
        ledBean.setScreenState(0);
        tv_device_screen_state.setText(R.string.str_screen_close);
        light_switch_image.setImageResource(R.drawable.lamp_detail_off);
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), 10);
    }
}
