// Stand-in for an analytics library's install-referrer receiver: not the real library.
package referrers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer")
        if (intent.action == "com.android.vending.INSTALL_REFERRER" && referrer != null) {
            context.getSharedPreferences("referrer_receiver", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply()
        }
    }
}
