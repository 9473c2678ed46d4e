/*
 * Shows a small dialog built from the loading layout, whose root is a LinearLayout holding one
 * required title view. The constructor does all the work: it binds the views, sets them as
 * content, narrows the window and sets the window background.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.ytj.R;

import databinding.DialogLoadingBinding;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import helper.AppHelper;

public final class LoadingDialog extends Dialog {

  public final DialogLoadingBinding binding;

  public LoadingDialog(Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");

    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.dialog_loading, null, false);
    int titleId = R.id.tv_title;
    TextView title = (TextView) ViewBindings.findChildViewById(view, titleId);
    // A missing title view fails construction with an exception naming the resource of the absent
    // ID.
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(titleId)));
    }
    DialogLoadingBinding loadingBinding = new DialogLoadingBinding((LinearLayout) view, title);

    binding = loadingBinding;
    setContentView((LinearLayout) loadingBinding.root);
    Window window = getWindow();
    WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
    if (attributes != null) {
      // Width is 40 percent of the screen width, truncated, so a width of 1080 gives 432. Without
      // a window or attributes, the default width stays.
      attributes.width = (int) (0.4f * AppHelper.getScreenWidth(context));
      Window window2 = getWindow();
      if (window2 != null) {
        window2.setAttributes(attributes);
      }
    }
    Window window3 = getWindow();
    if (window3 != null) {
      window3.setBackgroundDrawableResource(R.drawable.bg_base_dialog);
    }
  }
}
