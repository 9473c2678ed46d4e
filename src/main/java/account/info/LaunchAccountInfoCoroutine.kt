/*
 * Moves FetchAccountInfoCoroutine onto Dispatchers.IO, so the deletion request runs off the main
 * thread and the caller suspends until it and its main-thread result handling finish.
 */
package account.info

import com.calmelin.ytj.bean.UserInfo
import com.calmelin.ytj.ui.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchAccountInfoCoroutine(private val userInfo: UserInfo, private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, FetchAccountInfoCoroutine(userInfo, activity))
    }

}
