/*
 * Runs the video download through the shared downloader and writes its progress percentage into
 * the fragment's save button as it goes. When the download returns, it switches to Main, resets
 * the button, and picks one of three outcomes: success, cancelled, or failure.
 */
package app.video

import android.widget.Toast
import app.download.DownloadConstants
import app.download.DownloadListener
import app.download.DownloadTask
import com.calmelin.ytj.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.base.BaseActivity

/**
 * Saves the video of the video tab into the gallery, showing the progress on the save button, and
 * reports the outcome. A cancelled download only resets the button.
 */
class SaveVideoCoroutine(
    private val fragment: VideoSaveFragment,
    private val task: DownloadTask,
    private val autoSave: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        // download returns whether the file was saved. It is called on the launching scope's
        // dispatcher, and the code after it waits for it to finish.
        val saved = DownloadConstants.downloader.download(context, task, object : DownloadListener {
            override fun onProgress(percent: Int) {
                // Progress may arrive off the main thread, so each update is posted to Main. If
                // the view has been destroyed, binding is null and the update is skipped.
                scope.launch(Dispatchers.Main) {
                    fragment.binding?.tvSave?.text = context.getString(R.string.saving_progress, percent)
                }
            }

            override fun onStateChanged(downloadTask: DownloadTask) {
            }
        })
        withContext(Dispatchers.Main) {
            fragment.binding?.tvSave?.let {
                // The button is reset before the outcome is checked, so it stops loading in all
                // three cases.
                it.stopLoading()
                it.setText(R.string.save_video)
            }
            when {
                // Success is checked first, so a task marked cancelled that still reports saved
                // counts as a success.
                saved -> {
                    Toast.makeText(context, if (autoSave) R.string.auto_save_success else R.string.save_success, Toast.LENGTH_SHORT).show()
                    // Only a successful save refreshes the save count.
                    fragment.getViewModel().refreshSaveCount()
                }
                task.cancelled -> {}
                else -> (fragment.activity as? BaseActivity)?.showTitledDialog(
                    context.getString(if (autoSave) R.string.auto_save_fail else R.string.save_fail), task.errorMessage
                )
            }
        }
    }
}
