// Stand-in for the animation library's composition factory: not the real library.
package com.airbnb.lottie

import android.content.Context
import org.json.JSONObject
import java.io.InputStream
import java.util.zip.ZipInputStream

object LottieCompositionFactory {
    @JvmStatic
    fun fromJsonInputStreamSync(stream: InputStream, cacheKey: String?): LottieResult = try {
        // The value is a raw JSONObject here; the library returns a parsed LottieComposition.
        LottieResult(JSONObject(stream.readBytes().toString(Charsets.UTF_8)))
    } catch (e: Exception) {
        LottieResult(e)
    } finally {
        stream.close()
    }

    @JvmStatic
    fun fromZipStreamSync(context: Context, zip: ZipInputStream, cacheKey: String?): LottieResult = zip.use {
        while (true) {
            val name = zip.nextEntry?.name ?: break
            if (!name.contains("__MACOSX") && !name.endsWith("manifest.json") && name.endsWith(".json")) return fromJsonInputStreamSync(zip, cacheKey)
        }
        LottieResult(IllegalArgumentException("Unable to parse composition"))
    }
}
