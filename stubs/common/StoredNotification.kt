// Stand-in for the notification library's stored work-data entity: not the real library.
package common

class StoredNotification(@JvmField val notification: ByteArray?, @JvmField val trigger: ByteArray?)
