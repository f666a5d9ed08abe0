// Stand-in for the notification library's NotificationModel: not the real library.
package app.notifee.core.model

import android.os.Bundle

class NotificationModel(@JvmField val bundle: Bundle) { val id: String? get() = bundle.getString("id") }
