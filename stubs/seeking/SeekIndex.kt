// Stand-in for the media3 extractor SeekMap: not the real library.
package seeking

interface SeekIndex {
    fun isSeekable(): Boolean

    fun getDurationUs(): Long
}
