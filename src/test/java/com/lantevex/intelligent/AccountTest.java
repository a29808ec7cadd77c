package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void smartHomeLoginOpensTheHomeScreen() throws Exception {
        Activity next = login("demo", "demo1234");
        assertEquals(MainActivity.class, next.getClass());
    }
}
