/*
 * View model holding the signed-in user, a VIP flag and the LiveData for a parse screen. parse
 * checks that the session has a user with a token, sets loading, and launches a request coroutine
 * on the IO dispatcher. The result coroutines in this package later write parseResult, user, isVip
 * and loading back. canSave and showVipTip read user and isVip to decide whether saving is allowed
 * or which tip to post. refreshSaveCount launches a query only for a loaded non-VIP user.
 */
package app.result;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.calmelin.ytj.R;
import com.calmelin.ytj.bean.EventInfo;
import com.calmelin.ytj.bean.UserInfo;

import helper.AppHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import session.UserSession;
import ui.base.BaseViewModel;

public final class UserViewModel extends BaseViewModel {
    public boolean isVip;
    public String lastUrl = "";
    public String buglySecret = "";
    public final MutableLiveData loading;
    public final MutableLiveData parseResult;
    public int pendingCount;
    public UserInfo user;
    public int userType;

    public UserViewModel() {
        MutableLiveData parseResultData = new MutableLiveData();
        // parseResult starts as null and loading starts as false, so observers first see no result
        // and no loading.
        parseResultData.setValue(null);
        this.parseResult = parseResultData;
        MutableLiveData loadingData = new MutableLiveData();
        loadingData.setValue(Boolean.FALSE);
        this.loading = loadingData;
    }

    public final boolean canSave() {
        UserInfo userInfo = this.user;
        if (userInfo == null) {
            return false;
        }
        // Saving is allowed for a VIP or for a user with a positive bean count. For example, a
        // non-VIP with a count of 0 gets false.
        if (this.isVip || userInfo.getBeanNum() > 0) {
            return true;
        }
        return false;
    }

    public final void parse(String inputUrl) {
        Intrinsics.checkNotNullParameter(inputUrl, "inputUrl");
        UserSession userSession = AppHelper.getUserSession();
        UserInfo userInfo = null;
        if (userSession != null) {
            // The session's stored user is checked here, not the in-memory user field.
            userInfo = userSession.getUserInfo();
        }
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            postEventInfo(500204, "请先登录！");
            return;
        }
        // setValue requires the main thread, so parse must be called from it. loading is set
        // before the request is launched.
        this.loading.setValue(Boolean.TRUE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new ParseRequestCoroutine(inputUrl, this, userInfo));
    }

    /**
     * With no user, a code 0 event is put on eventLiveData with the dialog flag set, bypassing
     * postEventInfo.
     */
    public final void showVipTip(Context context) {
        String tipText;
        UserInfo userInfo = this.user;
        if (userInfo == null) {
            EventInfo eventInfo = new EventInfo();
            eventInfo.setCode(0);
            eventInfo.setMsg("登录信息出错，请联系客服");
            eventInfo.setShowDialogTip(true);
            this.eventLiveData.setValue(eventInfo);
            return;
        }
        // A non-empty expire time picks the expiry tip; otherwise the count tip is used. Both are
        // formatted with the app name.
        if (!TextUtils.isEmpty(userInfo.getExpireTime())) {
            tipText = context.getString(R.string.buy_vip_tip_expire, context.getString(R.string.app_name));
        } else {
            tipText = context.getString(R.string.buy_vip_tip_count, context.getString(R.string.app_name));
        }
        Intrinsics.checkNotNullExpressionValue(tipText, "if (!TextUtils.isEmpty(u…ring.app_name))\n        }");
        postEventInfo(500600, tipText);
    }

    public final void refreshSaveCount() {
        // Does nothing when no user is loaded or when the user is a VIP.
        if (this.user != null && !this.isVip) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new QueryUnionInfo(this));
        }
    }
}
