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
        clickDialogRow(R.id.lv_values, "分组");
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

    @Test
    public void rooms() throws Exception {
        Activity main = tab(R.id.ll_homepage);
        main.findViewById(R.id.tv_homepage_edit).performClick();
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.tv_add_auto).performClick();
        Activity gws = next(main);
        clickRow(gws.findViewById(R.id.lv_loops), "客厅网关");
        Activity add = next(gws);
        ListView lv = add.findViewById(R.id.lv_device);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("MEM " + texts(lv.getAdapter().getView(i, null, lv)).replace('\n', '|'));
        clickRow(lv, "彩色灯带");
        clickRow(lv, "书房色温灯");
        dump("ADDROOM", add.getWindow().getDecorView());
        add.findViewById(R.id.rl_name_edit).performClick();
        ForResult<Activity> in = nextForResult(add);
        ((EditText) in.screen.findViewById(R.id.et_name_input)).setText("书房");
        in.screen.findViewById(R.id.tv_right).performClick();
        in.back();
        add.findViewById(R.id.tv_add).performClick();
        AppRunner.idleUntil(add::isFinishing, WAIT);
        System.out.println("ADDED " + add.isFinishing() + " " + toast());
        System.out.println("ROOMS " + cloud("room/v1_0/read", json("{\"Type\":0,\"Name\":\"\"}")));
        main.findViewById(R.id.ll_room).performClick();
        AppRunner.idleUntil(() -> false, 1500);
        dump("ROOMTAB", main.findViewById(R.id.viewpager));
        androidx.viewpager.widget.ViewPager vp = main.findViewById(R.id.viewpager);
        System.out.println("CUR " + vp.getCurrentItem() + " of " + vp.getAdapter().getCount());
        // edit current room
        android.view.View page = ((com.lantevex.intelligent.adapter.RoomAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
        page.findViewById(R.id.tv_edit).performClick();
        Activity edit = next(main);
        ListView el = edit.findViewById(R.id.lv_device);
        AppRunner.idleUntil(() -> el.getAdapter() != null && el.getAdapter().getCount() > 0, WAIT);
        dump("EDIT", edit.getWindow().getDecorView());
        clickRow(el, "彩色灯带");
        clickRow(el, "客厅窗帘");
        edit.findViewById(R.id.tv_add).performClick();
        AppRunner.idleUntil(edit::isFinishing, WAIT);
        System.out.println("EDITED " + edit.isFinishing() + " " + toast());
        System.out.println("ROOMS " + cloud("room/v1_0/read", json("{\"Type\":0,\"Name\":\"书房\"}")));
        AppRunner.idleUntil(() -> false, 1500);
        page = ((com.lantevex.intelligent.adapter.RoomAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
        dump("PAGE", page);
        android.widget.GridView gv = page.findViewById(R.id.gv_devices);
        clickRow(gv, "客厅窗帘");
        Activity dev = next(main);
        AppRunner.idleUntil(() -> false, 1500);
        dump("DEV", dev.getWindow().getDecorView());
    }

    @Test
    public void pickup() throws Exception {
        Activity main = tab(R.id.ll_homepage);
        ListView menu = main.findViewById(R.id.lv_main_left_menu);
        android.widget.GridView grid = main.findViewById(R.id.gv_for_common_devices);
        AppRunner.idleUntil(() -> ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None, WAIT);
        menu.performItemClick(null, 1, 1);
        clickRow(grid, "语音拾音器");
        Activity list = next(main);
        clickRow(list.findViewById(R.id.gv_device), "语音拾音器");
        Activity ctl = next(list);
        Activity pick = next(ctl);
        AppRunner.idleUntil(() -> false, 1000);
        dump("PICK", pick.getWindow().getDecorView());
        android.widget.GridView users = pick.findViewById(R.id.lv_pickup_voicelist);
        System.out.println("USERS " + users.getAdapter().getCount());
        // settings gear
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) pick).getSupportFragmentManager().getFragments().get(0);
        f.getView().findViewById(R.id.iv_pickup_set).performClick();
        Activity det = next(pick);
        dump("DETAIL", det.getWindow().getDecorView());
        // add user
        pick.findViewById(R.id.add_user_voice).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        dump("ADDDLG", d.getWindow().getDecorView());
        ((EditText) d.findViewById(R.id.ed_voice_edit)).setText("小红");
        clickInDialog(R.id.bt_sure_add);
        AppRunner.idleUntil(() -> false, 1500);
        System.out.println("TOAST " + toast());
        dump("ADDDLG2", d.getWindow().getDecorView());
        System.out.println("DEVS " + cloud("commons/v1_0/read", json("{\"platform\":2,\"type\":329,\"skip\":0,\"limit\":10,\"name\":\"\"}")));
        // user list
        clickChild(users, "小明");
        Activity lim = next(pick);
        AppRunner.idleUntil(() -> false, 1500);
        dump("LIMITS", lim.getWindow().getDecorView());
        lim.findViewById(R.id.rv_add_voice_limits).performClick();
        Activity addl = next(lim);
        dump("ADDL", addl.getWindow().getDecorView());
        addl.findViewById(R.id.lin_able_device).performClick();
        ForResult<Activity> dl = nextForResult(addl);
        ListView dlv = dl.screen.findViewById(R.id.lv_devices);
        AppRunner.idleUntil(() -> dlv.getAdapter().getCount() > 0, WAIT);
        for (int i = 0; i < dlv.getAdapter().getCount(); i++) System.out.println("CDEV " + texts(dlv.getAdapter().getView(i, null, dlv)).replace('\n', '|'));
        clickRow(dlv, "智能插座");
        dl.back();
        addl.findViewById(R.id.rl_start_timer).performClick();
        Dialog td = ShadowDialog.getLatestDialog();
        android.widget.TimePicker tp = td.findViewById(R.id.time_picker);
        tp.setHour(9); tp.setMinute(30);
        td.findViewById(R.id.time_sure).performClick();
        addl.findViewById(R.id.rl_end_timer).performClick();
        td = ShadowDialog.getLatestDialog();
        tp = td.findViewById(R.id.time_picker);
        tp.setHour(18); tp.setMinute(0);
        td.findViewById(R.id.time_sure).performClick();
        dump("ADDL2", addl.getWindow().getDecorView());
        addl.findViewById(R.id.tv_right).performClick();
        AppRunner.idleUntil(() -> false, 1500);
        System.out.println("PERMS " + cloud("commons/v1_0/send", json("{\"platform\":2,\"cmds\":[{\"code\":1006,\"gatewayAddr\":\"00124b0000a1b201\",\"control\":15,\"ids\":[{\"id\":\"06018d0000000126\",\"ep\":1}]}]}")));
        ListView lv = lim.findViewById(R.id.rv_voiceuser);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("PERM " + texts(lv.getAdapter().getView(i, null, lv)).replace('\n', '|'));
        clickChild(lv, "客厅灯");
        Activity del = next(lim);
        dump("DEL", del.getWindow().getDecorView());
        del.findViewById(R.id.bt_delect_voice).performClick();
        clickInDialog(R.id.tv_sure);
        AppRunner.idleUntil(() -> false, 1500);
        System.out.println("PERMS " + cloud("commons/v1_0/send", json("{\"platform\":2,\"cmds\":[{\"code\":1006,\"gatewayAddr\":\"00124b0000a1b201\",\"control\":15,\"ids\":[{\"id\":\"06018d0000000126\",\"ep\":1}]}]}")));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("PERM2 " + texts(lv.getAdapter().getView(i, null, lv)).replace('\n', '|'));
        lim.findViewById(R.id.tv_del_voiceid).performClick();
        clickInDialog(R.id.tv_sure);
        AppRunner.idleUntil(() -> false, 1500);
        System.out.println("USERS2 " + users.getAdapter().getCount() + " " + cloud("commons/v1_0/read", json("{\"platform\":2,\"type\":329,\"skip\":0,\"limit\":10,\"name\":\"\"}")));
    }

    @Test
    public void edit() throws Exception {
        Activity main = tab(R.id.ll_auto);
        ListView lv = main.findViewById(R.id.lv_auto);
        // enable toggle
        rowView(lv, "开门亮灯").findViewById(R.id.action_1).performClick();
        AppRunner.idleUntil(() -> row(lv, "点击激活") >= 0, WAIT);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("ROW " + texts(lv.getAdapter().getView(i, null, lv)).replace('\n', '|'));
        // edit general
        clickRow(lv, "开门亮灯");
        Activity ed = next(main);
        dump("EDIT", ed.getWindow().getDecorView());
        ed.findViewById(R.id.tv_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("NAME " + ((EditText) d.findViewById(R.id.et_name)).getText());
        ((EditText) d.findViewById(R.id.et_name)).setText("开门开灯");
        clickInDialog(R.id.tv_sure);
        AppRunner.idleUntil(ed::isFinishing, WAIT);
        System.out.println("STORE " + cloud("strategy/v1_0/read", json("{\"platform\":2,\"skip\":0,\"limit\":10,\"name\":\"\"}")));
        // time space
        clickRow(lv, "白天亮灯");
        Activity ts = next(main);
        dump("TS", ts.getWindow().getDecorView());
        ts.findViewById(R.id.rl_end_time).performClick();
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 20);
        clickInDialog(R.id.tv_sure);
        dump("TS2", ts.getWindow().getDecorView());
        ts.findViewById(R.id.tv_right).performClick();
        AppRunner.idleUntil(ts::isFinishing, WAIT);
        System.out.println("TSFIN " + ts.isFinishing() + " " + toast());
        System.out.println("STORE " + cloud("strategy/v1_0/read", json("{\"platform\":2,\"skip\":0,\"limit\":10,\"name\":\"白天\"}")));
        // delete
        rowView(lv, "开门开灯").findViewById(R.id.action_3).performClick();
        clickInDialog(R.id.tv_sure);
        AppRunner.idleUntil(() -> row(lv, "开门开灯") < 0, WAIT);
        System.out.println("AFTERDEL " + toast());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("ROW " + texts(lv.getAdapter().getView(i, null, lv)).replace('\n', '|'));
    }
}
