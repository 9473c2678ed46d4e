/*
 * Coroutine body that applies a user-info lookup to UserViewModel. create and invoke clone it and
 * run it the same way as the other result coroutines in this package. On failure, the API code is
 * narrowed to a small set before the event is posted.
 */
package app.result;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.UserInfo;

import kotlinx.coroutines.CoroutineScope;

import helper.AppHelper;
import kotlin.ResultKt;
import session.UserSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Applies a user-info result. A non-null user updates and saves the user; a null one posts an event.
 */
public final class UserInfoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseApiResult result;
    public final UserInfo user;
    public final UserViewModel viewModel;

    public UserInfoCoroutine(BaseApiResult baseApiResult, UserInfo userInfo, UserViewModel userViewModel, Continuation continuation) {
        super(2, continuation);
        this.user = userInfo;
        this.viewModel = userViewModel;
        this.result = baseApiResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UserViewModel userViewModel = this.viewModel;
        return new UserInfoCoroutine(this.result, this.user, userViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UserInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        UserInfo userInfo = this.user;
        UserViewModel userViewModel = this.viewModel;
        if (userInfo != null) {
            userViewModel.user = userInfo;
            // isVip is refreshed together with user, so that canSave reads a matching pair.
            userViewModel.isVip = userInfo.isVipUser();
            UserSession userSession = AppHelper.getUserSession();
            if (userSession != null) {
                userSession.saveUserInfo(userInfo);
            }
        } else {
            BaseApiResult baseApiResult = this.result;
            int code = baseApiResult.getCode();
            // Only codes 500202, 500205 and 500206 pass through unchanged and clear the stored
            // user. Any other code, for example 500201, is posted as 500203 and the user is kept.
            if (code != 500202 && code != 500205 && code != 500206) {
                code = 500203;
            } else {
                userViewModel.user = null;
            }
            // The API message is posted unchanged, whichever code is used.
            userViewModel.postEventInfo(code, baseApiResult.getMsg());
        }
        return Unit.INSTANCE;
    }
}
