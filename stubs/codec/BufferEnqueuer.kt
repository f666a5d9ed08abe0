// Stand-in for media3's MediaCodecBufferEnqueuer: not the real library.
package codec

import android.os.Bundle
import crypto.CryptoData

interface BufferEnqueuer {
    fun start()
    fun flush()
    fun shutdown()
    fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long)
    fun queueSecureInputBuffer(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int)
    fun setParameters(parameters: Bundle?)
}
