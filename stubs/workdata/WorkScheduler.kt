// Stand-in for WorkManager's Scheduler: not the real library.
package workdata

class WorkScheduler
