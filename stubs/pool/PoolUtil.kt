// Stand-in for Glide's Util: not the real library.
package pool

object PoolUtil {
    @JvmField val hexChars = "0123456789abcdef".toCharArray()
}
