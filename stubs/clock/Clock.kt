// Stand-in for the crash reporter's current-time provider: not the real library.
package clock

fun interface Clock { fun currentTimeMillis(): Long }
