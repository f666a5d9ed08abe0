// Stand-in for WorkManager's WorkSpec: not the real library.
package androidx.work.impl.model

class WorkSpec(@JvmField val id: String, @JvmField val requiredConstraints: Set<String>, @JvmField val generation: Int)
