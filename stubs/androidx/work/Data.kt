// Stand-in for WorkManager's Data: not the real library.
package androidx.work

class Data(private val values: Map<String, Any?>) { fun getString(key: String) = values[key] as? String }
