/*
 * Suspend function object launched as a coroutine body. It runs the status call, which blocks,
 * through ApiClient.executeCall and hands a usable answer to the main thread.
 */
package mainpage

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the server for the app's status, i.e. whether a version newer than versionCode is out; the
 * answer goes to updateLiveData.
 */
class AgreementSuspendBlock(private val versionCode: Int, private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiClient.executeCall(ApiClientHolder.client.service.getAppStatus(versionCode))
        // Any nonzero code, missing data or network error is dropped without a message.
        if (result.code == 0 && result.data != null) {
            // LiveData.setValue must run on the main thread, hence the switch of context.
            withContext(Dispatchers.Main) {
                viewModel.updateLiveData.value = result.data
            }
        }
    }
}
