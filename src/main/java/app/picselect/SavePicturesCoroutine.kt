/*
 * Saves the selected pictures one after another, updating a progress label before each one, then
 * reports the outcome: a titled dialog with the failure count if any failed, otherwise a success
 * toast and a save-count refresh. The label is then reset and its loading stopped. failedCount is
 * a shared counter that is read only after the loop.
 */
package app.picselect

import android.widget.Toast
import com.calmelin.ytj.R
import app.result.UserViewModel
import ui.base.BaseActivity
import com.calmelin.ytj.ui.customviews.ProgressTextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePicturesCoroutine(
    private val count: Int,
    private val fragment: PicSelectFragment,
    private val pictures: ArrayList<String>,
    private val failedCount: Ref.IntRef,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // i is zero-based and passed unchanged to the format, so with a count of 3 the values
        // given are 0, 1 and 2, each alongside 3.
        for (i in 0 until count) {
            (fragment.binding.h as ProgressTextView).setText(
                String.format(fragment.getString(R.string.saving_picture), i, count)
            )
            // This suspends until the IO work returns, so downloads never overlap and failedCount
            // is final by the check below.
            withContext(Dispatchers.IO) { DownloadSelectedCoroutine(i, fragment, pictures, null, failedCount).invokeSuspend(Unit) }
        }
        // failedCount counts the pictures that could not be saved
        if (failedCount.element > 0) {
            val msgTemplate = fragment.requireContext().getString(R.string.save_fail_count)
            val message = String.format(msgTemplate, failedCount.element)
            val activity = fragment.activity
            // If the host activity is not a BaseActivity, no failure message is shown at all.
            if (activity is BaseActivity) {
                activity.showTitledDialog(fragment.getString(R.string.save_fail), message)
            }
        } else {
            Toast.makeText(fragment.requireContext(), R.string.save_success, Toast.LENGTH_SHORT).show()
            (fragment.viewModel.value as UserViewModel).refreshSaveCount()
        }
        val bindingFinal = fragment.binding
        (bindingFinal.h as ProgressTextView).setText("保存选中图片")
        (fragment.binding.h as ProgressTextView).stopLoading()
    }

}
