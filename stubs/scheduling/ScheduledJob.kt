// Stand-in for a scheduled executor's delegated job (the command a scheduled future hands to its executor): not the real library.
package scheduling

interface ScheduledJob {
    val executor: Any
}
