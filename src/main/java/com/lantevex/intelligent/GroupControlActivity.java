/*
 * Sends group control commands for the group passed in the "group" extra, using
 * GroupControlPresenterImpl. The on and off buttons send command 1 with value 1 or 0. Three seek
 * bars, for brightness, colour temperature and saturation, send commands 16, 19 and 20 with their
 * progress as the value. One inner listener class serves all three seek bars. The number it is
 * built with picks both the label it updates while dragging and the command it sends on release.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.GroupContract;
import com.lantevex.intelligent.presenter.GroupControlPresenterImpl;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

/**
 *
 *  Desc   分组控制
 */

public class GroupControlActivity extends SzBaseActivity implements View.OnClickListener,
        GroupContract.GroupControlView {

    private GroupControlPresenterImpl groupControlPresenter;
    private GroupsBean.RowsBean rowsBean;
    private TextView tv_bri_value,tv_ctp_value,tv_sat_value;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate assigns the presenter before initView can finish, so no null check is used
        // here.
        groupControlPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_control_local);
        groupControlPresenter = new GroupControlPresenterImpl(this);
        initView();
    }

    private void initView(){
        rowsBean = (GroupsBean.RowsBean) getIntent().getSerializableExtra("group");
        // Without a group there is no id or mac to send, so the screen closes at once.
        if (rowsBean == null){
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_group_control);
        // 关
        findViewById(R.id.tv_close_all).setOnClickListener(this);
        // 开
        findViewById(R.id.tv_open_all).setOnClickListener(this);
        // 亮度
        SeekBar seekbar_bri = (SeekBar) findViewById(R.id.seekbar_bri);
        tv_bri_value = (TextView) findViewById(R.id.tv_bri_value);
        // The flag passed here, 16, is also the command code sent when the slider is released.
        seekbar_bri.setOnSeekBarChangeListener(new MySeekBarChangeListener(16));
        // 色温
        SeekBar seekbar_ctp = (SeekBar) findViewById(R.id.seekbar_ctp);
        tv_ctp_value = (TextView) findViewById(R.id.tv_ctp_value);
        seekbar_ctp.setOnSeekBarChangeListener(new MySeekBarChangeListener(19));
        // 彩度
        SeekBar seekbar_sat = (SeekBar) findViewById(R.id.seekbar_sat);
        tv_sat_value = (TextView) findViewById(R.id.tv_sat_value);
        seekbar_sat.setOnSeekBarChangeListener(new MySeekBarChangeListener(20));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_close_all:
                // The arguments are the group id, command 1, value 0 for off or 1 for on, and the
                // group mac.
                groupControlPresenter.groupControl(rowsBean.getGid(),1,0,rowsBean.getMac());
                break;
            case R.id.tv_open_all:
                groupControlPresenter.groupControl(rowsBean.getGid(),1,1,rowsBean.getMac());
                break;
        }
    }

    @Override
    public void groupControlSuccess() {
        showToast("\u63a7\u5236\u6210\u529f");
    }

    @Override
    public void startLogin() {
        startLoginActivity();
    }

    @Override
    public void showToast(int stringId) {
        ToastUtil.showShortMessage(mContext,stringId);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortMessage(mContext,message);
    }

    /**
     * Desc   亮度、色温、彩度调节
     */
    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        // 标识 ，判断亮度，色温，还是彩度
        private int flag;

        /**
         * The flag must be 16, 19 or 20. Any other value makes both callbacks below do nothing.
         */
        MySeekBarChangeListener(int flag) {
            this.flag = flag;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label updates on every progress change while dragging. For example, progress 45
            // formats the string resource with "45%".
            if (flag == 16) {
                tv_bri_value.setText(String.format(mContext.getResources().getString(R.string.str_bri), progress + "%"));
            } else if (flag == 19) {
                tv_ctp_value.setText(String.format(mContext.getResources().getString(R.string.str_ctp), progress + "%"));
            } else if (flag == 20) {
                tv_sat_value.setText(String.format(mContext.getResources().getString(R.string.str_sat), progress + "%"));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A command is sent only when the slider is released, not on each change. Dragging
            // from 0 to 80 therefore sends a single command with value 80.
            if (flag == 16) {
                groupControlPresenter.groupControl(rowsBean.getGid(),16,seekBar.getProgress(),rowsBean.getMac());
            } else if (flag == 19) {
                groupControlPresenter.groupControl(rowsBean.getGid(),19,seekBar.getProgress(),rowsBean.getMac());
            } else if (flag == 20) {
                groupControlPresenter.groupControl(rowsBean.getGid(),20,seekBar.getProgress(),rowsBean.getMac());
            }
        }
    }
}
