// Stand-in for the work library's Data (minimal copy; the app/tasks helper owns it): not the real library.
package androidx.work

class Data(private val values: Map<String, Any?>) { fun getString(key: String) = values[key] as? String }
