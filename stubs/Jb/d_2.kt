// Stand-in for the analytics connector: not the real library.
package Jb

import android.os.Bundle
import android.util.Log

class d_2 {
    @JvmField val events: MutableList<Triple<String, String, Bundle?>> = ArrayList()

    fun c(params: Bundle?, origin: String, name: String) {
        events.add(Triple(origin, name, params))
        Log.d("FA", "Logging event: origin=$origin, name=$name, params=$params")
    }
}
