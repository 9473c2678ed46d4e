/*
 * Sends a login call with the given code and type, then publishes the returned user info on the
 * main dispatcher.
 */
package app.ui.handlers

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginViewModel.fetchUserInfo(code: String, type: Int) {
    val response = ApiClient.executeCall(ApiClientHolder.client.service.login(code, type))
    val info = response.data as UserInfo
    withContext(Dispatchers.Main) {
        _userInfo.value = info
    }
}
