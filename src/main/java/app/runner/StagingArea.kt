package app.runner

import cachekeys.CacheKey
import imagedata.EncodedImage

class StagingArea {
    private val staged = HashMap<CacheKey, EncodedImage>()

    @Synchronized
    fun put(key: CacheKey, image: EncodedImage) {
        staged.put(key, EncodedImage(image.bytes!!.copyOf()))?.close()
    }

    @Synchronized
    fun remove(key: CacheKey, image: EncodedImage): Boolean {
        val old = staged[key] ?: return false
        if (old !== image && !(old.bytes contentEquals image.bytes)) return false
        staged.remove(key)
        old.close()
        return true
    }
}
