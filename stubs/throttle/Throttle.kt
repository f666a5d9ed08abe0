// Stand-in for a library's busy flag: not the real library.
package throttle

class Throttle {
    @Volatile var busy = false
}
