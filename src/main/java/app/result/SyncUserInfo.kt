package app.result

import api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo

internal suspend fun ResultViewModel.syncUserInfo(
    token: String,
    userInfo: UserInfo,
) {
    // The token, openId and unionId are forced non-null; a missing one throws before any request
    // is made.
    val sign = com.bumptech.glide.f_2.a(token, lastUrl, userInfo.token!!)
    val response = ApiClientHolder.client
        .userData(
            token, sign, userInfo.openId!!, userInfo.unionId!!, pendingCount
        )
    com.bumptech.glide.d_2.U(h6.l_2.a) {
        parseResult(
            response,
            userInfo,
            this@syncUserInfo
        )
    }
}
