// Stand-in for Coil's RealWeakMemoryCache: not the real library.
package weakcache

import android.graphics.Bitmap
import memory.CacheKey
import memory.CacheValue
import java.lang.ref.WeakReference

class WeakCache {
    private class Entry(val bitmap: WeakReference<Bitmap>, val extras: Map<String, String>, val size: Int)

    private val entries = HashMap<CacheKey, Entry>()

    @Synchronized
    fun set(key: CacheKey, bitmap: Bitmap?, extras: Map<String, String>?, size: Int) {
        /**
         * One entry per key here; Coil's RealWeakMemoryCache keeps several per key.
         */
        if (bitmap == null) entries.remove(key) else entries[key] = Entry(WeakReference(bitmap), extras ?: emptyMap(), size)
    }

    @Synchronized
    fun get(key: CacheKey): CacheValue? = entries[key]?.let { e -> e.bitmap.get()?.let { CacheValue(it, e.extras) } }

    @Synchronized
    fun sizeOf(key: CacheKey): Int? = entries[key]?.size
}
