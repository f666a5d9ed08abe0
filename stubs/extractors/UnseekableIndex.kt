// Stand-in for the media3 SeekMap.Unseekable: not the real library.
package extractors

import seeking.SeekIndex

class UnseekableIndex(private val durationUs: Long) : SeekIndex {
    override fun isSeekable() = false

    override fun getDurationUs() = durationUs
}
