package com.lantevex.local;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalModeTest extends LocalAppTest {

    @Test
    public void discoversTheGatewayAndConnects() throws Exception {
        HomeActivity home = enterLocalMode();
        assertEquals(HomeActivity.class, home.getClass());
    }
}
