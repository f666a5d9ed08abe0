// Stand-in for the crash reporter's analytics event receiver: not the real library.
package analytics

import android.os.Bundle

interface AnalyticsEventListener { fun logBreadcrumb(event: Bundle?, name: String?) }
