/*
 * Launches the app and checks that the first screen is LoginActivity, under MyApplication, with
 * account and password fields, a remember checkbox, and a login button whose label is the
 * str_login resource.
 */
package com.lantevex.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lantevex.intelligent.base.MyApplication;

import org.junit.Test;

public class LoginScreenTest extends AppTest {

    @Test
    public void startShowsTheLoginForm() throws Exception {
        Activity a = AppRunner.launch().get();
        assertTrue(a.getApplication() instanceof MyApplication);
        assertTrue(a instanceof LoginActivity);
        assertTrue(a.findViewById(R.id.et_account) instanceof EditText);
        assertTrue(a.findViewById(R.id.et_password) instanceof EditText);
        assertTrue(a.findViewById(R.id.checkbox_remember) instanceof CheckBox);
        TextView login = a.findViewById(R.id.tv_login);
        // The label is compared with the resource resolved by the same activity, so the check does
        // not depend on the current locale's wording.
        assertEquals(a.getString(R.string.str_login), login.getText().toString());
    }
}
