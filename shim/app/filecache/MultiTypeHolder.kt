// Throw-away shim of app.filecache.MultiTypeHolder (kind 28 only) until the real class compiles; the lead deletes shim/.
package app.filecache

import android.view.Choreographer

class MultiTypeHolder(@JvmField val kind: Int) {
    @JvmField
    var value: Any? = if (kind == 28) Choreographer.getInstance() else null
}
