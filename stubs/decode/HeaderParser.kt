// Stand-in for Glide's GifHeaderParser state: not the real library.
package decode

import java.nio.ByteBuffer

class HeaderParser {
    @JvmField var data: ByteBuffer? = null
    @JvmField var header: Any? = null
}
