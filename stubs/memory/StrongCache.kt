// Stand-in for Coil's StrongMemoryCache, MemoryCache.Key and MemoryCache.Value: not the real library.
package memory

import android.graphics.Bitmap

interface StrongCache {
    fun get(key: CacheKey): CacheValue?
    fun set(key: CacheKey, bitmap: Bitmap?, extras: Map<String, String>?)
    fun clearMemory()
    fun trimMemory(level: Int)
}

data class CacheKey(val key: String)

data class CacheValue(val bitmap: Bitmap, val extras: Map<String, String> = emptyMap())
