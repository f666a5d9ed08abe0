// Stand-in for Compose's MutableVector: not the real library.
package collection

@Suppress("UNCHECKED_CAST")
class ObjectVector(content: Array<out Any?>) {
    var content: Array<Any?> = content as Array<Any?>
    var size = 0
    fun add(element: Any?) {
        if (size == content.size) content = content.copyOf(maxOf(16, size * 2))
        content[size++] = element
    }
    fun clear() {
        for (i in 0 until size) content[i] = null
        size = 0
    }
}
