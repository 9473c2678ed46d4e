/*
 * Fetches the user, then on the main thread updates the session according to the result code. It
 * then republishes session.userInfo, which is the fresh user, null after a sign-out, or the old
 * user after any other failure.
 */
package mainpage

import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.bean.UserInfo
import helper.AppHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the signed-in user from the server and stores it in the session and in userInfo. A
 * session-ending code signs the user out and is posted; another failure keeps the stored user and
 * is posted as 500203.
 */
class UserInfoRequest(private val user: UserInfo, private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiClientHolder.client.userInfo(user)
        withContext(Dispatchers.Main) {
            val session = AppHelper.getUserSession()
            val fresh = result.data
            if (result.code == 0 && fresh != null) {
                // With no session nothing is stored, and userInfo becomes null.
                session?.saveUserInfo(fresh)
            } else if (result.code == 500202 || result.code == 500205 || result.code == 500206) {
                session?.clear()
                viewModel.postEventInfo(result.code, result.msg)
            } else {
                viewModel.postEventInfo(500203, result.msg)
            }
            // Set on every answer, so a pull to refresh always stops its spinner.
            viewModel.userInfo.value = session?.userInfo
        }
    }
}
