/*
 * Runs as a suspend function on whatever scope launches it. It records the link, calls the
 * server's parse endpoint with the user's token and the view model's user type, then hands the
 * result to ParseResultCoroutine on the main thread.
 */
package app.result

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the result screen's link to the server; ParseResultCoroutine applies the answer on the
 * main thread.
 */
class ParseRequestCoroutine(
    private val inputUrl: String,
    private val viewModel: UserViewModel,
    private val user: UserInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the request, so the link is recorded even if the call below throws.
        viewModel.lastUrl = inputUrl
        val result = ApiClient.executeCall(ApiClientHolder.client.service.parse(inputUrl, user.token, viewModel.userType))
        // The parse result is processed on Main, so ParseResultCoroutine can touch LiveData and
        // views. Its last argument is passed as null.
        withContext(Dispatchers.Main) {
            ParseResultCoroutine(result, user, viewModel, null).invokeSuspend(Unit)
        }
    }
}
