/*
 * Handles the two buttons of the privacy-tip PrivacyDialog, whose listener must be a
 * DialogCallback. Action 0 dismisses the tip, clears the stored flag that shows it, runs the main
 * activity's loading steps and launches a view-model job on the IO dispatcher. Any other action
 * first switches the dialog to its second-confirm text, and a second refusal finishes the
 * activity.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.calmelin.ytj.ui.main.MainActivity;

import androidx.lifecycle.ViewModelKt;

import mainpage.AgreementSuspendBlock;
import mainpage.DialogCallback;
import mainpage.MainViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

import session.UserSession;

public final class PrivacyDialogClickListener implements View.OnClickListener {
  public final int action;
  public final PrivacyDialog dialog;

  public PrivacyDialogClickListener(PrivacyDialog privacyDialog, int i) {
    this.action = i;
    this.dialog = privacyDialog;
  }

  @Override
  public void onClick(View view) {
    int i = this.action;
    PrivacyDialog privacyDialog = this.dialog;
    if (i == 0) {
      int companionIndex = PrivacyDialog.defaultIndex;
      Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
      // Dismissal happens before the null check, so the tip closes even when no callback is set.
      privacyDialog.dismiss();
      DialogCallback callback = (DialogCallback) privacyDialog.listener;
      if (callback != null) {
        MainActivity mainActivity = callback.activity;
        UserSession session = AppHelper.getUserSession();
        if (session != null) {
          // Both the session field and the stored preference are cleared, so the flag stays off
          // for this session and for later starts. The apply call writes asynchronously.
          session.showPrivacyTip = false;
          Context context = session.context;
          Intrinsics.checkNotNull(context);
          context.getSharedPreferences("normal_data", 0).edit().putBoolean("show_privacy_tip", false).apply();
        }
        int defaultTab = MainActivity.DEFAULT_TAB;
        mainActivity.loadUserStatus();
        mainActivity.loadUserInfo();
        mainActivity.registerWeChatApi();
        MainViewModel viewModel = mainActivity.getViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new AgreementSuspendBlock(201, viewModel));
      }
    } else {
      int companionIndex = PrivacyDialog.defaultIndex;
      Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
      // With no callback, a second refusal does nothing and the tip stays open.
      if (privacyDialog.isSecondConfirm) {
        DialogCallback callback = (DialogCallback) privacyDialog.listener;
        if (callback != null) {
          callback.activity.finish();
        }
      } else {
        // First refusal switches to the second confirmation
        privacyDialog.isSecondConfirm = true;
        privacyDialog.setupPrivacyText();
      }

    }

  }
}
