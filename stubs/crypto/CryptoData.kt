// Stand-in for media3's CryptoInfo (holds the platform MediaCodec.CryptoInfo): not the real library.
package crypto

import android.media.MediaCodec

class CryptoData {
    @JvmField val platformInfo: Any = MediaCodec.CryptoInfo()
}
