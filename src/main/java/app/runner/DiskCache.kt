package app.runner

import android.util.Log
import cachekeys.CacheKey
import imagedata.EncodedImage
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class DiskCache(@JvmField val dir: File, @JvmField val stagingArea: StagingArea) {

    fun write(key: CacheKey, image: EncodedImage?) {
        val bytes = image?.bytes ?: return
        try {
            dir.mkdirs()
            File(dir, fileName(key)).writeBytes(bytes)
        } catch (e: IOException) {
            Log.w("DiskCache", "Failed to write to disk-cache for key " + key, e)
        }
    }

    private fun fileName(key: CacheKey): String =
        MessageDigest.getInstance("SHA-1").digest(key.uriString.toByteArray()).joinToString("") { "%02x".format(it) } + ".cnt"
}
