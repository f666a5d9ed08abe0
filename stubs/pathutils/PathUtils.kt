// Stand-in for the animation library's trim-path utility: not the real library.
package pathutils

import android.graphics.Path
import android.graphics.PathMeasure
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

object PathUtils {
    @JvmStatic
    fun applyTrimPath(path: Path?, start: Float, end: Float, offset: Float) {
        if (path == null) return
        val measure = PathMeasure(path, false)
        val len = measure.length
        if (start == 1f && end == 0f || len < 1f || abs(end - start - 1f) < 0.01f) return
        var s = min(start, end) * len + offset * len
        var e = max(start, end) * len + offset * len
        // A negative end wraps both ends here, while Lottie wraps only the negative one.
        if (s >= len && e >= len || s < 0 || e < 0) { s = wrap(s, len); e = wrap(e, len) }
        if (s == e) { path.reset(); return }
        if (s > e) s -= len
        val temp = Path()
        measure.getSegment(s, e, temp, true)
        val extra = Path()
        if (e > len) { measure.getSegment(0f, e % len, extra, true); temp.addPath(extra) }
        else if (s < 0) { measure.getSegment(len + s, len, extra, true); temp.addPath(extra) }
        path.set(temp)
    }

    private fun wrap(x: Float, len: Float) = x - floor(x / len) * len
}
