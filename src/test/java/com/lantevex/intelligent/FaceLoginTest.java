/*
 * Runs face login end to end under Robolectric: the login screen's face link opens
 * DetectLoginActivity, which must first refuse the demo user, whose face is not registered, and
 * start nothing. The test then opens RegActivity directly, registers the face with the user's
 * credentials, and tries login again, which must start MainActivity and close both the login and
 * face screens. Registration from RegActivity has to reach the still-open face screen, so the
 * steps only work in this order.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lantevex.intelligent.baidu.face.DetectLoginActivity;
import com.lantevex.intelligent.baidu.face.RegActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Face login from the login screen's link, after registering the face in RegActivity. Settings' online face
 * row, which starts RegActivity, is hidden in this build (releaseType "2-0"), so the test sends the intent
 * that the row's click sends.
 */
public class FaceLoginTest extends AppTest {

    @Test
    public void refusesAnUnknownFaceAndSignsInARegisteredOne() throws Exception {
        Activity login = AppRunner.launch().get();
        View link = login.findViewById(R.id.tv_face_login);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        DetectLoginActivity face = AppRunner.follow(login);
        ((EditText) face.findViewById(R.id.et_username)).setText("demo");
        face.findViewById(R.id.tv_login).performClick();
        assertEquals("人脸未注册，请先在设置中注册人脸", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves any started intent queued; null here proves the refusal
        // started no screen.
        assertNull(shadowOf(face).peekNextStartedActivity());

        face.startActivity(new Intent(face, RegActivity.class)); // as SettingActivity's rl_online_face_setting
        RegActivity reg = AppRunner.follow(face);
        ((EditText) reg.findViewById(R.id.et_username)).setText("demo");
        ((EditText) reg.findViewById(R.id.et_password)).setText("demo1234");
        reg.findViewById(R.id.tv_reg).performClick();
        assertEquals("人脸注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        face.findViewById(R.id.tv_login).performClick();
        // The second login completes asynchronously, so the app runs until an activity has been
        // started or WAIT expires.
        assertTrue(AppRunner.idleUntil(() -> shadowOf(face).peekNextStartedActivity() != null, WAIT));
        // getNextStartedActivity consumes the queued intent, which must target MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing() && face.isFinishing());
    }
}
