package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.ChannelInfo;
import com.lantevex.utils.view.MyTitleView;

/**
 * 大华(乐橙)摄像头预览. Extras: "UUID" channel id, "TYPE" 1 = live, "MEDIA_TITLE" title and "DEV"
 * the ChannelInfo (optional). No video decoder is available, so the screen shows the channel's
 * name and id over a black video area.
 */
public class MediaPlayActivity extends SzBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        String uuid = getIntent().getStringExtra("UUID");
        String title = getIntent().getStringExtra("MEDIA_TITLE");
        ChannelInfo channelInfo = (ChannelInfo) getIntent().getSerializableExtra("DEV");

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue(TextUtils.isEmpty(title) ? "实时预览" : title);
        titleView.setBackListener(this);
        SurfaceView surfaceView = findViewById(R.id.sv_media_play);
        surfaceView.setBackgroundColor(0xff000000);
        ((TextView) findViewById(R.id.tv_channel_name)).setText(channelInfo == null ? "" : channelInfo.getName());
        ((TextView) findViewById(R.id.tv_channel_uuid)).setText(uuid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
