// Stand-in for the crash reporter's core: not the real library.
package crash

class CrashCore(@JvmField val controller: CrashController, @JvmField val startTime: Long)
