/*
 * Sends an account deletion request built from the user's openid, unionid and login token, then
 * hands the call's result to LogoutSuspendLambda on the main thread. The network call runs in
 * whatever context invoke is called from, and LaunchAccountInfoCoroutine runs it on
 * Dispatchers.IO.
 */
package account.info

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo
import com.calmelin.ytj.ui.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import app.http.RequestBody
import org.json.JSONObject

class FetchAccountInfoCoroutine(private val userInfo: UserInfo, private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val apiClient = ApiClientHolder.client
        // The media type string is a constant, so the catch only guards the parse; if it fails,
        // null is passed on to RequestBody.create.
        val mediaType = try {
            "application/json; charset=utf-8".toMediaType()
        } catch (ignored: IllegalArgumentException) {
            null
        }
        val requestBody = JSONObject().apply {
            put("openid", userInfo.openId)
            put("unionid", userInfo.unionId)
            put("loginToken", userInfo.loginToken)
        }
        val body = RequestBody.create(mediaType, requestBody.toString())
        val result = ApiClient.executeCall(apiClient.service.deleteAccount(body))
        // The result is handled on the main thread
        withContext(Dispatchers.Main) { LogoutSuspendLambda(activity, result, null).invokeSuspend(Unit) }
    }

}
