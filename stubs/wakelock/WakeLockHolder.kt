// Stand-in for the play-services WakeLock wrapper: not the real library.
package wakelock

import android.content.Context
import android.os.PowerManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class WakeLockHolder(context: Context, levelAndFlags: Int, @JvmField val tag: String) {
    @JvmField val lock = Any()
    @JvmField var acquireCount = 0
    private val wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(levelAndFlags, tag).apply { setReferenceCounted(false) }
    private val timeouts = ArrayList<ScheduledFuture<*>>()

    fun isHeld() = wakeLock.isHeld

    fun acquire(timeoutMs: Long) = synchronized(lock) {
        acquireCount++
        wakeLock.acquire()
        timeouts += scheduler.schedule(tasks.DispatchRunnable(1, this), timeoutMs, TimeUnit.MILLISECONDS)
    }

    fun clearHeldState() {
        timeouts.forEach { it.cancel(false) }
        timeouts.clear()
    }

    fun release() = synchronized(lock) {
        if (acquireCount > 0) acquireCount--
        if (acquireCount == 0 && wakeLock.isHeld) wakeLock.release()
    }

    private companion object {
        val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "WakeLockTimeout").apply { isDaemon = true } }
    }
}
