/*
 * Starts the real application under Robolectric and checks what `BaseApplication.onCreate`
 * rebuilds from the "normal_data" preferences. That covers the device id, the session flags, the
 * signed-in user and the parse history. Calling `onCreate` again stands for a restart, so each
 * restart test writes through the session or the preferences first and reads the new
 * `AppHelper.getUserSession()` afterwards. One test also checks every R field of the app and Glide
 * against the resource table by name.
 */
package com.calmelin.ytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.calmelin.ytj.bean.HistoryModel;
import com.calmelin.ytj.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import helper.AppHelper;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The cast requires the manifest's application class to be `BaseApplication`, which
     * Robolectric has already created and started before each test.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStoresADeviceIdThatTheNextLaunchReuses() {
        // The id must already be present before the test writes anything, so the first `onCreate`
        // is what generates and stores it.
        SharedPreferences prefs = app.getSharedPreferences("normal_data", 0);
        String deviceId = prefs.getString("device_id", null);
        assertNotNull(deviceId);
        UserSession session = AppHelper.getUserSession();
        assertEquals(deviceId, session.deviceId);
        assertTrue(session.autoClip);
        assertFalse(session.autoSave);
        assertTrue(session.showPrivacyTip);

        // `commit` writes synchronously, so the `onCreate` that follows reads the changed flags
        // rather than the defaults.
        prefs.edit().putBoolean("auto_clip", false).putBoolean("auto_save", true).putBoolean("show_privacy_tip", false).commit();
        // The new session keeps the stored device id instead of making another, and takes all
        // three flags from the preferences.
        app.onCreate();
        UserSession next = AppHelper.getUserSession();
        assertEquals(deviceId, next.deviceId);
        assertFalse(next.autoClip);
        assertTrue(next.autoSave);
        assertFalse(next.showPrivacyTip);
    }

    @Test
    public void trackedIdsAreTheResourcePackagesIds() throws Exception {
        int checked = 0;
        for (Class<?> type : new Class<?>[]{R.class, com.bumptech.glide.R.class}) {
            for (Class<?> kind : type.getDeclaredClasses()) {
                for (java.lang.reflect.Field field : kind.getDeclaredFields()) {
                    String name = field.getName();
                    // Style names keep their dots in the resource package.
                    String resource = kind.getSimpleName().equals("style") ? name.replace("Theme_", "Theme.") : name;
                    assertEquals(kind.getSimpleName() + "/" + name, field.getInt(null),
                            app.getResources().getIdentifier(resource, kind.getSimpleName(), app.getPackageName()));
                    checked++;
                }
            }
        }
        // The total number of fields checked is pinned, so adding or removing a resource in either
        // R class fails here until this count changes.
        assertEquals(263, checked);
    }

    @Test
    public void userAndHistorySurviveARestart() {
        UserInfo user = new UserInfo();
        user.setToken("t1");
        user.setNickName("Ann");
        AppHelper.getUserSession().saveUserInfo(user);
        for (String link : new String[]{"http://a", "http://b", "http://a"}) {
            HistoryModel item = new HistoryModel();
            item.setContent(link);
            AppHelper.getUserSession().addHistory(item);
        }

        // After the restart, the user, token and history come only from what the session stored.
        app.onCreate();
        UserSession session = AppHelper.getUserSession();
        assertTrue(session.loggedIn);
        assertEquals("Ann", session.getUserInfo().getNickName());
        assertEquals("t1", session.getToken());
        // A link parsed again moves to the top instead of being listed twice.
        assertEquals(2, session.getHistory().size());
        assertEquals("http://a", session.getHistory().get(0).getContent());

        // Logging out must clear what was stored, since the next restart finds neither a signed-in
        // user nor a token.
        session.logout();
        app.onCreate();
        assertFalse(AppHelper.getUserSession().loggedIn);
        assertEquals(null, AppHelper.getUserSession().getToken());
    }
}
