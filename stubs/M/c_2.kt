// Stand-in for CameraX/Guava FutureCallback: not the real library.
package M

interface c_2 {
    fun b(result: Any?)
    fun onFailure(throwable: Throwable)
}

interface a_2
