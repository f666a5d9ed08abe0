// Stand-in for Play-services TaskCompletionSource, under the name the runner uses: not the real library.
package taskresults

typealias TaskResult = com.google.android.gms.tasks.TaskCompletionSource
