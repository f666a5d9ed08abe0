// Stand-in for the animation library's trim-path content and float keyframe animation: not the real library.
package shapes

class TrimPath(@JvmField val start: FloatAnimation, @JvmField val end: FloatAnimation, @JvmField val offset: FloatAnimation, @JvmField val hidden: Boolean = false)

class FloatAnimation(@JvmField var value: Float) { fun floatValue(): Float = value }
