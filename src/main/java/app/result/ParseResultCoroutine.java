package app.result;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UserInfo;

import dispatch.s_2;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import x5.p_2;

/**
 * Applies a parse API result to the view model once the request finishes.
 */
public final class ParseResultCoroutine extends t5.i_2 implements p_2 {
    public final BaseApiResult $result;
    public final UserViewModel this$0;
    public final UserInfo $u;

    public ParseResultCoroutine(BaseApiResult baseApiResult, UserInfo userInfo, UserViewModel userViewModel, r5.g_2 continuation) {
        super(continuation);
        this.$result = baseApiResult;
        this.this$0 = userViewModel;
        this.$u = userInfo;
    }

    @Override
    public final r5.g_2 c(Object obj, r5.g_2 continuation) {
        UserViewModel userViewModel = this.this$0;
        UserInfo userInfo = this.$u;
        return new ParseResultCoroutine(this.$result, userInfo, userViewModel, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // Builds a fresh instance through c and runs h with the unit value.
        return ((ParseResultCoroutine) c((s_2) obj, (r5.g_2) obj2)).h(p5.h_2.a);
    }

    @Override
    public final Object h(Object obj) {
        ResultKt.throwOnFailure(obj);
        BaseApiResult baseApiResult = this.$result;
        ParseResultModel parseResultModel = (ParseResultModel) baseApiResult.getData();
        UserViewModel userViewModel = this.this$0;
        // Null data and an unsuccessful result both post code 500500 with the server message. In
        // that case parseResult keeps its old value.
        if (parseResultModel == null || !parseResultModel.getSuccess()) {
            userViewModel.postEventInfo(500500, baseApiResult.getMsg());
        } else {
            // Overwrites isVip from $u, so a non-VIP user here clears an earlier true.
            userViewModel.isVip = this.$u.isVip();
            userViewModel.parseResult.g(parseResultModel);
        }
        // Loading is reset on both branches, which hides the dialog whatever the outcome.
        userViewModel.loading.g(Boolean.FALSE);
        return p5.h_2.a;
    }
}
