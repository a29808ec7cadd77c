/*
 * Only shows the room settings layout; it has no handlers, presenters or state of its own.
 */
package com.lantevex.intelligent;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;

public class RoomSettingActivity extends SzBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
    }
}
