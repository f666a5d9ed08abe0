// Stand-in for the image loader's array pool: not the real library.
package com.bumptech.glide.load.engine.bitmap_recycle

import java.lang.reflect.Array as Arrays

class ArrayPool(private val maxSize: Int = 4 shl 20) {
    private val pool = ArrayList<Any>()

    @Synchronized
    fun get(size: Int, arrayClass: Class<*>): Any {
        val index = pool.indexOfFirst { arrayClass.isInstance(it) && Arrays.getLength(it) >= size }
        return if (index >= 0) pool.removeAt(index) else Arrays.newInstance(arrayClass.componentType, size)
    }

    /**
     * Rejects the array when full; Glide's LruArrayPool adds it and evicts older arrays.
     */
    @Synchronized
    fun put(array: Any) { if (pool.sumOf { Arrays.getLength(it) } + Arrays.getLength(array) <= maxSize) pool.add(array) }
}
