/*
 * Shows the details of one LED screen device passed in the intent, and lets the user switch its
 * screen on or off or delete it through LedControlPresenterImpl. screenIsOpen starts from the
 * device's screen state and changes only in the presenter's success callbacks, so a tap never
 * flips the display on its own. Each successful operation sends message 10 to PeripheralFragment.
 * The presenter is created before the view is set up and detached in onDestroy.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LedBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.fragment.PeripheralFragment;
import com.lantevex.intelligent.presenter.LedControlPresenterImpl;
import com.lantevex.intelligent.view.ClickImageView;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.view.MyTitleView;

public class LedDetailActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.LedControlView {

    private LedBean.RowsBean ledBean;
    private LedControlPresenterImpl ledControlPresenter;
    /**
     * Mirrors the device's screen state and decides whether the next tap sends close or open.
     */
    private boolean screenIsOpen;
    private TextView tv_device_screen_state;
    private ClickImageView light_switch_image;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreate before initView, so it exists here even when the
        // activity finished early for a missing device.
        ledControlPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenIsOpen = false;
        setContentView(R.layout.activity_led_city);
        ledControlPresenter = new LedControlPresenterImpl(this);
        initView();

    }

    private void initView() {
        // Without the "device" extra the activity closes before any listener is attached.
        ledBean = (LedBean.RowsBean) getIntent().getSerializableExtra("device");
        if (ledBean == null) {
            finish();
            return;
        }

        TextView tv_device_state = findViewById(R.id.tv_device_state);
        // Only the value 1 counts as online; every other value shows offline.
        if (ledBean.getOnline() == 1) {
            tv_device_state.setText(R.string.str_online);
        } else {
            tv_device_state.setText(R.string.str_offline);
        }
        light_switch_image = findViewById(R.id.light_switch_image);
        light_switch_image.setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_device_name)).setText(ledBean.getName());
        ((TextView) findViewById(R.id.tv_device_mac)).setText(ledBean.getAddr());
        ((TextView) findViewById(R.id.tv_device_width)).setText(ledBean.getWidth());
        ((TextView) findViewById(R.id.tv_device_height)).setText(ledBean.getHeight());

        tv_device_screen_state = findViewById(R.id.tv_device_screen_state);
        // A screen state of 0 means closed and any other value means open; the image and label
        // follow that split.
        if (ledBean.getScreenState() == 0) {
            screenIsOpen = false;
            tv_device_screen_state.setText(R.string.str_screen_close);
            light_switch_image.setImageResource(R.drawable.lamp_detail_off);
        } else {
            screenIsOpen = true;
            light_switch_image.setImageResource(R.drawable.lamp_detail_on);
            tv_device_screen_state.setText(R.string.str_screen_open);
        }

        ((TextView) findViewById(R.id.tv_current_project)).setText(ledBean.getProgram());
        ((TextView) findViewById(R.id.tv_belong_project)).setText(ledBean.getPrj_name());
        ((TextView) findViewById(R.id.tv_belong_org)).setText(ledBean.getOrg_name());
        ((TextView) findViewById(R.id.tv_belong_area)).setText(ledBean.getAdv_name());
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_device_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.light_switch_image:
                // The icon and label stay unchanged until openSuccess or closeSuccess confirms the
                // new state.
                if (screenIsOpen){
                    ledControlPresenter.close(ledBean.getUid());
                }else {
                    ledControlPresenter.open(ledBean.getUid());
                }
                break;
            case R.id.tv_delete:
                // Delete runs only after the user confirms in the two-button dialog; cancel just
                // dismisses it.
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        twoButtonDialog.dismiss();
                        ledControlPresenter.delete(ledBean.getUid());
                    }
                });
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
        }
    }

    @Override
    public void closeSuccess() {
        screenIsOpen = false;
        // The bean is updated as well as the views, so it keeps matching what is shown.
        ledBean.setScreenState(0);
        tv_device_screen_state.setText(R.string.str_screen_close);
        light_switch_image.setImageResource(R.drawable.lamp_detail_off);
        // Every successful open, close or delete sends message 10 to the peripheral list, which
        // refreshes.
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(),10);
    }

    @Override
    public void openSuccess() {
        screenIsOpen = true;
        ledBean.setScreenState(1);
        light_switch_image.setImageResource(R.drawable.lamp_detail_on);
        tv_device_screen_state.setText(R.string.str_screen_open);
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(),10);
    }

    @Override
    public void deleteSuccess() {
        // The screen closes before the peripheral list is told to refresh.
        finish();
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(),10);
    }
}
