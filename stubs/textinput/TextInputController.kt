// Stand-in for Compose's text-input command queue: not the real library.
package textinput

import android.os.Handler
import android.os.Looper
import app.tasks.TaskRunnable
import inputcommands.InputCommand
import androidx.compose.runtime.collection.MutableVector

class TextInputController(val host: Any) {
    var pendingUpdate: Runnable? = null
    val commands: Any = MutableVector(arrayOfNulls<Any>(16))

    fun send(command: InputCommand) {
        (commands as MutableVector).add(command)
        if (pendingUpdate == null) pendingUpdate = TaskRunnable(1, this).also { Handler(Looper.getMainLooper()).post(it) }
    }
}
