/*
 * Only the start and stop callbacks change state, both on the BaseApplication given at
 * construction; the other five callbacks are empty. The count is right only while every start is
 * matched by a stop.
 */
package w4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calmelin.ytj.BaseApplication;

/**
 * Counts the started activities in BaseApplication.startedActivities. When the last one stops, the app
 * has gone to the background and refreshOnStart is set; each start clears it once its activity's
 * onStart has read it.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public final BaseApplication application;

    public ActivityLifecycleListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        application.startedActivities++;
        application.refreshOnStart = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        application.startedActivities--;
        // Moving from activity A to B starts B before A stops, so the count goes 1, 2, 1 and never
        // reaches 0. Only leaving the last activity sets the flag.
        if (application.startedActivities == 0) {
            application.refreshOnStart = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
