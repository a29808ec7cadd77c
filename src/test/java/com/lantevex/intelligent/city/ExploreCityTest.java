package com.lantevex.intelligent.city;

import android.app.Activity;
import android.widget.ListView;

import com.lantevex.intelligent.AppRunner;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.fragment.LampFragment;

import org.junit.Test;

public class ExploreCityTest extends CityBase {

    @Test
    public void explore() throws Exception {
        Activity lighting = openMenu("2");
        ListView list = page(lighting, LampFragment.class).getView().findViewById(R.id.lv_device);
        clickRow(list, "Main Rd lamp 1");
        Activity lamp = next(lighting);
        AppRunner.idleUntil(() -> false, 2000);
        StringBuilder sb = new StringBuilder();
        AppRunner.dump(lamp.getWindow().getDecorView(), 0, sb);
        System.out.println(sb);
        lamp.findViewById(R.id.light_switch_image).performClick();
        AppRunner.idleUntil(() -> false, 2000);
        System.out.println(AppRunner.cloud);
    }
}
