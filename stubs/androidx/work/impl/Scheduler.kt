// Stand-in for WorkManager's Scheduler: not the real library.
package androidx.work.impl

class Scheduler
