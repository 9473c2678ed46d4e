package app.stream;

import com.bumptech.glide.util.Util;

import java.util.concurrent.Executor;

/**
 * The mode is fixed at construction.
 */
public final class DispatchExecutor implements Executor {
    public DispatchExecutor(int mode) {
        this.mode = mode;
    }

    public final int mode;

    // mode 0 posts to the main thread's handler, any other mode runs on the calling thread
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                // The runnable runs later on the handler's thread, so execute returns before it
                // has run.
                Util.postOnUiThread(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
