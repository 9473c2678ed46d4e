package app.picselect;

import app.download.DownloadListener;
import app.download.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

import lang.SaveResult;

public final class DownloadCounter implements DownloadListener {
    public final SaveResult counter;

    public DownloadCounter(SaveResult saveResult) {
        this.counter = saveResult;
    }

    @Override
    public final void onStateChanged(DownloadTask downloadTask) {
        Intrinsics.checkNotNullParameter(downloadTask, "downloadTask");
        // Counts into the shared SaveResult only for tasks reported as not completed. Completed
        // tasks leave the count unchanged.
        boolean completed = downloadTask.completed;
        SaveResult saveResult = this.counter;
        if (!completed) {
            saveResult.count++;
        }
    }

    @Override
    public final void onProgress(int i) {
    }
}
