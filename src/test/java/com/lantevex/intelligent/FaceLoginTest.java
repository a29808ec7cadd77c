package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lantevex.intelligent.baidu.face.DetectLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Face login from the login screen's link. Face registration (SettingActivity's online face row) is hidden
 * in this build (releaseType "2-0"), so a registered face is one left in the face service's store.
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
        assertNull(shadowOf(face).peekNextStartedActivity());

        RuntimeEnvironment.getApplication().getSharedPreferences("face_group_friends", Context.MODE_PRIVATE)
                .edit().putString("demo", "demo1234").commit(); // demo's face, registered earlier
        face.findViewById(R.id.tv_login).performClick();
        assertTrue(AppRunner.idleUntil(() -> shadowOf(face).peekNextStartedActivity() != null, WAIT));
        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing() && face.isFinishing());
    }
}
