// Stand-in for the performance library's app-start trace: not the real library.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer

class AppStartTrace {
    @JvmField var onCreateTime: Timer? = null
    @JvmField var isStartedFromBackground = false
}
