package app.coroutine;

import context.ContextElement;
import context.ExecutionContext;

import dispatch.ExceptionHandler;

import dispatcher.DefaultDispatcher;

/**
 * 协程异常预处理器。
 * 收到协程中的未处理异常时不做任何处理。
 */
public final class CoroutineErrorHandler extends ContextElement
        implements ExceptionHandler {

    private volatile Object _preHandler = this;

    public CoroutineErrorHandler() {
        super(DefaultDispatcher.DEFAULT);
    }

    /**
     * No logging and no rethrow, so any exception routed here leaves no trace.
     */
    public void handleException(
            ExecutionContext context,
            Throwable exception
    ) {
    }
}
