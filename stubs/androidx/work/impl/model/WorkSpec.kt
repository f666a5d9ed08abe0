// Stand-in for WorkManager's WorkSpec: not the real library.
package androidx.work.impl.model

class WorkSpec(val id: String, val requiredConstraints: Set<String>)
