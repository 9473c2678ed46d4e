package app.result

import api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo

internal suspend fun ResultViewModel.fetchUserInfo(info: UserInfo) {
    val response = ApiClientHolder.client.userInfo(info)
    // Null data passes through as null; data of another type throws ClassCastException.
    val userInfo = response.data as UserInfo?
    com.bumptech.glide.d_2.U(h6.l_2.a) {
        parseUserInfo(
            response,
            userInfo,
            this@fetchUserInfo
        )
    }
}
