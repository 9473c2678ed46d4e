/*
 * Coroutine body that applies a parse API result to UserViewModel. On success it publishes the
 * parsed model, on failure it posts an error event, and on both paths it clears the loading flag.
 * create copies the three captured values into a fresh instance for a new continuation, and invoke
 * runs that instance at once with Unit.
 */
package app.result;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UserInfo;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ParseResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseApiResult result;
    public final UserViewModel viewModel;
    public final UserInfo user;

    public ParseResultCoroutine(BaseApiResult baseApiResult, UserInfo userInfo, UserViewModel userViewModel, Continuation continuation) {
        super(2, continuation);
        this.result = baseApiResult;
        this.viewModel = userViewModel;
        this.user = userInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UserViewModel userViewModel = this.viewModel;
        UserInfo userInfo = this.user;
        return new ParseResultCoroutine(this.result, userInfo, userViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ParseResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BaseApiResult baseApiResult = this.result;
        ParseResultModel parseResultModel = (ParseResultModel) baseApiResult.getData();
        UserViewModel userViewModel = this.viewModel;
        // Null data counts as a failure, the same as a model whose success flag is false. The
        // event carries code 500500 and the API message.
        if (parseResultModel == null || !parseResultModel.getSuccess()) {
            userViewModel.postEventInfo(500500, baseApiResult.getMsg());
        } else {
            // Overwrites isVip from user, so a non-VIP user here clears an earlier true.
            userViewModel.isVip = this.user.isVipUser();
            // LiveData.setValue must run on the main thread, so this body has to be launched on
            // it.
            userViewModel.parseResult.setValue(parseResultModel);
        }
        // Cleared on both paths, so an observer of loading sees false after either a success or a
        // failure.
        userViewModel.loading.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
