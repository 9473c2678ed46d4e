/*
 * A single LiveData observer class whose behaviour is chosen by kind, all acting on one
 * ResultActivity. Kind 0 shows or hides the loading dialog from a Boolean. Kind 1 forwards
 * non-null events to handleEvent. Any other kind handles a parsed result: a non-empty input URL is
 * first stored in history through the user session, and then the tab layout is driven. With no
 * video URLs the picture view goes with tab 0; otherwise the video view goes with tab 1. The
 * activity's binding must be set before a parse result arrives, or an exception is thrown.
 */
package app.result;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.appcompat.widget.ActivityResultBinding;

import com.google.android.material.tabs.TabLayout;
import com.calmelin.ytj.bean.EventInfo;
import com.calmelin.ytj.bean.HistoryModel;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.ui.result.ResultActivity;

import java.util.ArrayList;

import helper.AppHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import session.UserSession;

public final class ResultObserver extends Lambda implements Function1 {
    /**
     * Fixed at construction and read on every invoke to pick the branch.
     */
    public final int kind;
    public final ResultActivity activity;

    public ResultObserver(ResultActivity resultActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = resultActivity;
    }

    // kind 0: loading state, 1: event, otherwise: parse result
    @Override
    public final Object invoke(Object obj) {
        TabLayout.Tab tab;
        Unit unit = Unit.INSTANCE;
        ResultActivity resultActivity = this.activity;
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // A null value throws NullPointerException here, so the observed LiveData must not
                // hold null.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    resultActivity.showLoading("解析中...");
                } else {
                    // A null dialog is skipped, for example when loading was never shown.
                    Dialog dialog = resultActivity.loadingDialog;
                    if (dialog != null) {
                        dialog.hide();
                    }
                }
                return unit;
            case 1:
                EventInfo eventInfo = (EventInfo) obj;
                if (eventInfo != null) {
                    resultActivity.handleEvent(eventInfo);
                }
                return unit;
            default:
                ParseResultModel parseResultModel = (ParseResultModel) obj;
                if (parseResultModel != null) {
                    // Only non-empty input URLs enter history. With no session, the entry is
                    // dropped.
                    if (!TextUtils.isEmpty(parseResultModel.getInputUrl())) {
                        HistoryModel historyModel = new HistoryModel();
                        historyModel.setContent(parseResultModel.getInputUrl());
                        UserSession userSession = AppHelper.getUserSession();
                        if (userSession != null) {
                            userSession.addHistory(historyModel);
                        }
                    }
                    ArrayList<String> videoUrlList = parseResultModel.getVideoUrlList();
                    // A null or empty video list means a picture result. For example, a list of
                    // size 0 goes to tab 0.
                    if (videoUrlList == null || videoUrlList.size() <= 0) {
                        ActivityResultBinding activityResultBinding = resultActivity.binding;
                        if (activityResultBinding == null) {
                            // throwUninitializedPropertyAccessException always throws, so a
                            // missing binding ends the call here with Kotlin's
                            // uninitialised-property error.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        } else if (activityResultBinding.tabLayout.getSelectedTabPosition() == 0) {
                            ResultActivity.showPicFragment(resultActivity);
                        } else {
                            ActivityResultBinding activityResultBinding2 = resultActivity.binding;
                            if (activityResultBinding2 != null) {
                                TabLayout tabLayout = activityResultBinding2.tabLayout;
                                if (tabLayout.getTabCount() > 0) {
                                    // If position 0 is already selected, the fragment is shown
                                    // directly. Otherwise tab 0 is selected, or null when the
                                    // layout has no tabs.
                                    tab = tabLayout.getTabAt(0);
                                } else {
                                    tab = null;
                                }
                                // Selecting tab 0 replaces the current selection.
                                tabLayout.selectTab(tab);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    } else {
                        ActivityResultBinding activityResultBinding3 = resultActivity.binding;
                        if (activityResultBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        } else if (activityResultBinding3.tabLayout.getSelectedTabPosition() == 1) {
                            ResultActivity.showVideoFragment(resultActivity);
                        } else {
                            ActivityResultBinding activityResultBinding4 = resultActivity.binding;
                            if (activityResultBinding4 != null) {
                                TabLayout tabLayout2 = activityResultBinding4.tabLayout;
                                // Index 1 is used only when at least two tabs exist. With one tab,
                                // for example, the selection becomes null.
                                tabLayout2.selectTab(1 < tabLayout2.getTabCount() ? tabLayout2.getTabAt(1) : null);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    }
                }
                return unit;
        }
    }
}
