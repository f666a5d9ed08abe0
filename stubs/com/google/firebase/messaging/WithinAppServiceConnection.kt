// Stand-in for Firebase Messaging's service-connection bind request: not the real library.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class WithinAppServiceConnection {
    class BindRequest(val intent: Intent) {
        val taskCompletionSource = TaskCompletionSource()
    }
}
