// Stand-in for androidx CallbackToFutureAdapter.Completer under another name: not the real library.
package adapters

typealias Completer = concurrent.Completer
