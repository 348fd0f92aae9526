package coroutine

/**
 * 协程延迟，交给 kotlinx.coroutines.delay
 */
object CoroutineDelay {

    suspend fun delay(ms: Long) = kotlinx.coroutines.delay(ms)
}
