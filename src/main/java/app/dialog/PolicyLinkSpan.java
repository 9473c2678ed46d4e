/*
 * A clickable text span that opens a policy page using the context of the dialog it belongs to.
 * PrivacyDialog.setupPrivacyText places action 0 over the first marker phrase in the tip text and
 * action 1 over the second.
 */
package app.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

public final class PolicyLinkSpan extends ClickableSpan {
  public final int action;
  public final PrivacyDialog dialog;

  public PolicyLinkSpan(PrivacyDialog privacyDialog, int i) {
    this.action = i;
    this.dialog = privacyDialog;
  }

  @Override
  public final void onClick(View view) {
    int i = this.action;
    PrivacyDialog privacyDialog = this.dialog;
    // Action 0 opens the privacy policy, and any other value opens the user agreement.
    switch (i) {
      case 0:
        Intrinsics.checkNotNullParameter(view, "widget");
        Context context = privacyDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        AppHelper.openPrivacyPolicy(context);
        return;
      default:
        Intrinsics.checkNotNullParameter(view, "widget");
        Context context2 = privacyDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        AppHelper.openUserAgreement(context2);
        return;
    }
  }
}
