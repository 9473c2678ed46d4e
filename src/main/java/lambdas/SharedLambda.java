/*
 * Error handler that writes an uncaught throwable to the GlideExecutor log tag; handle does not
 * read kind.
 */
package lambdas;

import android.util.Log;

import executor.PoolDefaults;

/**
 * The default {@link PoolDefaults}: logs the throwable and lets the thread go on.
 */
public final class SharedLambda implements PoolDefaults {
    public final int kind;

    public SharedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(Throwable throwable) {
        // A null throwable, or a tag that is not loggable at ERROR, writes nothing.
        if (throwable != null && Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
        }
    }
}
