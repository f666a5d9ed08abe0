// Stand-in for Firebase Messaging's service-connection bind request: not the real library.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class G_2(val a: Intent) {
    val b = TaskCompletionSource()
}
