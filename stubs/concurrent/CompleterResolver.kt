// Stand-in for androidx CallbackToFutureAdapter.Resolver: not the real library.
package concurrent

fun interface CompleterResolver { fun setResult(completer: Completer): Any }
