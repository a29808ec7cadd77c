/*
 * Deprecated screen that only loads its layout and sets the title bar to a fixed text; it requests
 * no data and returns no result.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.view.MyTitleView;

@Deprecated
public class SelectAppEuiActivity extends SzBaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_appeui);
        initView();
    }

    private void initView() {
        MyTitleView titleView=(MyTitleView)findViewById(R.id.titleView);
        titleView.setTitleValue("选择appeui");
    }
}
