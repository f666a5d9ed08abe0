// Stand-in for WorkManager's synchronous executor: not the real library.
package exec

import java.util.concurrent.Executor

class InlineExecutor(kind: Int) : Executor {
    override fun execute(command: Runnable) { command.run() }
}
