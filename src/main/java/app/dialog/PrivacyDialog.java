/*
 * Builds one of two dialogs, chosen by the type argument: type 1 inflates the privacy-tip layout,
 * and any other value inflates the base layout with title, content, cancel and confirm views. The
 * chosen binding is kept in the untyped binding field, so each setter below works only for the
 * kind it casts to: setupPrivacyText for the tip, the others for the base. Button taps go to
 * DialogButtonListener or PrivacyDialogClickListener, which read isSecondConfirm and cast listener
 * to DialogActionListener or DialogCallback, so the caller must assign a listener of the matching
 * type. In the tip, tapping a marked policy phrase runs PolicyLinkSpan.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SixViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FourViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmelin.ytj.R;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

public final class PrivacyDialog extends Dialog {
  public static final int defaultIndex=0;
  /**
   * The base constructor sets this true, while the tip starts false and PrivacyDialogClickListener
   * sets it after the first refusal. It decides whether DialogButtonListener dismisses, whether a
   * refusal finishes the activity, and which text variant setupPrivacyText shows.
   */
  public boolean isSecondConfirm;
  /**
   * Holds a SixViewBinding for the base layout or a FourViewBinding for the tip. Each method casts
   * it to the kind it expects, and the wrong kind throws ClassCastException.
   */
  public final Object binding;
  /**
   * Nothing in this class sets it; it is read only by the click listeners. While it is null, taps
   * still dismiss where a listener would, but no callback runs.
   */
  public Object listener;
  public PrivacyDialog(Context context,int type) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");

    // Type 1 shows the privacy tip, any other type the base dialog
    if(type!=1){
      // This is set before the buttons are wired, so DialogButtonListener dismisses the base
      // dialog on either tap before it notifies.
      this.isSecondConfirm = true;
      LayoutInflater inflater = LayoutInflater.from(context);
      int layoutId = R.layout.dialog_base;
      View root = inflater.inflate(layoutId, null, false);
      int viewId = R.id.button_divider;
      // Each required view is looked up in turn, and viewId tracks the last ID tried. If any
      // lookup misses, the nested ifs fall through to the throw below, which names that ID.
      View buttonDivider = ViewBindings.findChildViewById(root, viewId);
      if (buttonDivider != null) {
        viewId = R.id.divider;
        View divider = ViewBindings.findChildViewById(root, viewId);
        if (divider != null) {
          viewId = R.id.tv_cancel;
          TextView cancelView = (TextView) ViewBindings.findChildViewById(root, viewId);
          if (cancelView != null) {
            viewId = R.id.tv_confirm;
            TextView confirmView = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (confirmView != null) {
              viewId = R.id.tv_content;
              TextView contentText = (TextView) ViewBindings.findChildViewById(root, viewId);
              if (contentText != null) {
                viewId = R.id.tv_title;
                TextView titleText = (TextView) ViewBindings.findChildViewById(root, viewId);
                if (titleText != null) {
                  SixViewBinding baseBinding = new SixViewBinding((ConstraintLayout) root, buttonDivider, divider, cancelView, confirmView, contentText, titleText);
                  this.binding = baseBinding;
                  setContentView(baseBinding.getRoot());
                  Window window = getWindow();
                  WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
                  if (attributes != null) {
                    // Width is 85 percent of the screen width, truncated, so a width of 1000 gives
                    // 850.
                    attributes.width = (int) (AppHelper.getScreenWidth(context) * 0.85f);
                    if (window != null) {
                      window.setAttributes(attributes);
                    }
                  }
                  if (window != null) {
                    window.setBackgroundDrawableResource(R.drawable.bg_base_dialog);
                  }
                  // In DialogButtonListener, action 0 routes to onCancel and action 1 routes to
                  // onConfirm.
                  cancelView.setOnClickListener(new DialogButtonListener(this, 0));
                  confirmView.setOnClickListener(new DialogButtonListener(this, 1));
                  // Returning here skips the tip setup. The throw below is reached only when a
                  // view is missing.
                  return;
                }
              }
            }
          }
        }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }
    LayoutInflater tipInflater = LayoutInflater.from(context);
    int tipLayoutId = R.layout.dialog_privacy_tip;
    View tipRoot = tipInflater.inflate(tipLayoutId, null, false);
    // Same lookup chain as for the base layout, with tipViewId naming the view that was not found.
    int tipViewId = R.id.btn_agree;
    AppCompatTextView agreeView = (AppCompatTextView) ViewBindings.findChildViewById(tipRoot, tipViewId);
    if (agreeView != null) {
      tipViewId = R.id.btn_disagree;
      AppCompatTextView disagreeView = (AppCompatTextView) ViewBindings.findChildViewById(tipRoot, tipViewId);
      if (disagreeView != null) {
        tipViewId = R.id.content;
        AppCompatTextView tipContentView = (AppCompatTextView) ViewBindings.findChildViewById(tipRoot, tipViewId);
        if (tipContentView != null) {
          tipViewId = R.id.tv_title;
          AppCompatTextView tipTitleView = (AppCompatTextView) ViewBindings.findChildViewById(tipRoot, tipViewId);
          if (tipTitleView != null) {
            FourViewBinding tipBinding = new FourViewBinding((ConstraintLayout) tipRoot, agreeView, disagreeView, tipContentView, tipTitleView, 2);
            this.binding = tipBinding;
            setContentView(tipBinding.getRoot());
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
            if (attributes != null) {
              attributes.width = (int) (AppHelper.getScreenWidth(context) * 0.85f);
              if (window != null) {
                window.setAttributes(attributes);
              }
            }
            if (window != null) {
              window.setBackgroundDrawableResource(R.drawable.bg_base_dialog);
            }
            ((AppCompatTextView) tipBinding.e).setMovementMethod(LinkMovementMethod.getInstance());
            // These two calls keep the back key and outside taps from closing the tip, so only its
            // two buttons can end it.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // Runs while isSecondConfirm is still false, so the first-variant labels and text
            // appear first.
            setupPrivacyText();
            // In PrivacyDialogClickListener, action 0 dismisses the tip and clears the stored tip
            // flag, while action 1 switches to the second confirmation or finishes the activity.
            tipBinding.c.setOnClickListener(new PrivacyDialogClickListener(this, 0));
            tipBinding.d.setOnClickListener(new PrivacyDialogClickListener(this, 1));
            return;
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(tipRoot.getResources().getResourceName(tipViewId)));

  }

  /**
   * Base dialog only; the cast fails for the tip.
   */
  public final void setConfirmText(String text) {
    ((TextView) ((SixViewBinding) this.binding).f).setText(text);
  }

  public final void setTitleAndContent(String title, String content) {
    Intrinsics.checkNotNullParameter(content, "content");
    // Delegates with html false, so both strings are set as plain text.
    setTitleAndContentWithHtml(title, content, false);
  }

  /**
   * Base dialog only. With html true, both strings are parsed by Html.fromHtml in legacy mode, so
   * tags show as styling rather than literally. With false, the strings are set unchanged.
   */
  public final void setTitleAndContentWithHtml(String title, String content, boolean html) {
    Intrinsics.checkNotNullParameter(content, "content");
    Object obj = this.binding;
    if (!html) {
      SixViewBinding baseBinding = (SixViewBinding) obj;
      ((TextView) baseBinding.h).setText(title);
      ((TextView) baseBinding.g).setText(content);
      return;
    }
    SixViewBinding htmlBinding = (SixViewBinding) obj;
    ((TextView) htmlBinding.h).setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
    ((TextView) htmlBinding.g).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
  }

  /**
   * Base dialog only: shows or hides the cancel button and its divider. Uses VISIBLE or GONE, so
   * hidden views take no layout space.
   */
  public final void setCancelVisible(boolean visible) {
    Object obj = this.binding;
    if (visible) {
      SixViewBinding baseBinding = (SixViewBinding) obj;
      baseBinding.d.setVisibility(View.VISIBLE);
      baseBinding.c.setVisibility(View.VISIBLE);
      return;
    }
    SixViewBinding hiddenBinding = (SixViewBinding) obj;
    hiddenBinding.d.setVisibility(View.GONE);
    hiddenBinding.c.setVisibility(View.GONE);
  }

  /**
   * Tip dialog only. It picks the first or the second-confirm string resource, each formatted with
   * the app name, sets the labels for that variant, then makes the two policy markers in the text
   * clickable. It runs again after the first refusal to switch variants in place.
   */
  public final void setupPrivacyText() {
    String tip;
    if (this.isSecondConfirm) {
      tip = getContext().getString(R.string.privacy_tip_second_confirm, getContext().getString(R.string.app_name));
    } else {
      tip = getContext().getString(R.string.privacy_tip, getContext().getString(R.string.app_name));
    }
    Intrinsics.checkNotNullExpressionValue(tip, "if (isSecondConfirm) {\n \u2026ring.app_name))\n        }");
    if (this.isSecondConfirm) {
      FourViewBinding tipBinding = (FourViewBinding) this.binding;
      ((AppCompatTextView) tipBinding.c).setText("同意并继续");
      ((AppCompatTextView) tipBinding.d).setText("放弃使用");
      ((AppCompatTextView) tipBinding.f).setText("温馨提示");
    } else {
      FourViewBinding firstBinding = (FourViewBinding) this.binding;
      ((AppCompatTextView) firstBinding.c).setText("同意");
      ((AppCompatTextView) firstBinding.d).setText("不同意");
      ((AppCompatTextView) firstBinding.f).setText("个人信息保护指引");
    }
    SpannableString spannableString = new SpannableString(tip);
    // Each marker must appear in the chosen string, because indexOf returns -1 otherwise and
    // setSpan rejects a negative start with IndexOutOfBoundsException. Only the first occurrence
    // of each marker is linked.
    int privacyStart = StringsKt.indexOf(tip, "《隐私政策》", 0, false);
    // The 6 added to each start is the length of each marker, so a marker found at index 20 is
    // linked over 20 to 26.
    int agreementStart = StringsKt.indexOf(tip, "《用户协议》", 0, false);
    // Exclusive at both ends, so text at either end does not join the link.
    spannableString.setSpan(new PolicyLinkSpan(this, 0), privacyStart, privacyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new PolicyLinkSpan(this, 1), agreementStart, agreementStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ((AppCompatTextView) ((FourViewBinding) this.binding).e).setText(spannableString);
  }
}
