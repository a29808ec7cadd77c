/*
 * Shows one lamp group passed in the intent as "rowsBean" and sends group commands through the
 * presenter. The off button, the on button and the brightness seek bar each call getData on the
 * same "commons/v1_0/send" path, differing only in the trailing arguments. The presenter reports
 * back through toastData. The group's devices fill a list whose rows open LampControlActivity for
 * a single lamp. initView must run after the presenter is built, because every listener it
 * installs uses that field.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.LampInGroupAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.GroupControlContract;

import java.util.List;

public class GroupControlActivity extends SzBaseActivity implements View.OnClickListener, GroupControlContract.GroupControlView {

    private GroupsBean.RowsBean rowsBean;
    private ListView lv_lamp;
    /**
     * Created in onCreate before initView, so it exists even when initView finishes early, which
     * lets onDestroy detach it without a null check.
     */
    private GroupControlContract.GroupControlPesenter groupControlPesenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_control_city);
        groupControlPesenter = new GroupControlContract.GroupControlPesenter(this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter at teardown; this works even after an early finish
        // because the field is set before initView runs.
        groupControlPesenter.detachView();
    }

    private void initView() {
        rowsBean = (GroupsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        // Without a group there is nothing to show or control, so the activity closes before any
        // view or listener is wired.
        if (rowsBean == null) {
            finish();
            return;
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_group_control);

        findViewById(R.id.light_switch_off).setOnClickListener(this);
        findViewById(R.id.light_switch_on).setOnClickListener(this);
        SeekBar seekBar = findViewById(R.id.light_brightness_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Keeps the last progress and whether the user caused it, because onStopTrackingTouch
            // receives no progress of its own.
            private int value;
            private boolean isFromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.value = progress;
                this.isFromUser = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends one brightness command per drag, on release, instead of one per progress
                // step; e.g. dragging to 40 sends value 40 once. If the last change was not made
                // by the user, nothing is sent.
                if (isFromUser) {
                    groupControlPesenter.getData("commons/v1_0/send", rowsBean, 0, value, 0);
                }
            }
        });

        lv_lamp = (ListView) findViewById(R.id.lv_lamp);
        LampInGroupAdapter lampInRoomAdapter = new LampInGroupAdapter(mContext);
        lv_lamp.setAdapter(lampInRoomAdapter);
        lv_lamp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupsBean.RowsBean.DevsBean devsBean = (GroupsBean.RowsBean.DevsBean) lv_lamp.getItemAtPosition(position);
                if (devsBean != null) {
                    Bundle bundle = new Bundle();
                    // Device types 4 and 23 are addressed by their lamp address and every other
                    // type by its device address; either way the address goes to
                    // LampControlActivity under the "addr" key.
                    if (devsBean.getDev_type() == 4 || devsBean.getDev_type() == 23) {
                        bundle.putString("addr", devsBean.getLamp_addr());
                    } else {
                        bundle.putString("addr", devsBean.getDev_addr());
                    }
                    startMyActivity(LampControlActivity.class, bundle);
                }
            }
        });

        findViewById(R.id.rl_lamp_number).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(rowsBean.getName());
        findViewById(R.id.iv_back).setOnClickListener(this);

        List<GroupsBean.RowsBean.DevsBean> devs = rowsBean.getDevs();
        // With a null or empty device list the adapter gets no data, and the count text keeps
        // whatever the layout gives it.
        if (devs != null && devs.size() > 0) {
            lv_lamp.setVisibility(View.VISIBLE);
            lampInRoomAdapter.setDataList(devs);
            ((TextView) findViewById(R.id.tv_lamp_number)).setText(String.valueOf(devs.size()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_lamp_number:
                // Tapping the count row toggles the device list between shown and gone.
                if (lv_lamp.getVisibility() == View.VISIBLE) {
                    lv_lamp.setVisibility(View.GONE);
                } else {
                    lv_lamp.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.light_switch_off:
                // Exceptions thrown while building or sending the command are printed instead of
                // propagating out of the click handler.
                try {
                    groupControlPesenter.getData("commons/v1_0/send", rowsBean, 1, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.light_switch_on:
                try {
                    // Same request as the off button, differing only in the last argument (1 here,
                    // 0 there).
                    groupControlPesenter.getData("commons/v1_0/send", rowsBean, 1, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    @Override
    public void toastData(String url, String msg) {
        hideLoading();
        // Loading is hidden for any url, but only replies to the send path show their message.
        if ("commons/v1_0/send".equals(url)) {
            showToast(msg);
        }
    }
}
