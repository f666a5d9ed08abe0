// Stand-in for a coroutine dispatcher made from an Executor: not the real library.
package jobs

import java.util.concurrent.Executor

class Dispatcher(private val executor: Executor) {
    fun dispatch(block: Runnable) { executor.execute(block) }
}
