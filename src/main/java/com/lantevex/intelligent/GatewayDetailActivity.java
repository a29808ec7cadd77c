/*
 * Shows the details of a gateway passed in the "gateway" intent extra, and lets the user rename
 * it, unbind it or start a firmware upgrade. onCreate creates three presenters with this activity
 * as their view, and onDestroy detaches them. Their results come back through
 * unbindGatewaySuccess, gatewayCheckUpdateSuccess and updateFirwareSuccess. Renaming goes through
 * InputActivity with the GATEWAYRENAME type, and the new name returns through onActivityResult.
 * Unbinding and upgrading each wait for the sure button of a TwoButtonDialog before calling a
 * presenter.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.FirwareUpdateBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.GatewayContract;
import com.lantevex.intelligent.presenter.FirmareUpdatePresenter;
import com.lantevex.intelligent.presenter.GatewayCheckUpdatePresenterImpl;
import com.lantevex.intelligent.presenter.UnbindGatewayPresenterImpl;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.view.TwoButtonDialog;
import com.lantevex.utils.view.MyTitleView;

/**
 * Desc    网关详情
 */

public class GatewayDetailActivity extends SzBaseActivity implements View.OnClickListener,
        GatewayContract.UnBindGatewayView,GatewayContract.UpdateFirwareView
        ,GatewayContract.GatewayCheckUpdateView{

    private UnbindGatewayPresenterImpl unbindGatewayPresenter; // 解绑网关
    private GatewayCheckUpdatePresenterImpl gatewayCheckUpdatePresenter; // 检查网关更新
    private FirmareUpdatePresenter firmareUpdatePresenter; // 固件更新
    private SelectGatewayBean selectGatewayBean; // 网关bean
    private TextView tv_name; // 名称

    /**
     * The value is 101. onActivityResult compares requestCode against it to pick out the result of
     * the rename screen.
     */
    public final int REQUEST_CODE_FOR_UPDATE_NAME = 100 + 1; //跳转到修改名称激活请求码

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover onDestroy running for an instance whose presenters were never
        // assigned.
        if (unbindGatewayPresenter != null){
            unbindGatewayPresenter.detachView();
        }
        if (gatewayCheckUpdatePresenter != null){
            gatewayCheckUpdatePresenter.detachView();
        }
        if (firmareUpdatePresenter != null){
            firmareUpdatePresenter.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_detail);
        // The presenters are built before initView, so they exist even when initView finishes
        // early for a missing extra. This keeps the detach calls in onDestroy meaningful.
        unbindGatewayPresenter = new UnbindGatewayPresenterImpl(this);
        gatewayCheckUpdatePresenter = new GatewayCheckUpdatePresenterImpl(this);
        firmareUpdatePresenter = new FirmareUpdatePresenter(this);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView(){
        // 获得网关
        selectGatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
        // With no gateway there is nothing to show. Finishing and returning here stops the view
        // setup below from dereferencing a null bean.
        if (selectGatewayBean == null){
            finish();
            return;
        }
        // 标题
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue(selectGatewayBean.getName());
        // 名称
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_name.setText(selectGatewayBean.getName());
        // mac地址
        TextView tv_addr = (TextView)findViewById(R.id.tv_addr);
        tv_addr.setText(selectGatewayBean.getAddr());
        // 状态
        TextView tv_online = (TextView)findViewById(R.id.tv_online);
        // Only an online value of 1 shows the online text. Any other value, 0 included, shows
        // offline.
        if (selectGatewayBean.getOnline() == 1){
            tv_online.setText(R.string.str_online);
        }else {
            tv_online.setText(R.string.str_offline);
        }
        // 添加时间
        TextView tv_add_time = (TextView)findViewById(R.id.tv_add_time);
        tv_add_time.setText(selectGatewayBean.getAddDate());
        // 添加人
        TextView tv_add_user = (TextView)findViewById(R.id.tv_add_user);
        tv_add_user.setText(selectGatewayBean.getAddUser());
        // 固件版本
        TextView tv_gateway_version = (TextView)findViewById(R.id.tv_gateway_version);
        tv_gateway_version.setText(selectGatewayBean.getGwver());
        // 子设备数
        TextView tv_child_number = (TextView)findViewById(R.id.tv_child_number);
        // The child count is the size of the bean's device list, so a gateway holding three
        // devices shows "3".
        tv_child_number.setText(String.valueOf(selectGatewayBean.getDeviceBeans().size()));
        // 解绑
        findViewById(R.id.tv_unbind).setOnClickListener(this);
        // 网关固件
        findViewById(R.id.rl_gateway_version).setOnClickListener(this);
        // 子设备
        findViewById(R.id.rl_child_devices).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_name:
                // The whole bean is passed so InputActivity can prefill the current name and send
                // the rename. Request code 101 routes the chosen name back through
                // onActivityResult.
                Intent intent2 = new Intent(this, InputActivity.class);
                intent2.putExtra("type", InputActivity.Type.GATEWAYRENAME);
                intent2.putExtra("gateway", selectGatewayBean);
                startActivityForResult(intent2, REQUEST_CODE_FOR_UPDATE_NAME);
                break;
            case R.id.tv_unbind:
                // The unbind request is sent only from the sure button. The cancel button just
                // closes the dialog.
                final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setTitle(R.string.str_unbind_gateway);
                twoButtonDialog.setContent(R.string.str_unbind_gateway_hint);
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                        // When the presenter succeeds it calls unbindGatewaySuccess, which closes
                        // this screen.
                        unbindGatewayPresenter.unbindGateway(selectGatewayBean);
                    }
                });
                twoButtonDialog.show();
                break;
            case R.id.rl_gateway_version:
                // With no recorded firmware version there is nothing to check against, so the user
                // gets a toast and no request is made.
                if (TextUtils.isEmpty(selectGatewayBean.getGwver())){
                    showToast("\u672a\u68c0\u6d4b\u5230\u65b0\u7248\u672c");
                    return;
                }
                // The gateway type is turned into a string by concatenating it with "", so a type
                // of 3 is sent as "3". A result that reports new firmware arrives in
                // gatewayCheckUpdateSuccess.
                gatewayCheckUpdatePresenter.gatewayCheckUpdate(selectGatewayBean.getGwtype()+"",selectGatewayBean.getGwver());
                break;
        }
    }

    @Override
    public void unbindGatewaySuccess() {
        showToast(R.string.str_gateway_disconnect_success);
        // This message tells MyGatewayActivity, addressed by its class name, to refresh its device
        // list before this screen closes.
        Messenger.sendEmptyMessage(MyGatewayActivity.class.getName(),MyGatewayActivity.REFRESH_DEVICE);
        finish();
    }

    @Override
    public void gatewayCheckUpdateSuccess(final FirwareUpdateBean firwareUpdateBean) {
        // Confirmation takes two steps. This first dialog asks whether to update, and its sure
        // button opens a second dialog with the upgrade hint. Only that second dialog's sure
        // button sends the upgrade, using the firmware id from the check result.
        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
        twoButtonDialog.setContent("\u7f51\u5173\u73b0\u5728\u5df2\u6709\u6700\u65b0\u56fa\u4ef6\uff0c\u662f\u5426\u66f4\u65b0?");
        twoButtonDialog.setSureListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
                final TwoButtonDialog twoButtonDialog1 = new TwoButtonDialog(mContext);
                twoButtonDialog1.setContent(R.string.str_gw_upgrade_hint);
                twoButtonDialog1.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 请求服务器 固件升级
                        firmareUpdatePresenter.updateFirware(selectGatewayBean.getUid(),firwareUpdateBean.getFid(),"1",selectGatewayBean.getGwtype()+"");
                        twoButtonDialog1.dismiss();
                    }
                });
                // Only the second dialog gets setCanceled(false), and no cancel listener is set on
                // it here.
                twoButtonDialog1.setCanceled(false);
                twoButtonDialog1.show();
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

    @Override
    public void updateFirwareSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and so is any other result that is not RESULT_OK. In
        // those cases the shown name stays as it was.
        if (resultCode != RESULT_OK){
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_UPDATE_NAME){
            // InputActivity returns the chosen name under "data". An empty value leaves the label
            // unchanged.
            String name = data.getStringExtra("data");
            if (!TextUtils.isEmpty(name)){
                tv_name.setText(name);
            }
        }
    }
}
