// Stand-in for the notification library's alarm manager scheduling: not the real library.
package alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notifee.core.model.NotificationModel
import triggers.TimestampTrigger

object AlarmScheduler {
    @JvmField var context: Context? = null

    @JvmStatic
    fun schedule(model: NotificationModel, trigger: TimestampTrigger) {
        val ctx = context ?: return
        val intent = Intent("app.notifee.core.ALARM").setPackage(ctx.packageName).putExtra("id", model.id)
        val pending = PendingIntent.getBroadcast(ctx, model.id.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
        (ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, trigger.timestamp, pending)
    }
}
