package tasks

import analytics.AnalyticsService
import android.os.Bundle
import app.dispatch.TypedDispatcher

// Measurement work run later on the scheduler's worker; [kind] selects the work.
class DeferredTask(
    @JvmField val owner: Any,
    @JvmField val appId: String?,
    @JvmField val name: String?,
    @JvmField val params: Bundle,
    @JvmField val kind: Int,
    @JvmField val flag: Boolean
) : Runnable {

    override fun run() {
        when (kind) {
            17 -> ((owner as TypedDispatcher).delegate as AnalyticsService).logEvent(appId!!, name, params)
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
