// Stand-in for the camera library's scheduled-future cancel listener: not the real library.
package scheduling

class ScheduledCallback(@JvmField val callback: Runnable, @JvmField val handler: Any)
