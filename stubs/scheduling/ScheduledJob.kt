// Stand-in for a scheduled job of the analytics library (minimal copy; the app/tasks helper owns it): not the real library.
package scheduling

interface ScheduledJob { val executor: Any }
