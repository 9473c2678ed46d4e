/*
 * Runs the sign-in on the IO dispatcher and then reports the outcome on the main thread as an
 * event code with a message. On success it also stores the current _userInfo value in the user
 * session.
 */
package app.ui.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calmelin.ytj.bean.UserInfo
import helper.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.base.BaseViewModel

/**
 * The login screen's view model: signs in with the code of a WeChat authorization.
 */
class LoginViewModel : BaseViewModel() {

    @JvmField
    val _userInfo = MutableLiveData<UserInfo?>()

    /**
     * Fetches the user for code from the server and keeps it in the session; 500200 then closes
     * the login screen. A failed fetch is posted as a login failure (500201).
     */
    fun login(code: String, type: Int) {
        // Launched in viewModelScope, so clearing the view model cancels any login still running.
        viewModelScope.launch(Dispatchers.IO) {
            // Only RuntimeException is turned into a failure result. Any other exception escapes
            // the coroutine and posts no event.
            val signedIn = try {
                fetchUserInfo(code, type)
                true
            } catch (e: RuntimeException) {
                false
            }
            withContext(Dispatchers.Main) {
                if (signedIn) {
                    // _userInfo.value is read only after fetchUserInfo has returned. If there is
                    // no session, nothing is saved, yet success is still posted.
                    AppHelper.getUserSession()?.saveUserInfo(_userInfo.value)
                    postEventInfo(500200, "登录成功")
                } else {
                    postEventInfo(500201, "获取用户信息失败，请重试")
                }
            }
        }
    }
}
