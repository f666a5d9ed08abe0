// Stand-in for the crash reporter's BreadcrumbSource: not the real library.
package breadcrumbs

import crash.BreadcrumbSink

interface BreadcrumbSource { fun setAnalyticsReceiver(receiver: BreadcrumbSink) }
