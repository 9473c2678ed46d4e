/*
 * Requests user info for the given UserInfo, then passes the response and its data to
 * UserInfoCoroutine on the main dispatcher. FetchUserInfo wraps this as a suspend (CoroutineScope)
 * -> Unit.
 */
package app.result

import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchUserInfo(info: UserInfo) {
    val response = ApiClientHolder.client.userInfo(info)
    // The cast lets null through but throws if data holds another type.
    val userInfo = response.data as UserInfo?
    withContext(Dispatchers.Main) {
        UserInfoCoroutine(
            response,
            userInfo,
            this@fetchUserInfo,
            null
        ).invokeSuspend(Unit)
    }
}

/**
 * Refetches the user of the result screen (onRestart).
 */
class FetchUserInfo(private val info: UserInfo, private val viewModel: UserViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.fetchUserInfo(info)
}
