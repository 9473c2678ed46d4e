/*
 * Holds the LiveData that the main screen and its tabs observe. It starts parse requests on an IO
 * coroutine in viewModelScope, which is cancelled when the view model is cleared. Two separate
 * progress flags let the home and history tabs each show their own loading state for the same
 * parse call. The fields are raw MutableLiveData, so readers cast the values themselves.
 */
package mainpage;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.calmelin.ytj.bean.UserInfo;

import helper.AppHelper;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import session.UserSession;
import ui.base.BaseViewModel;

/**
 * Shared by MainActivity and its three tabs: the parse of a link, the user shown on the mine tab
 * and the app's status.
 */
public final class MainViewModel extends BaseViewModel {

    /**
     * True while a parse started from the home tab runs.
     */
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);

    /**
     * A link to put into the home tab's box.
     */
    public final MutableLiveData inputText = new MutableLiveData();

    /**
     * True while a parse started from the history tab runs.
     */
    public final MutableLiveData historyLoading = new MutableLiveData(Boolean.FALSE);

    public final MutableLiveData userInfo = new MutableLiveData();

    /**
     * The UpdateInfo of the app's status request.
     */
    public final MutableLiveData updateLiveData = new MutableLiveData();

    /**
     * A successful ParseResultModel, to be opened on the result screen; null once opened.
     */
    public final MutableLiveData resultLiveData = new MutableLiveData();

    public String buglySecret = "";

    public int userType;

    /**
     * Parses url for the signed-in user; progress is true while the request runs. Without a user
     * or token the login tip (500204) is posted instead.
     */
    public final void parse(String url, MutableLiveData progress) {
        UserSession userSession = AppHelper.getUserSession();
        UserInfo user = userSession != null ? userSession.getUserInfo() : null;
        // A stored user without a token counts as signed out. progress is then left as it is, so
        // no spinner starts.
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            postEventInfo(500204, "请先登录！");
            return;
        }
        // setValue works only on the main thread, so parse must be called from it. The flag is set
        // before the launch, so a second tap already sees it.
        progress.setValue(Boolean.TRUE);
        // The request itself is ParseLinkRequest, which receives progress and this view model.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new ParseLinkRequest(url, user.getToken(), progress, this));
    }
}
