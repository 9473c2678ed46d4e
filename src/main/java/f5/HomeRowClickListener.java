/*
 * Routes taps on the home tab's rows to the tutorial screen, to an in-app web page on the local
 * server, or to the WeChat app through the shared IWXAPI.
 */
package f5;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calmelin.ytj.R;
import com.calmelin.ytj.api.ApiClientHolder;
import com.calmelin.ytj.ui.course.CourseActivity;
import com.calmelin.ytj.ui.main.home.HomeFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import helper.AppHelper;
import ui.base.BaseActivity;
import wechat.WxApiHolder;

/**
 * The home tab's three rows, by kind: 0 the tutorial, 1 the question page, 2 opens WeChat.
 */
public final class HomeRowClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;

    public HomeRowClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = fragment.requireActivity();
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, CourseActivity.class));
                return;
            case 1:
                AppHelper.openWebPage(activity, ApiClientHolder.baseUrl() + activity.getString(R.string.question_url));
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                WxApiHolder holder = AppHelper.getWxApiHolder();
                // api is null when AppHelper has no holder yet or the holder has no api. The
                // short-circuit then skips openWXApp and goes straight to the dialog, which only a
                // BaseActivity can show.
                IWXAPI api = holder != null ? holder.api : null;
                // openWXApp answers false when WeChat is not installed.
                if ((api == null || !api.openWXApp()) && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showMessageDialog("未安装微信，请先前往应用商店下载");
                }
        }
    }
}
