/*
 * Lists the scenes (strategies) stored for one gateway, lets the user select at most one, and
 * returns the choice to the caller. The gateway arrives as the "gateway" intent extra, and
 * creation sends a list request keyed by its ZigBee MAC. The reply comes back as an EventMessage,
 * which is received only between onStart and onStop. The list is then reloaded from the shared
 * GatewayListModel and handed to the adapter. Tapping an item toggles its check flag, and "完成"
 * returns the adapter's selection as the "data" extra with RESULT_OK.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevex.local.adapter.LocalSenceAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Strategy;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 场景列表
 */
public class LocalSenceListActivity extends LocalBaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_right;
    private TextView tv_title, tv_right;
    private FrameLayout fl_right;
    private Gateway gateway;
    private LocalSenceAdapter adapter;
    /**
     * Message type that triggers a reload; the event's type must also equal this class's name or
     * it is ignored.
     */
    public static final int REFRESH_STRATEGY = 10;
    private ListView lv_usuallydevice;
    /**
     * Null until the first refresh event arrives. Each refresh replaces it with the model's list,
     * and item clicks change the check flags of its elements in place.
     */
    private List<Strategy> strategyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_sence_list);
        initview();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so refresh events that arrive while the screen is
        // stopped are not received.
        Messenger.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (!message.getEventType().equals(LocalSenceListActivity.class.getName())) {
            return;
        }
        switch (message.getMessageType()) {
            case REFRESH_STRATEGY:
                // The data is read from the shared model by the gateway's ZigBee MAC, not from the
                // message, so the model must already hold the refreshed list when the event is
                // posted.
                strategyList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                adapter.notifyDataSetChanged(strategyList);
                break;
        }
    }

    private void initview() {
        // There is no null check here; update and the refresh handler both dereference this, so
        // the launching intent must supply the extra.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        iv_back = findViewById(R.id.iv_back);
        iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        fl_right = findViewById(R.id.fl_right);
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        fl_right.setOnClickListener(this);
        tv_title.setText("不可操作场景");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("完成");
        lv_usuallydevice = findViewById(R.id.lv_usuallydevice);
        // The adapter starts with a null list and gets real data only through notifyDataSetChanged
        // on a refresh. Each row shows the checkbox state from isCheck and the scene name, with
        // the row icon hidden.
        adapter = new LocalSenceAdapter(this, strategyList, R.layout.item_usuallydevice) {
            @Override
            protected void convertView(View convertView, Strategy strategy) {
                CheckBox cb_usuallydevice = convertView.findViewById(R.id.cb_usuallydevice);
                ImageView iv_usuallydevice = convertView.findViewById(R.id.iv_usuallydevice);
                iv_usuallydevice.setVisibility(View.GONE);
                TextView tv_usuallydevice = convertView.findViewById(R.id.tv_usuallydevice);
                if (strategy.isCheck()) {
                    cb_usuallydevice.setChecked(true);
                } else {
                    cb_usuallydevice.setChecked(false);
                }
                tv_usuallydevice.setText(strategy.getName());
            }
        };
        lv_usuallydevice.setAdapter(adapter);
        // Keeps at most one item checked. With A checked, tapping B clears every flag and checks
        // B; tapping B again unchecks it, leaving none. Taps before the first refresh do nothing
        // because the list is still null.
        lv_usuallydevice.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (strategyList != null) {
                    Strategy strategy = strategyList.get(position);
                    if (strategy.isCheck()) {
                        strategy.setIscheck(false);
                    } else {
                        for (int i = 0; i < strategyList.size(); i++) {
                            strategyList.get(i).setIscheck(false);
                        }
                        strategy.setIscheck(true);
                    }
                    strategyList.set(position, strategy);
                    adapter.notifyDataSetChanged(strategyList);
                }

            }
        });
        // The request runs once at creation; its result arrives later through onEventMainThread.
        update();
    }

    private void update() {
        Strategy.list(gateway.getZigbeeMac());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.fl_right) {
            // Finishing needs a non-empty selection from the adapter; that list is passed back as
            // a Serializable extra.
            if (adapter.getselectDevice() != null && adapter.getselectDevice().size() > 0) {
                List<Strategy> selectList = adapter.getselectDevice();
                Intent intent = new Intent().putExtra("data", (Serializable) selectList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(mContext, "您还没有选择设备", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
