/*
 * Presents a grid of wall-switch keys for one gateway, and on each tap the tapped key sends its
 * control command with that gateway's ZigBee MAC. The gateway comes from the intent, and the key
 * beans are built locally, one per grid cell.
 */
package com.lantevex.local;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.lantevex.local.adapter.FourteenWallAdapter;
import com.lantevex.local.model.FourteenWallBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 十四键墙面开关
 **/
public class FourteenWallActivity extends LocalBaseActivity {

    private MyTitleView titleView;
    private GridView mgv_fourteen_wall;
    private FourteenWallAdapter fourteenWallAdapter;
    private final String HAIKANG_KEY = "haikang_key";
    private long[] pattern = {30, 400, 30, 400}; // 停止 开启 停止 开启
    private Gateway gateway;
    long firstDown = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourteen_wall);
        initView();
    }


    private void initView() {
        // Without a gateway, initView returns before the title and the grid are set up.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (gateway == null) return;
        titleView = (MyTitleView) findViewById(R.id.titleView);
        // The back key is ignored, so the title's back view and its listener are the
        // only exit coded here.
        titleView.setBackViewVisible(View.VISIBLE);
        titleView.setTite(R.string.str_fourteen_control);
        titleView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One bean per cell, each constructed with its position number from 1 to 16.
        List<FourteenWallBean> datas = new ArrayList<FourteenWallBean>();
        for (int i = 1; i <= 16; i++) {
            datas.add(new FourteenWallBean(i));
        }
        fourteenWallAdapter = new FourteenWallAdapter(mContext, datas);
        mgv_fourteen_wall = (GridView) findViewById(R.id.mgv_fourteen_wall);

        mgv_fourteen_wall.setAdapter(fourteenWallAdapter);
        mgv_fourteen_wall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the grid's adapter; the null check skips positions with no
                // bean, and control receives the bean's own value together with the gateway's
                // ZigBee MAC.
                FourteenWallBean item = (FourteenWallBean) mgv_fourteen_wall.getItemAtPosition(position);
                if (item != null) {
                    item.control(item.getValue(), gateway.getZigbeeMac());
                }


            }
        });
    }

    /**
     * Overriding without calling super is what stops the back key from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        //禁止返回键
    }
}
