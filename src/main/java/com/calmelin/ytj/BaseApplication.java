package com.calmelin.ytj;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.UUID;

import helper.AppHelper;

import w4.ActivityLifecycleListener;

import session.UserSession;

/**
 * Process-wide setup that runs once before any activity. Order matters: the crash reporter reads
 * the device id set earlier in this method.
 */
public class BaseApplication extends Application {

    public static String offeredClipText;

    public static String pastedText;

    public boolean privacyAccepted;

    public int startedActivities;

    /**
     * True when the app comes to the foreground: at the first start, and again after the last
     * activity stopped (ActivityLifecycleListener). MainActivity then reloads the user.
     */
    public boolean refreshOnStart = true;

    @Override
    public final void onCreate() {
        super.onCreate();
        // init user session
        AppHelper.init(this);
        UserSession userSession = AppHelper.getUserSession();
        // Without a session no preferences are read, and the crash reporter later receives a null
        // device id.
        if (userSession != null) {
            userSession.context = this;
            // init data
            SharedPreferences sharedPreferences = getSharedPreferences("normal_data", MODE_PRIVATE);
            // init user session shared preferences and related data;
            // auto clip or not
            userSession.autoClip = sharedPreferences.getBoolean("auto_clip", true);
            // auto save or not
            userSession.autoSave = sharedPreferences.getBoolean("auto_save", false);
            // show privacy tip or not
            userSession.showPrivacyTip = sharedPreferences.getBoolean("show_privacy_tip", true);
            // device id
            String deviceId = sharedPreferences.getString("device_id", "");
            // check device id
            if (!TextUtils.isEmpty(deviceId)) {
                userSession.deviceId = deviceId;
            } else {
                // On first launch, or after app data is cleared, a random UUID is created and
                // stored, so later launches reuse the same id.
                userSession.deviceId = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("device_id", userSession.deviceId).apply();
            }
        }
        // add activity lifecycle listener
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        // init crash report module
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Brand and model are joined with no separator, so brand "Brand" and model "M1" report as
        // "BrandM1".
        BuglyStrategy buglyStrategy = strategy.setAppVersion("2.0.1")
                .setAppChannel("normal")
                .setDeviceModel(Build.BRAND + Build.MODEL)
                .setAppPackageName("com.calmelin.ytj");
        UserSession currentSession = AppHelper.getUserSession();
        buglyStrategy.setDeviceID(currentSession != null ? currentSession.deviceId : null);
        CrashReport.initCrashReport(this, getString(R.string.bugly_app_id), false, strategy);
    }
}
