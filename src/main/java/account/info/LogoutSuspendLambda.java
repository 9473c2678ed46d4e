/*
 * Handles the server result of the account-deletion request for the settings screen, using the
 * activity and result captured at construction. invokeSuspend first hides the loading dialog. On
 * code 0 it logs out, refreshes the views and shows a notice that cannot be cancelled; confirming
 * that notice closes the screen through AccountDialogCallback type 0. Any other code shows the
 * server message in an error dialog.
 */
package account.info;

import android.app.Dialog;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.ui.settings.SettingsActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.dialog.PrivacyDialog;

import helper.AppHelper;

import session.UserSession;

/**
 * Handles the server's answer to the account deletion request on the settings screen.
 */
public final class LogoutSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    private final SettingsActivity activity;
    private final BaseApiResult result;

    public LogoutSuspendLambda(SettingsActivity activity, BaseApiResult baseApiResult, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.result = baseApiResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoutSuspendLambda(this.activity, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance runs the body at once. Unit is returned even though the body never
        // suspends.
        LogoutSuspendLambda logoutSuspendLambda = (LogoutSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logoutSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value it resumes with carries a failure, so the UI is not touched after
        // a failed resume.
        ResultKt.throwOnFailure(obj);
        SettingsActivity settingsActivity = this.activity;
        Dialog dialog = settingsActivity.loadingDialog;
        // The loading dialog may never have been created, so it is null-checked; it is hidden on
        // both success and failure.
        if (dialog != null) {
            dialog.hide();
        }
        BaseApiResult baseApiResult = this.result;
        // Only code 0 counts as success. For example, code 1 with msg "x" shows "注销失败：x".
        if (baseApiResult.getCode() == 0) {
            UserSession userSession = AppHelper.getUserSession();
            if (userSession != null) {
                userSession.logout();
            }
            // Logout must come before this refresh so the views show the logged-out state.
            settingsActivity.updateAccountViews();
            PrivacyDialog confirmDialog = settingsActivity.ensureConfirmDialog();
            String title = settingsActivity.getString(R.string.tip);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.tip)");
            confirmDialog.setTitleAndContent(title, "注销成功");
            // The success dialog has only its confirm button and cannot be cancelled.
            confirmDialog.setCancelVisible(false);
            confirmDialog.setCancelable(false);
            // Type 0 finishes the settings activity when the user confirms the notice.
            confirmDialog.listener = new AccountDialogCallback(settingsActivity, 0);
            confirmDialog.show();
        } else {
            settingsActivity.showMessageDialog("注销失败：" + baseApiResult.getMsg());
        }
        return Unit.INSTANCE;
    }
}
