/*
 * Sends a sunrise/sunset offset strategy for the lamp passed as "rowsBean" and can read the lamp's
 * stored strategy back. Send parses both fields as integers and hands them to
 * LatOffSetPresenterImpl; on success it shows a toast and closes the screen. Read calls
 * ReadStrategyPresenterImpl, and once that succeeds it re-fetches lamps by this lamp's address so
 * rowsBean is replaced with the returned copy.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.V3LatOffContract;
import com.lantevex.intelligent.presenter.GetLamsPresenter;
import com.lantevex.intelligent.presenter.LatOffSetPresenterImpl;
import com.lantevex.intelligent.presenter.ReadStrategyPresenterImpl;
import com.lantevex.utils.ToastUtil;

/**
 * <p>Description: 经纬度偏移策略</p>
 */
public class LatOffsetStrategyActivity extends SzBaseActivity implements View.OnClickListener, V3LatOffContract.LatOffSetView, GetLamsPresenter. GetLampsView, V3LatOffContract.ReadStrategyView
{
    private LatOffSetPresenterImpl latOffSetPresenter;
    private EditText et_sunrise, et_sunset;
    private LampsBean.RowsBean rowsBean;
    private ReadStrategyPresenterImpl readStrategyPresenter;
    private GetLamsPresenter lampsPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lat_offset_strategy_city);
        latOffSetPresenter = new LatOffSetPresenterImpl(this);
        lampsPresenter = new GetLamsPresenter(this);
        readStrategyPresenter = new ReadStrategyPresenterImpl(this);
        initView();
    }

    private void initView()
    {
        rowsBean = (LampsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        // Without a record nothing can be sent, so the screen closes and view setup is skipped.
        if (rowsBean==null) {
            finish();
            return;
        }
        // The title bar's right side becomes the read button: the icon is hidden and the text is
        // set to the read label.
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.fl_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.read);
        et_sunrise = (EditText) findViewById(R.id.et_sunrise);
        et_sunset = (EditText) findViewById(R.id.et_sunset);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.str_lat_offset_strategy);
    }

    private void controlLamp(int rise,int set){
        latOffSetPresenter.setLatOff(rowsBean, rise, set);
    }
    private void readStrategy(){
        readStrategyPresenter.readStrategy(rowsBean);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                readStrategy();
                break;
            case R.id.tv_send:
                String rise = et_sunrise.getText().toString().trim();
                String set = et_sunset.getText().toString().trim();
                // Both fields are required; each empty one gets its own hint toast and nothing is
                // sent.
                if (TextUtils.isEmpty(rise)){
                    ToastUtil.showShortMessage(mContext,R.string.str_sunrise_null_hint);
                    return;
                }
                if (TextUtils.isEmpty(set)){
                    ToastUtil.showShortMessage(mContext,R.string.str_sunset_null_hint);
                    return;
                }
                // The trimmed text is parsed as whole numbers; "15" and "-10" send 15 and -10.
                controlLamp(Integer.parseInt(rise),Integer.parseInt(set));
                break;
        }
    }

    @Override
    public void setLatOffSuccess()
    {
        hideLoading();
        showToast(R.string.str_send_success);
        finish();
    }

    @Override
    public void startLogin()
    {
        startLoginActivity();
    }

    @Override
    public void showToast(int rId)
    {
        ToastUtil.showShortMessage(mContext, rId);
    }

    @Override
    public void showToast(String msg)
    {
        ToastUtil.showShortMessage(mContext, msg);
    }

    @Override
    public void getLampsSuccess(LampsBean bean)
    {
        // The first returned row replaces the record, taken from a fetch filtered by this lamp's
        // address.
        rowsBean = bean.getRows().get(0);
    }

    @Override
    public void readStrategySuccess()
    {
        // After a read, the record is reloaded so that later sends use the server's current copy.
        lampsPresenter.getLamps(0,rowsBean.getAddr());
    }
}
