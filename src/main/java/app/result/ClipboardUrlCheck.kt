/*
 * Checks the clipboard on the result screen and shows a dialog when its first item holds a web URL
 * that was not already offered or pasted. ClipboardUrlCheck wraps this check as a suspend
 * (CoroutineScope) -> Unit and ignores the scope.
 */
package app.result

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.calmelin.ytj.BaseApplication
import com.calmelin.ytj.ui.result.ResultActivity
import clip.ClipDialogCallback
import java.util.regex.Matcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

internal suspend fun ResultActivity.checkClipboardUrl() {
    // Suspension point before the clipboard is read
    yield()
    var text: String? = null
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    if (clipboard?.hasPrimaryClip() == true) {
        // itemCount guards getItemAt(0); an item with no text leaves text null.
        if (clipboard.primaryClip!!.itemCount > 0) {
            text = clipboard.primaryClip!!.getItemAt(0).text?.toString()
        }
    }
    if (!TextUtils.isEmpty(text)) {
        val matcher: Matcher = Patterns.WEB_URL.matcher(text ?: "")
        // find() takes the first URL anywhere in the text, and the URL only gates the dialog,
        // which receives the whole text.
        val url = if (matcher.find()) matcher.group() else null
        if (!TextUtils.isEmpty(url)) {
            // Text equal to the stored offeredClipText or to pastedText shows no dialog.
            if (TextUtils.equals(text, BaseApplication.offeredClipText)) {
                return
            }
            if (TextUtils.equals(text, BaseApplication.pastedText)) {
                return
            }
            // Stored before the dialog, so the next check with the same text returns early.
            BaseApplication.offeredClipText = text
            showClipDialog(text!!, ClipDialogCallback(this, text, 1))
        }
    }
}

/**
 * Runs the clipboard check of the result screen (onRestart).
 */
class ClipboardUrlCheck(private val activity: ResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.checkClipboardUrl()
}
