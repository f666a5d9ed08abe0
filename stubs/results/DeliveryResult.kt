// Stand-in for a networking library's delivered result: not the real library.
package results

class DeliveryResult(@JvmField val value: Any?)
