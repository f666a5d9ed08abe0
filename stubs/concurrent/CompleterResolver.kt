// Stand-in for androidx CallbackToFutureAdapter.Resolver: not the real library.
package concurrent

interface CompleterResolver { fun setResult(setResult: Completer): Any }
