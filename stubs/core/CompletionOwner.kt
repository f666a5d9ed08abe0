// Stand-in for the owner of a measurement helper's completion: not the real library.
package core

class CompletionOwner(val completion: Any?)
