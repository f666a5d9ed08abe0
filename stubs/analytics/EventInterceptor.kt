// Stand-in for the measurement SDK's EventInterceptor: not the real library.
package analytics

import android.os.Bundle

interface EventInterceptor {
    fun interceptEvent(bundle: Bundle, string: String?, string2: String?)
}
