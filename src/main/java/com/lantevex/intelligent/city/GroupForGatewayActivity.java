/*
 * Lets the user tick any of eight loop checkboxes for a gateway group passed in the intent as
 * "rowsBean", then send a close or open command for the ticked loops through
 * GroupForGatewayControlPresenterImpl. The presenter answers through the view callbacks, and each
 * one hides the loading indicator before showing a result toast or moving to login. The group's
 * devices are also listed, and tapping one opens a lamp or loop control screen depending on its
 * type. The checkbox fields are filled in initView, and smartControl and checkSelect depend on
 * them.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.GroupForGatewayAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.GroupForGatewayControlPresenterImpl;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ToastUtil;

public class GroupForGatewayActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.GroupForGatewayControlView {

    private GroupsBean.RowsBean rowsBean;
    private ListView lv_dev;
    /**
     * Built before initView so onDestroy can detach it even when the activity finishes early for a
     * missing group.
     */
    private GroupForGatewayControlPresenterImpl groupForGatewayControlPresenter;
    /**
     * Loop checkboxes one to eight; their checked states are passed to the presenter in this
     * order.
     */
    private CheckBox checkbox_loop_one;
    private CheckBox checkbox_loop_two;
    private CheckBox checkbox_loop_three;
    private CheckBox checkbox_loop_four;
    private CheckBox checkbox_loop_five;
    private CheckBox checkbox_loop_six;
    private CheckBox checkbox_loop_seven;
    private CheckBox checkbox_loop_eight;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_for_gateway_city);
        groupForGatewayControlPresenter = new GroupForGatewayControlPresenterImpl(this);
        initView();
    }

    private void initView() {
        rowsBean = (GroupsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        // With no group there is nothing to control, so the activity closes before any checkbox is
        // looked up or any click listener is set.
        if (rowsBean == null) {
            finish();
            return;
        }

        checkbox_loop_one = (CheckBox) findViewById(R.id.checkbox_loop_one);
        checkbox_loop_two = (CheckBox) findViewById(R.id.checkbox_loop_two);
        checkbox_loop_three = (CheckBox) findViewById(R.id.checkbox_loop_three);
        checkbox_loop_four = (CheckBox) findViewById(R.id.checkbox_loop_four);
        checkbox_loop_five = (CheckBox) findViewById(R.id.checkbox_loop_five);
        checkbox_loop_six = (CheckBox) findViewById(R.id.checkbox_loop_six);
        checkbox_loop_seven = (CheckBox) findViewById(R.id.checkbox_loop_seven);
        checkbox_loop_eight = (CheckBox) findViewById(R.id.checkbox_loop_eight);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_group_for_gateway);

        lv_dev = (ListView) findViewById(R.id.lv_dev);
        GroupForGatewayAdapter groupForGatewayAdapter = new GroupForGatewayAdapter(mContext);
        // The group's device list is handed to the adapter as it is, whatever its size.
        groupForGatewayAdapter.setDataList(rowsBean.getDevs());
        lv_dev.setAdapter(groupForGatewayAdapter);
        lv_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupsBean.RowsBean.DevsBean devsBean = (GroupsBean.RowsBean.DevsBean) lv_dev.getItemAtPosition(position);
                if (devsBean != null) {
                    // V3-type devices open LampControlActivity keyed by their device id, and types
                    // 1, 2 and 12 open LoopControlActivity keyed by device address. Taps on any
                    // other type do nothing.
                    if (AppUtils.isV3Type(devsBean.getDev_type())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("addr", devsBean.getDev_id());
                        startMyActivity(LampControlActivity.class, bundle);

                    } else if(devsBean.getDev_type() == 2 || devsBean.getDev_type() == 12 || devsBean.getDev_type() == 1){
                        Bundle bundle = new Bundle();
                        bundle.putString("addr", devsBean.getDev_addr());
                        startMyActivity(LoopControlActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Reads all eight checkbox states at the moment of the tap and forwards them with the command
     * value, 0 for close and 1 for open.
     */
    private void smartControl(int key_value) {
        groupForGatewayControlPresenter.groupForGatewayControl(rowsBean, checkbox_loop_one.isChecked()
                , checkbox_loop_two.isChecked(), checkbox_loop_three.isChecked(),
                checkbox_loop_four.isChecked(), checkbox_loop_five.isChecked(),
                checkbox_loop_six.isChecked(), checkbox_loop_seven.isChecked(),
                checkbox_loop_eight.isChecked(), key_value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_close:
                // checkSelect is true when nothing is ticked, so a close or open tap with no loop
                // selected only shows a prompt and sends nothing.
                if (checkSelect()) {
                    showToast(R.string.str_please_select_loop);
                    return;
                }
                smartControl(0);
                break;
            case R.id.tv_open:
                if (checkSelect()) {
                    showToast(R.string.str_please_select_loop);
                    return;
                }
                smartControl(1);
                break;
        }
    }

    /**
     * Returns true only when all eight loops are unticked; e.g. with just loop three ticked it
     * returns false and the command goes ahead.
     */
    private boolean checkSelect() {
        return !checkbox_loop_one.isChecked()
                && !checkbox_loop_two.isChecked()
                && !checkbox_loop_three.isChecked()
                && !checkbox_loop_four.isChecked()
                && !checkbox_loop_five.isChecked()
                && !checkbox_loop_six.isChecked()
                && !checkbox_loop_seven.isChecked()
                && !checkbox_loop_eight.isChecked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any pending loading indicator before detaching, so it is not left over the closing
        // screen.
        hideLoading();
        groupForGatewayControlPresenter.detachView();
    }


    @Override
    public void groupForGatewayControlSuccess(int fails, int timeouts, int success) {
        hideLoading();
        showToast(success + "个成功;" + timeouts + "个超时;" + fails + "个离线");
    }

    @Override
    public void startLogin() {
        hideLoading();
        startLoginActivity();
    }

    @Override
    public void showToast(int strId) {
        hideLoading();
        ToastUtil.showShortMessage(mContext, strId);
    }

    @Override
    public void showToast(String strId) {
        hideLoading();
        ToastUtil.showShortMessage(mContext, strId);
    }
}
