package com.lantevex.intelligent;

import android.app.Activity;

import org.junit.Test;

public class RoomTest extends AppTest {

    @Test
    public void explore() throws Exception {
        Activity main = login("demo", "demo1234");
        main.findViewById(R.id.ll_room).performClick();
        AppRunner.idleUntil(() -> false, 3000);
        StringBuilder sb = new StringBuilder();
        AppRunner.dump(main.getWindow().getDecorView(), 0, sb);
        System.out.println(sb);
    }
}
