package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An alarm pushed through GeTui while the smart home is open brings up the alarm page of its device. */
public class AlarmPushTest extends AppTest {

    @Test
    public void pushedAlarmOpensTheDevicesAlarmPage() throws Exception {
        Activity main = login("demo", "demo1234");
        String payload = "{\"addr\":\"00158d0000000112\",\"type\":101,\"name\":\"门磁\",\"msg\":\"门磁被打开\",\"dsp\":\"door open\"}";
        PushManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(), payload.getBytes(StandardCharsets.UTF_8));
        assertTrue(AppRunner.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, WAIT));
        Activity alarm = AppRunner.follow(main);
        assertEquals(AlarmDeviceActivity.class, alarm.getClass());
        assertEquals("门磁", ((TextView) alarm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("门磁被打开", ((TextView) alarm.findViewById(R.id.tv_magnetic_alarm_type)).getText().toString());

        // "more" opens the device's details once the page has looked the device up
        assertTrue(AppRunner.idleUntil(() -> {
            alarm.findViewById(R.id.tv_right).performClick();
            return shadowOf(alarm).peekNextStartedActivity() != null;
        }, WAIT));
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
    }
}
