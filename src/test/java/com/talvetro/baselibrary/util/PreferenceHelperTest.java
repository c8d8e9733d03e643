/*
 * Stores a UserInfoModel through PreferenceHelper under Robolectric, reads it back, and checks
 * that the stored JSON sits under the class's full name.
 */
package com.talvetro.baselibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talvetro.model.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void storedObjectIsReadBackFromThePackagePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // The context-taking call comes first, and the no-argument getInstance further down relies
        // on it.
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        // A fresh application has nothing under this class's key, so the read gives null.
        assertNull(helper.getObject(UserInfoModel.class));

        UserInfoModel user = new UserInfoModel("p1", "g1", "o1", "s1", null, 1, 0, 0, "nick", null, "m");
        helper.putObject(user);

        UserInfoModel read = PreferenceHelper.getInstance().getObject(UserInfoModel.class);
        assertEquals("o1", read.getOpenId());
        // The sixth constructor argument, 1, comes back in the public hasMobile field.
        assertEquals(1, read.hasMobile);
        // the file is named after the package, so other readers of that file see the same entry
        assertEquals(helper.getJson(UserInfoModel.class), context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(UserInfoModel.class.getName(), null));
    }
}
