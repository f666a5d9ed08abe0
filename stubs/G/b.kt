// Stand-in for CameraX Image2JpegBytes input: not the real library.
package G

class b(@JvmField val a: R.b, @JvmField val b: Int)
