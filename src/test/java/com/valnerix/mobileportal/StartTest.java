package com.valnerix.mobileportal;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnLogin() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.valnerix.mobileportal", LoginActivity.class.getName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.code));
        ((EditText) activity.findViewById(R.id.code)).setText("");
        activity.loginUser(null);
        assertEquals("Please enter ERP login name and ERP password, don't leave any field blank", ShadowToast.getTextOfLatestToast());
    }
}
