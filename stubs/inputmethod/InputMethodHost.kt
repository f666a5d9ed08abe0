// Stand-in for Compose's TextInputServiceAndroid: not the real library.
package inputmethod

import android.view.View
import android.view.inputmethod.InputMethodManager
import holders.Holder
import keyboard.KeyboardController

class InputMethodHost(view: View) {
    val view: Any = view
    val inputMethodManager: Any = lazy { view.context.getSystemService(InputMethodManager::class.java) }
    val keyboardHolder: Any = Holder(KeyboardController(view))
}
