/*
 * Switches the result screen's visible fragment when the user picks a tab, by calling
 * ResultActivity's static show methods with the held activity.
 */
package com.calmelin.ytj.app.tab;

import com.calmelin.ytj.ui.result.ResultActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * The result screen's tabs: 0 pictures, 1 video, 2 the description.
 */
public final class TabSelectionHandler implements TabLayout.OnTabSelectedListener {

    public final ResultActivity activity;

    public TabSelectionHandler(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                ResultActivity.showPicFragment(activity);
                break;
            case 1:
                ResultActivity.showVideoFragment(activity);
                break;
            // Position 2 and any other position land here, so an extra tab would show the
            // description.
            default:
                ResultActivity.showDescFragment(activity);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Picking the tab that is already selected does nothing, so its fragment is not shown again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
