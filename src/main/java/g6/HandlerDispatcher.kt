/*
 * Builds a coroutine dispatcher over an asynchronous Handler of the main looper, once, when this
 * file's class loads; JvmName names that Java class HandlerDispatcherKt. The Handler comes from
 * Handler.createAsync, looked up by reflection. getDeclaredMethod throws NoSuchMethodException on
 * a platform whose Handler lacks that method, and the dispatcher is then null.
 */
@file:JvmName("HandlerDispatcherKt")

package g6

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

// Null when the handler for the main looper cannot be created
private val mainHandlerContext: HandlerDispatcher? = runCatching {
    createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
}.getOrNull()

/**
 * Calls Handler.createAsync through reflection; a failed lookup or invoke throws, which
 * mainHandlerContext turns into null.
 */
fun createAsyncHandler(looper: Looper): Handler =
    Handler::class.java
        .getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler

/**
 * Volatile, so a value written on one thread is seen by readers on other threads.
 */
@Volatile
private var choreographer: Choreographer? = null
