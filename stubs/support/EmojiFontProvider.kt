// Stand-in for emoji2's DefaultEmojiCompatConfig and MetadataRepoLoaderCallback: not the real library.
package support

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import emoji.FontMetadataLoader
import emoji.MetadataLoader

abstract class EmojiLoadCallback {
    abstract fun onLoaded(repo: Any)
    abstract fun onFailed(throwable: Throwable?)
}

class EmojiFontProvider(@JvmField val metadataLoader: MetadataLoader) {
    companion object {
        @JvmStatic fun createConfig(context: Context): EmojiFontProvider? {
            val provider = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .firstOrNull { it.providerInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 } ?: return null
            // Only the authority is passed on, while emoji2 also puts the provider package's
            // signing certificates into its font request.
            return EmojiFontProvider(FontMetadataLoader(context, provider.providerInfo.authority))
        }
    }
}
