// Stand-in for the crash reporter's Settings: not the real library.
package settings

class Settings(@JvmField val expiresAtMillis: Long, @JvmField val settingsVersion: Int, @JvmField val cacheDuration: Int, @JvmField val collectReports: Boolean, @JvmField val collectAnrs: Boolean)
