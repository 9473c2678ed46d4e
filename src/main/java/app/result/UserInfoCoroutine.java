package app.result;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.UserInfo;

import dispatch.s_2;

import helper.AppHelper;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import session.UserSession;
import x5.p_2;

/**
 * Applies a user-info result. A non-null $u updates and saves the user; a null one posts an event.
 */
public final class UserInfoCoroutine extends t5.i_2 implements p_2 {
    public final BaseApiResult $result;
    public final UserInfo $u;
    public final UserViewModel this$0;

    public UserInfoCoroutine(BaseApiResult baseApiResult, UserInfo userInfo, UserViewModel userViewModel, r5.g_2 continuation) {
        super(continuation);
        this.$u = userInfo;
        this.this$0 = userViewModel;
        this.$result = baseApiResult;
    }

    @Override
    public final r5.g_2 c(Object obj, r5.g_2 continuation) {
        UserViewModel userViewModel = this.this$0;
        return new UserInfoCoroutine(this.$result, this.$u, userViewModel, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((UserInfoCoroutine) c((s_2) obj, (r5.g_2) obj2)).h(p5.h_2.a);
    }

    @Override
    public final Object h(Object obj) {
        ResultKt.throwOnFailure(obj);
        UserInfo userInfo = this.$u;
        UserViewModel userViewModel = this.this$0;
        if (userInfo != null) {
            userViewModel.user = userInfo;
            // OR keeps an earlier true, so this step can set isVip but never clear it.
            userViewModel.isVip = userViewModel.isVip || userInfo.isVip();
            UserSession userSession = AppHelper.getUserSession();
            if (userSession != null) {
                userSession.saveUserInfo(userInfo);
            }
        } else {
            BaseApiResult baseApiResult = this.$result;
            int code = baseApiResult.getCode();
            // Codes 500202, 500205 and 500206 pass through and clear the user. Any other code, 0
            // included, is posted as 500203 and leaves the user as it was.
            if (code != 500202 && code != 500205 && code != 500206) {
                code = 500203;
            } else {
                userViewModel.user = null;
            }
            userViewModel.postEventInfo(code, baseApiResult.getMsg());
        }
        return p5.h_2.a;
    }
}
