package app.result;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.BeanNum;
import com.calmelin.ytj.bean.UserInfo;

import dispatch.s_2;

import helper.AppHelper;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import session.UserSession;
import x5.p_2;

/**
 * Stores a new bean count on the current user and saves it to the session.
 */
public final class BeanNumCoroutine extends t5.i_2 implements p_2 {
    public final BaseApiResult $result;
    public final UserViewModel this$0;

    public BeanNumCoroutine(UserViewModel userViewModel, BaseApiResult baseApiResult, r5.g_2 continuation) {
        super(continuation);
        this.this$0 = userViewModel;
        this.$result = baseApiResult;
    }

    @Override
    public final r5.g_2 c(Object obj, r5.g_2 continuation) {
        UserViewModel userViewModel = this.this$0;
        return new BeanNumCoroutine(userViewModel, this.$result, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((BeanNumCoroutine) c((s_2) obj, (r5.g_2) obj2)).h(p5.h_2.a);
    }

    @Override
    public final Object h(Object obj) {
        ResultKt.throwOnFailure(obj);
        UserViewModel userViewModel = this.this$0;
        // isVip is set before the data and user are read.
        userViewModel.isVip = true;
        Object data = this.$result.getData();
        Intrinsics.checkNotNull(data);
        // The count goes into the in-memory user first, and that same object is then saved.
        int beanNum = ((BeanNum) data).getBeanNum();
        UserInfo userInfo = userViewModel.user;
        Intrinsics.checkNotNull(userInfo);
        userInfo.setBeanNum(beanNum);
        UserSession userSession = AppHelper.getUserSession();
        if (userSession != null) {
            UserInfo userInfo2 = userViewModel.user;
            Intrinsics.checkNotNull(userInfo2);
            userSession.saveUserInfo(userInfo2);
            return p5.h_2.a;
        }
        return null;
    }
}
