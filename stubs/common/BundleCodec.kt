// Stand-in for the notification library's object utilities: not the real library.
package common

import android.os.Bundle
import android.os.Parcel

object BundleCodec {
    @JvmStatic
    fun toBundle(bytes: ByteArray): Bundle {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readBundle(BundleCodec::class.java.classLoader)!!
        } finally { parcel.recycle() }
    }

    @JvmStatic
    fun toInt(value: Any?): Int = (value as? Number ?: throw IllegalArgumentException("Not a number: $value")).toInt()
}
