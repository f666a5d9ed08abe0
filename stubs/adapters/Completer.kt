package adapters
typealias Completer = concurrent.Completer
