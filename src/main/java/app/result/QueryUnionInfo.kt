package app.result

import api.ApiClient
import api.ApiClientHolder

internal suspend fun ResultViewModel.queryUnionInfo() {
    // Throws before the request if user or its unionId is null.
    val response = ApiClient.collect(
        ApiClientHolder.client.service.queryByUnionId(user!!.unionId!!)
    )
    // Nothing is parsed unless code is 0 and data is non-null; other responses are dropped
    // silently.
    if (response.code == 0 && response.data != null) {
        com.bumptech.glide.d_2.U(h6.l_2.a) {
            parseQueryInfo(
                this@queryUnionInfo,
                response
            )
        }
    }
}
