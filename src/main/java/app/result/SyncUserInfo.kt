/*
 * Signs and sends a user-data request, then passes the response to ParseResultCoroutine on the
 * main dispatcher.
 */
package app.result

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchLastParseResult(
    token: String,
    userInfo: UserInfo,
) {
    // userInfo.token must be non-null, and the signature uses lastUrl.
    val sign = ApiClient.sign(token, lastUrl, userInfo.token!!)
    // openId and unionId must be non-null as well.
    val response = ApiClientHolder.client
        .userData(
            token, sign, userInfo.openId!!, userInfo.unionId!!, pendingCount
        )
    withContext(Dispatchers.Main) {
        ParseResultCoroutine(
            response,
            userInfo,
            this@fetchLastParseResult,
            null
        ).invokeSuspend(Unit)
    }
}
