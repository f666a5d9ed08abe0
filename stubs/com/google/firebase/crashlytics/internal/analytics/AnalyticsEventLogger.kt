// Stand-in for the crash reporter's analytics event logger: not the real library.
package com.google.firebase.crashlytics.internal.analytics

import android.os.Bundle

interface AnalyticsEventLogger { fun logEvent(bundle: Bundle?) }
