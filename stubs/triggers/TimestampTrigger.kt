// Stand-in for the notification library's timestamp trigger model: not the real library.
package triggers

import android.os.Bundle

@Suppress("DEPRECATION")
class TimestampTrigger(bundle: Bundle) {
    @JvmField val enabled: Boolean = bundle.containsKey("alarmManager")
    @JvmField val timestamp: Long = (bundle.get("timestamp") as Number?)?.toLong() ?: 0L
}
