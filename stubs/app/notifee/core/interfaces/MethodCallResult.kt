// Stand-in for the notification library's MethodCallResult: not the real library.
package app.notifee.core.interfaces

interface MethodCallResult<T> { fun onComplete(e: Exception?, result: T?) }
