package com.lantevex.intelligent.city;

import android.app.Activity;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.AppTest;

import org.junit.Test;

public class ExploreCityTest extends AppTest {

    @Test
    public void explore() throws Exception {
        Activity main = login("city", "city1234");
        System.out.println("MAIN " + main.getClass());
        AppRunner.idleUntil(() -> false, 3000);
        StringBuilder sb = new StringBuilder();
        AppRunner.dump(main.getWindow().getDecorView(), 0, sb);
        System.out.println(sb);
    }
}
