// Stand-in for the animation library's composition factory and result: not the real library.
package F5

import android.content.Context
import org.json.JSONObject
import java.io.InputStream
import java.util.zip.ZipInputStream

class D_2 {
    @JvmField val a: Any?
    @JvmField val b: Throwable?

    constructor(value: Any?) { a = value; b = null }

    constructor(exception: Throwable) { a = null; b = exception }
}

object p_2 {
    @JvmStatic
    fun c(stream: InputStream, cacheKey: String?): D_2 = try {
        D_2(JSONObject(stream.readBytes().toString(Charsets.UTF_8)))
    } catch (e: Exception) {
        D_2(e)
    } finally {
        stream.close()
    }

    @JvmStatic
    fun f(context: Context, zip: ZipInputStream, cacheKey: String?): D_2 = zip.use {
        while (true) {
            val name = zip.nextEntry?.name ?: break
            if (!name.contains("__MACOSX") && !name.endsWith("manifest.json") && name.endsWith(".json")) return c(zip, cacheKey)
        }
        D_2(IllegalArgumentException("Unable to parse composition"))
    }
}
