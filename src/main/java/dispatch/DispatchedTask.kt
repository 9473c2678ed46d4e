// The task base class and the thread-context calls are internal to the coroutines library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(InternalCoroutinesApi::class)

package dispatch

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.scheduling.NonBlockingContext
import kotlinx.coroutines.scheduling.Task
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * Runs the stored result on its continuation and reports any failure from that work through
 * handleFatalException instead of letting it escape run.
 */
abstract class DispatchedTask(@JvmField
  var resumeMode: Int) : Task(0L, NonBlockingContext) {
  abstract fun takeState(): Any?

  abstract fun getDelegate(): Continuation<Any?>

  open fun getException(state: Any?): Throwable? {
    // A state that is not a CompletedExceptionally counts as success, so getException returns null
    // for it.
    val result = state as? CompletedExceptionally
    return result?.cause
  }

  @Suppress("UNCHECKED_CAST")
  open fun <T> getSuccessfulResult(state: Any?): T =
    state as T

  override fun run() {
    val taskContext = this.taskContext
    var fatalError: Throwable? = null
    try {
      val delegate = getDelegate() as concurrent.DispatchedContinuation
      @Suppress("UNCHECKED_CAST")
      val continuation = delegate.continuation as Continuation<Any?>
      val context = continuation.context
      val oldValue = updateThreadContext(context, delegate.countOrElement)
      // Only tracked when the thread context was actually changed
      val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) continuation.updateUndispatchedCompletion(context, oldValue) else null
      try {
        val jobContext = continuation.context
        val state = takeState() // NOTE: Must take state in any case, even if cancelled
        val exception = getException(state)
        // Only resume modes 1 and 2 check the job for cancellation
        val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) jobContext[Job] else null
        // The job is checked only when there is no exception and the mode is 1 or 2. A failed
        // check resumes with the job's cause instead of the state.
        if (job != null && !job.isActive) {
          val cause = job.getCancellationException()
          // The state is handed to onCancellation before the continuation is resumed with the
          // failure.
          onCancellation(state, cause)
          continuation.resumeWith(Result.failure(cause))
        } else {
          if (exception != null) {
            continuation.resumeWith(Result.failure(exception))
          } else {
            continuation.resume(getSuccessfulResult<Any>(state))
          }
        }
      } finally {
        // The thread context is restored when there is no undispatched completion, or when
        // clearThreadContext() returns true on it.
        if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
          restoreThreadContext(context, oldValue)
        }
      }
    } catch (e: Throwable) {
      // Captures anything thrown by the delegate cast, the resume or the context restore, so run
      // itself does not throw.
      fatalError = e
    } finally {
      // A failure of the task context's afterTask is reported as a failure of this task
      val result = runCatching { taskContext.afterTask() }
      handleFatalException(fatalError, result.exceptionOrNull())
    }
  }

  /**
   * Called when this task was cancelled while it was being dispatched.
   */
  abstract fun onCancellation(state: Any?, cause: CancellationException)

  fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
    // Returns without reporting when neither step failed.
    if (exception === null && finallyException === null) return
    if (exception !== null && finallyException !== null) {
      // When both steps failed, the finally-block failure is kept as a suppressed exception on the
      // first one.
      exception.addSuppressed(finallyException)
    }
    val cause = exception ?: finallyException
    val reason = CoroutinesInternalError(
      "Fatal exception in coroutines machinery for $this. " +
        "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
      cause!!
    )
    handleCoroutineException(this.getDelegate().context, reason)
  }
}
