/*
 * Runs at start with the stored session. No user or no unionId ends it at once. Otherwise the
 * count is queried on IO and then, back on the caller's dispatcher, written into the user and
 * posted to the view model.
 */
package mainpage

import com.calmelin.ytj.api.ApiClient
import com.calmelin.ytj.api.ApiClientHolder
import com.calmelin.ytj.ui.main.MainActivity
import helper.AppHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the signed-in user's status at start: the saves left, asked by unionId, go into the
 * stored user and the mine tab.
 */
class StartupLoader(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val user = AppHelper.getUserSession()?.userInfo ?: return
        val unionId = user.unionId ?: return
        val result = withContext(Dispatchers.IO) {
            ApiClient.executeCall(ApiClientHolder.client.service.queryByUnionId(unionId))
        }
        val beanNum = result.data
        // The user may have been fetched again meanwhile: the count goes into the one stored now.
        val current = AppHelper.getUserSession()?.userInfo
        // A failed query or empty data changes nothing and posts no event, so the stored count
        // stays as it was.
        if (result.code == 0 && beanNum != null && current != null && current.unionId == unionId) {
            current.beanNum = beanNum.beanNum
            AppHelper.getUserSession()?.saveUserInfo(current)
            activity.getViewModel().userInfo.value = current
        }
    }
}
