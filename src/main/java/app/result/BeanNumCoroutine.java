/*
 * Coroutine body that copies the bean count from a finished API result onto the view model's
 * current user, then saves that user through the user session. create builds a fresh copy bound to
 * a new continuation, and invoke calls create and then runs invokeSuspend with Unit.
 */
package app.result;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.BeanNum;
import com.calmelin.ytj.bean.UserInfo;

import kotlinx.coroutines.CoroutineScope;

import helper.AppHelper;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import session.UserSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BeanNumCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseApiResult result;
    public final UserViewModel viewModel;

    public BeanNumCoroutine(UserViewModel userViewModel, BaseApiResult baseApiResult, Continuation continuation) {
        // Arity 2 matches Function2, which takes a scope and a continuation.
        super(2, continuation);
        this.viewModel = userViewModel;
        this.result = baseApiResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UserViewModel userViewModel = this.viewModel;
        return new BeanNumCoroutine(userViewModel, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BeanNumCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failed Result. Otherwise the value is ignored, because
        // the body never suspends.
        ResultKt.throwOnFailure(obj);
        UserViewModel userViewModel = this.viewModel;
        Object data = this.result.getData();
        // Throws NullPointerException when the result carries no data, so this body must only be
        // launched for a result that holds a BeanNum.
        Intrinsics.checkNotNull(data);
        int beanNum = ((BeanNum) data).getBeanNum();
        UserInfo userInfo = userViewModel.user;
        // The view model's user must already be set. A null user throws here before anything is
        // changed or saved.
        Intrinsics.checkNotNull(userInfo);
        userInfo.setBeanNum(beanNum);
        UserSession userSession = AppHelper.getUserSession();
        // Without a session the count is still set in memory but not saved, and null is returned
        // instead of Unit.
        if (userSession != null) {
            UserInfo userInfo2 = userViewModel.user;
            Intrinsics.checkNotNull(userInfo2);
            userSession.saveUserInfo(userInfo2);
            return Unit.INSTANCE;
        }
        return null;
    }
}
