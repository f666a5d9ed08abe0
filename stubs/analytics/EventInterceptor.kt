// Stand-in for the measurement SDK's EventInterceptor: not the real library.
package analytics

import android.os.Bundle

interface EventInterceptor {
    fun interceptEvent(params: Bundle, appId: String?, name: String?)
}
