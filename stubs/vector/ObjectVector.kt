// Stand-in for Compose's MutableVector under another name: not the real library.
package vector

typealias ObjectVector = collection.ObjectVector
