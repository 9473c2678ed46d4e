package dispatch

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Runs the stored result on its continuation and reports any failure from that work through
 * handleFatalException instead of letting it escape run.
 */
abstract class DispatchedTask(@JvmField
  var resumeMode: Int) : i6.h_2(0L, i6.j_2.g) {
  abstract fun takeState(): Any?

  abstract fun getDelegate(): Continuation<Any?>

  open fun getException(state: Any?): Throwable? {
    // A state that is not an m counts as success, so getException returns null for it.
    val result = state as? m
    return result?.a
  }

  @Suppress("UNCHECKED_CAST")
  open fun <T> getSuccessfulResult(state: Any?): T =
    state as T

  override fun run() {
    val taskContext = b
    var fatalError: Throwable? = null
    try {
      val delegate = getDelegate() as h6.DispatchedContinuation<Any?>
      val continuation = delegate.e
      val context = continuation.context
      val oldValue = com.bumptech.glide.e_2.S(context, delegate.g)
      // Only tracked when the thread context was actually changed
      val undispatchedCompletion = if (oldValue !== com.bumptech.glide.e_2.g) com.bumptech.glide.d_2.T(continuation, context, oldValue) else null
      try {
        val jobContext = continuation.context
        val state = takeState() // NOTE: Must take state in any case, even if cancelled
        val exception = getException(state)
        // Only resume modes 1 and 2 check the job for cancellation
        val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) jobContext[e4.e_2.f] else null
        // The job is checked only when there is no exception and the mode is 1 or 2. A failed
        // check resumes with the job's cause instead of the state.
        if (job != null && !job.a()) {
          val cause = (job as v0_2).t()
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
        // The thread context is restored when there is no undispatched completion, or when N()
        // returns true on it.
        if (undispatchedCompletion == null || undispatchedCompletion.N()) {
          com.bumptech.glide.e_2.I(context, oldValue)
        }
      }
    } catch (e: Throwable) {
      // Captures anything thrown by the delegate cast, the resume or the context restore, so run
      // itself does not throw.
      fatalError = e
    } finally {
      // A missing task context is reported as a failure of this task
      val result = runCatching { taskContext!! }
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
    val reason = t_2(
      "Fatal exception in coroutines machinery for $this. " +
        "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
      cause!!
    )
    l4.y0_2.K(this.getDelegate().context, reason)
  }
}
