package app.picselect;

import app.download.DownloadListener;
import app.download.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

public final class DownloadCounter implements DownloadListener {
    public final Ref.IntRef counter;

    public DownloadCounter(Ref.IntRef failedCount) {
        this.counter = failedCount;
    }

    @Override
    public final void onStateChanged(DownloadTask downloadTask) {
        Intrinsics.checkNotNullParameter(downloadTask, "downloadTask");
        // Counts into the shared counter only for tasks reported as not completed. Completed
        // tasks leave the count unchanged.
        boolean completed = downloadTask.completed;
        Ref.IntRef failedCount = this.counter;
        if (!completed) {
            failedCount.element++;
        }
    }

    @Override
    public final void onProgress(int i) {
    }
}
