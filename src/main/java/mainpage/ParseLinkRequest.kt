/*
 * Runs the parse call, then on the main thread clears progress and routes the answer: a successful
 * model goes to resultLiveData, anything else to postEventInfo. An instance is a suspend function
 * of CoroutineScope, so it can be handed straight to a coroutine builder; the scope is not used.
 */
package mainpage

import androidx.lifecycle.MutableLiveData
import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.ParseResultModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a link to the server to be parsed. A success goes to resultLiveData with the link as its
 * inputUrl; the codes the screens know (session end, no saves left, parse failure) are posted as
 * they are, any other failure as a parse failure (500500).
 */
class ParseLinkRequest(
    private val url: String,
    private val token: String,
    private val progress: MutableLiveData<Any?>,
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The call runs on whatever dispatcher invoke is called on; only the handling of the
        // result below switches to Main.
        val result = ApiClient.executeCall(ApiClientHolder.client.service.parse(url, token, viewModel.userType))
        withContext(Dispatchers.Main) {
            progress.value = false
            val model: ParseResultModel? = result.data
            if (result.code == 0 && model != null && model.success) {
                model.inputUrl = url
                viewModel.resultLiveData.value = model
            } else {
                val code = when (result.code) {
                    500202, 500205, 500206, 500600 -> result.code
                    else -> 500500
                }
                // errTip is used only when the server answered code 0 yet the parse failed. For
                // example, code 0 with errTip "x" posts 500500 with "x", while code 404 posts
                // 500500 with msg.
                viewModel.postEventInfo(code, model?.errTip?.takeIf { result.code == 0 } ?: result.msg)
            }
        }
    }
}
