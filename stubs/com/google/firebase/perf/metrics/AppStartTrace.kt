// Stand-in for the performance library's app-start trace: not the real library.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer

class AppStartTrace {
    @JvmField var w0: Timer? = null
    @JvmField var F0 = false
}
