// Stand-in for emoji2's metadata repo loaders: not the real library.
package emoji

import android.content.Context
import android.net.Uri
import support.EmojiLoadCallback
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

interface MetadataLoader {
    fun load(callback: EmojiLoadCallback)
}

class FontMetadataLoader(private val context: Context, private val authority: String) : MetadataLoader {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    override fun load(callback: EmojiLoadCallback) {
        val loadExecutor = synchronized(lock) { executor ?: Executors.newSingleThreadExecutor().also { executor = it } }
        loadExecutor.execute {
            try {
                callback.onLoaded(context.contentResolver.openInputStream(Uri.parse("content://$authority"))!!.use { it.readBytes() })
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}

class LoaderCallback(private val callback: EmojiLoadCallback, private val pool: ThreadPoolExecutor) : EmojiLoadCallback() {
    override fun onLoaded(repo: Any) { try { callback.onLoaded(repo) } finally { pool.shutdown() } }
    override fun onFailed(throwable: Throwable?) { try { callback.onFailed(throwable) } finally { pool.shutdown() } }
}
