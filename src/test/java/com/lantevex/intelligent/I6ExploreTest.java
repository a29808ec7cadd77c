package com.lantevex.intelligent;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class I6ExploreTest extends SmartHomeBase {

    static void dump(String tag, android.view.View v) {
        StringBuilder sb = new StringBuilder();
        AppRunner.dump(v, 0, sb);
        System.out.println(tag + "\n" + sb);
    }

    @Test
    public void create() throws Exception {
        Activity main = tab(R.id.ll_auto);
        main.findViewById(R.id.imageView).performClick();
        Activity gws = next(main);
        clickRow(gws.findViewById(R.id.lv_loops), "客厅网关");
        Activity add = next(gws);
        // condition: device
        add.findViewById(R.id.rl_trigger_device).performClick();
        ForResult<Activity> sel = nextForResult(add);
        clickRow(sel.screen.findViewById(R.id.lv_devices), "单键开关");
        dump("DLG1", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        clickDialogRow(R.id.lv_values, "打开");
        sel.back();
        // condition: timer
        add.findViewById(R.id.rl_timer).performClick();
        ForResult<Activity> timer = nextForResult(add);
        dump("TIMER", timer.screen.getWindow().getDecorView());
        timer.screen.findViewById(R.id.rl_select_repeat).performClick();
        dump("REPEAT", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        clickInDialog(R.id.tv_everyday);
        timer.screen.findViewById(R.id.tv_right).performClick();
        timer.back();
        // condition: time space
        add.findViewById(R.id.rl_time_space_select).performClick();
        ForResult<Activity> ts = nextForResult(add);
        dump("TS", ts.screen.getWindow().getDecorView());
        ts.screen.findViewById(R.id.rb_every).performClick();
        ts.screen.findViewById(R.id.rl_start_time).performClick();
        dump("TSDLG", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 8);
        clickInDialog(R.id.tv_sure);
        ts.screen.findViewById(R.id.rl_end_time).performClick();
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 12);
        clickInDialog(R.id.tv_sure);
        System.out.println("TS values " + text(ts.screen.findViewById(android.R.id.content), R.id.tv_start_time_value) + " - " + text(ts.screen.findViewById(android.R.id.content), R.id.tv_end_time_value));
        ts.screen.findViewById(R.id.tv_right).performClick();
        ts.back();
        // action: device with delay
        add.findViewById(R.id.rl_add_action).performClick();
        dump("ACTDLG", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        clickDialogRow(R.id.lv_values, "设备");
        ForResult<Activity> act = nextForResult(add);
        act.screen.findViewById(R.id.tv_right).performClick();
        ForResult<Activity> delay = nextForResult(act.screen);
        dump("DELAY", delay.screen.getWindow().getDecorView());
        drag(delay.screen.findViewById(R.id.second_picker), 5);
        delay.screen.findViewById(R.id.tv_sure).performClick();
        delay.back();
        clickRow(act.screen.findViewById(R.id.lv_devices), "客厅灯");
        clickDialogRow(R.id.lv_values, "打开");
        act.back();
        // action: group
        add.findViewById(R.id.rl_add_action).performClick();
        clickDialogRow(R.id.lv_values, "群组");
        ForResult<Activity> grp = nextForResult(add);
        ListView gl = grp.screen.findViewById(R.id.lv_groups);
        AppRunner.idleUntil(() -> gl.getAdapter().getCount() > 0, WAIT);
        for (int i = 0; i < gl.getAdapter().getCount(); i++) System.out.println("GRP " + texts(gl.getAdapter().getView(i, null, gl)).replace('\n', '|'));
        gl.performItemClick(null, 0, 0);
        clickDialogRow(R.id.lv_values, "全开");
        grp.back();
        // action: strategy
        add.findViewById(R.id.rl_add_action).performClick();
        clickDialogRow(R.id.lv_values, "策略");
        ForResult<Activity> st = nextForResult(add);
        clickRow(st.screen.findViewById(R.id.lv_groups), "开门亮灯");
        clickDialogRow(R.id.lv_values, "冻结");
        st.back();
        dump("ADD", add.getWindow().getDecorView());
        add.findViewById(R.id.tv_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        dump("NAME", d.getWindow().getDecorView());
        ((EditText) d.findViewById(R.id.et_name)).setText("回家模式");
        clickInDialog(R.id.tv_sure);
        AppRunner.idleUntil(() -> add.isFinishing(), WAIT);
        System.out.println("FINISHED " + add.isFinishing() + " toast " + toast());
        System.out.println("STORE " + cloud("strategy/v1_0/read", json("{\"platform\":2,\"skip\":0,\"limit\":10,\"name\":\"\"}")));
        ListView lv = main.findViewById(R.id.lv_auto);
        AppRunner.idleUntil(() -> lv.getAdapter().getCount() > 1, WAIT);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("ROW " + texts(lv.getAdapter().getView(i, null, lv)).replace('\n', '|'));
    }
}
