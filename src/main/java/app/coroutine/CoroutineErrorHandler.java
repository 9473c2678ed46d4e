/*
 * Registers itself as the coroutine context's exception handler and ignores every uncaught
 * exception it receives.
 */
package app.coroutine;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * 协程异常预处理器。
 * 收到协程中的未处理异常时不做任何处理。
 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    private volatile Object _preHandler = this;

    public CoroutineErrorHandler() {
        // Passing this key lets context lookups for an exception handler find this element.
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * The empty body means failures are swallowed: nothing is logged or rethrown.
     */
    public void handleException(
            CoroutineContext context,
            Throwable exception
    ) {
    }
}
