/*
 * Forwards to kotlinx delay, which suspends without blocking and throws when its coroutine is
 * cancelled.
 */
package coroutine

object CoroutineDelay {

    suspend fun delay(ms: Long) = kotlinx.coroutines.delay(ms)
}
