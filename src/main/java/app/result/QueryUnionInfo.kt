/*
 * Queries by the user's unionId, then on success runs BeanNumCoroutine on the main dispatcher.
 * QueryUnionInfo wraps this as a suspend (CoroutineScope) -> Unit that ignores its scope.
 */
package app.result

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.queryUnionInfo() {
    // Both user and unionId must be non-null, or !! throws before any request.
    val response = ApiClient.executeCall(
        ApiClientHolder.client.service.queryByUnionId(user!!.unionId!!)
    )
    // A non-zero code or null data skips BeanNumCoroutine.
    if (response.code == 0 && response.data != null) {
        withContext(Dispatchers.Main) {
            BeanNumCoroutine(
                this@queryUnionInfo,
                response,
                null
            ).invokeSuspend(Unit)
        }
    }
}

/**
 * Refreshes the result screen's saves left after a save (refreshSaveCount).
 */
class QueryUnionInfo(private val viewModel: UserViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.queryUnionInfo()
}
