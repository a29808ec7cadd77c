/*
 * Shows one LED screen device passed in the intent under "device" and lets the user switch its
 * screen on or off, take a screen capture, open its program list or delete it. User actions go
 * through LedXxControlPresenterImpl. Its Led2ControlView success callbacks update the views, so
 * the on/off state shown changes only after the presenter reports success. The click handler and
 * those callbacks share the screenIsOpen flag and ledBean. Open, close and delete also post
 * message 10 to the PeripheralFragment target of Messenger.
 */
package com.lantevex.intelligent.city;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LedXxBean;
import com.lantevex.intelligent.contract.Led2ControlContract;
import com.lantevex.intelligent.fragment.PeripheralFragment;
import com.lantevex.intelligent.presenter.LedXxControlPresenterImpl;
import com.lantevex.intelligent.view.ClickImageView;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.ImageUtil;
import com.lantevex.utils.view.MyTitleView;

public class LedXxDetailActivity extends SzBaseActivity implements View.OnClickListener ,Led2ControlContract.Led2ControlView{

    private ClickImageView light_switch_image;
    /**
     * Decides whether a tap on the switch image asks to open or close the screen. It is set from
     * the bean in initView and changed only by openLedSuccess and closeLedSuccess.
     */
    private boolean screenIsOpen = false;
    private LedXxControlPresenterImpl ledXxControlPresenter;
    private TextView tv_device_screen_state;
    private TextView netType;
    private TextView screenCapture;
    private TextView resolution;
    private ImageView imageView;
    private LedXxBean.MyLedXXBean ledBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_xx_detail);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initView before the bean is checked, so it exists here even
        // when the activity finished at once for a missing bean.
        ledXxControlPresenter.detachView();

    }

    private void initView() {

        // Created first so onDestroy can detach it in every case, including the early return
        // below.
        ledXxControlPresenter = new LedXxControlPresenterImpl(this);

        ledBean = (LedXxBean.MyLedXXBean)getIntent().getSerializableExtra("device");
        // Without a device nothing on this screen can be filled, and later clicks read ledBean, so
        // the activity closes before any view is set up.
        if (ledBean == null){
            finish();
            return;
        }
        TextView tv_device_state = findViewById(R.id.tv_device_state);
        // Only an online value of exactly 1 counts as online; 0 or any other number shows offline.
        if (ledBean.getOnline() == 1){
            tv_device_state.setText(R.string.str_online);
        } else {
            tv_device_state.setText(R.string.str_offline);
        }

        light_switch_image = findViewById(R.id.light_switch_image);
        light_switch_image.setOnClickListener(this);

        findViewById(R.id.tv_delete).setOnClickListener(this);

        TextView tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_name.setText(ledBean.getName());

        //设备mac
        TextView tv_device_mac = findViewById(R.id.tv_device_mac);


        TextView tv_device_width = findViewById(R.id.tv_device_width);
        tv_device_width.setText(ledBean.getWidth() + "");

        TextView tv_device_height = findViewById(R.id.tv_device_height);
        tv_device_height.setText(ledBean.getHeight() + "");


        tv_device_screen_state = findViewById(R.id.tv_device_screen_state);
        // A screen state of 0 means closed. Any other value, say 1 or 2, is shown as open, and the
        // flag and icon are set to match.
        if (ledBean.getScreenState() == 0) {
            screenIsOpen = false;
            tv_device_screen_state.setText(R.string.str_screen_close);
            light_switch_image.setImageResource(R.drawable.lamp_detail_off);
        } else {
            screenIsOpen = true;
            light_switch_image.setImageResource(R.drawable.lamp_detail_on);
            tv_device_screen_state.setText(R.string.str_screen_open);
        }

        TextView tv_current_project = findViewById(R.id.tv_current_project);
        tv_current_project.setText(ledBean.getTaskName());


        TextView tv_belong_project = findViewById(R.id.tv_belong_project);


        TextView tv_screen_light = findViewById(R.id.tv_screen_light);
        tv_screen_light.setText(ledBean.getScreenLight() + "");


        TextView tv_belong_area = findViewById(R.id.tv_belong_area);
        MyTitleView myTitleView = findViewById(R.id.titleView);
        myTitleView.setBackListener(this);
        myTitleView.setTite(R.string.str_device_info);
        findViewById(R.id.rv_program_list).setOnClickListener(this);

        netType = findViewById(R.id.tv_net_type);
        // The network type arrives later through queryNetTypeSuccess, which writes it into
        // netType. This lookup uses the device uid, while the control calls use its id.
        ledXxControlPresenter.queryNetType(ledBean.getUid());

        screenCapture = findViewById(R.id.tv_capture);
        screenCapture.setOnClickListener(this);

        resolution = findViewById(R.id.tv_resolution);
        // For a width of 128 and a height of 64 this shows "128*64".
        resolution.setText(ledBean.getWidth() + "*" + ledBean.getHeight());

        imageView = findViewById(R.id.iv_capture);
        // Tapping the capture image hides it again until the next successful capture.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.light_switch_image:
                // The request goes the opposite way to the current flag. The flag itself is not
                // touched here, so a request that never succeeds leaves the switch as it was.
                if (!screenIsOpen) {
                    ledXxControlPresenter.openLed(ledBean.getId(),"");
                } else {
                    ledXxControlPresenter.closeLed(ledBean.getId(),"");
                }
                break;
            case R.id.rv_program_list:
                startMyActivity(LedXxProgramActivity.class);
                break;
            case R.id.tv_capture:
                ledXxControlPresenter.captureLed(ledBean.getId());
                break;
            case R.id.tv_delete:
                // Deletion waits for the user to confirm. Only the confirm button sends the
                // request, and both buttons close the dialog.
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                        ledXxControlPresenter.delectLed(ledBean.getId(), "");
                    }
                });
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void delectLedSuccess() {
        // The peripheral list is sent message 10, as after open and close, so it can refresh.
        finish();
        // finish only asks for the close and does not end this method, so the message is still
        // sent.
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), 10);
    }

    @Override
    public void openLedSuccess() {
        //更新UI
        screenIsOpen = true;
        // The bean is kept in step with the shown state.
        ledBean.setScreenState(1);
        light_switch_image.setImageResource(R.drawable.lamp_detail_on);
        tv_device_screen_state.setText(R.string.str_screen_open);
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), 10);
    }

    @Override
    public void closeLedSuccess() {
        //更新UI
        screenIsOpen = false;
        // As in openLedSuccess, the bean's state is kept equal to what the screen shows.
        ledBean.setScreenState(0);
        tv_device_screen_state.setText(R.string.str_screen_close);
        light_switch_image.setImageResource(R.drawable.lamp_detail_off);
        Messenger.sendEmptyMessage(PeripheralFragment.class.getName(), 10);
    }

    @Override
    public void captureLedSuccess(String base64) {
        // The loading indicator is hidden even when no image data came back; a null string leaves
        // any earlier capture as it was.
        hideLoading();
        if (base64 != null) {
            // The Base64 text becomes a bitmap, and the image view is made visible so it stays on
            // top until tapped.
            Bitmap bitmap = ImageUtil.base64ToBitmap(base64);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void queryNetTypeSuccess(String value) {
        netType.setText(value);
    }
}
