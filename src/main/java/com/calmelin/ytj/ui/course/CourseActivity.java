/*
 * Shows a three-step usage tutorial: getContentView inflates activity_course with a ScrollView
 * root and binds three title views, and onCreate fills each with HTML text whose key phrase is
 * colored with the main color string resource.
 */
package com.calmelin.ytj.ui.course;

import ui.base.ToolbarActivity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmelin.ytj.R;

import app.animation.ActivityCourseBinding;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

/**
 * 使用教程
 */

public final class CourseActivity extends ToolbarActivity {

    /**
     * Set in getContentView and read in onCreate right after super.onCreate, so that call must
     * have built it.
     */
    public ActivityCourseBinding binding;

    @Override
    public final View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_course, null, false);
        // id tracks the view being looked up, so a null result throws with the name of the first
        // missing title.
        int id = R.id.tv_title1;
        TextView tvTitle1 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTitle1 != null) {
            id = R.id.tv_title2;
            TextView tvTitle2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvTitle2 != null) {
                id = R.id.tv_title3;
                TextView tvTitle3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvTitle3 != null) {
                    ScrollView root = (ScrollView) view;
                    binding = new ActivityCourseBinding(root, tvTitle1, tvTitle2, tvTitle3);
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The resource string is inserted as the font color attribute of each step's highlighted
        // phrase.
        final String mainColor = getString(R.string.main_color_string);
        String tip1 = "1、在App中打开想要下载的视频或图片，点击<font color = '" + mainColor + "'>「分享按钮」</font>";
        // Logs only the first tip's raw HTML under the CourseActivity tag.
        Log.d("CourseActivity", "onCreate: " + tip1);
        ((TextView) binding.tvTitle1).setText(Html.fromHtml(tip1, Html.FROM_HTML_MODE_LEGACY));
        // Each step is built the same way: plain text plus one font-tagged phrase that the legacy
        // HTML mode renders as a colored span.
        String tip2 = "2、在弹出的分享菜单中，点击<font color = '" + mainColor + "'>「复制链接」</font>";
        ((TextView) binding.tvTitle2).setText(Html.fromHtml(tip2, Html.FROM_HTML_MODE_LEGACY));
        String tip3 = "3、打开原图君App，点击<font color = '" + mainColor + "'>「粘贴并解析」</font>";
        ((TextView) binding.tvTitle3).setText(Html.fromHtml(tip3, Html.FROM_HTML_MODE_LEGACY));
    }
}
