// Stand-in for Compose's MutableVector: not the real library.
package androidx.compose.runtime.collection

/**
 * Size starts at 0 whatever the given array holds, while Compose's constructor also takes a size.
 */
@Suppress("UNCHECKED_CAST")
class MutableVector(content: Array<out Any?>) {
    @JvmField var content: Array<Any?> = content as Array<Any?>
    @JvmField var size = 0

    fun isEmpty(): Boolean = size == 0

    fun add(element: Any?) {
        if (size == content.size) content = content.copyOf(maxOf(16, size * 2))
        content[size++] = element
    }

    fun remove(element: Any?): Boolean {
        val i = (0 until size).firstOrNull { content[it] == element } ?: return false
        System.arraycopy(content, i + 1, content, i, size - i - 1)
        content[--size] = null
        return true
    }

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}
