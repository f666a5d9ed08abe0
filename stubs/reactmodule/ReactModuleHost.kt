// Stand-in for a React Native native module that hosts promise callbacks: not the real library.
package reactmodule

import android.util.Log
import com.facebook.react.bridge.Callback

class ReactModuleHost {
    @JvmField val callbackLock = Any()
    @JvmField val results: MutableMap<String?, Any?> = HashMap()
}

class ReactPromiseErrorHandler(host: ReactModuleHost) : Callback {
    override fun invoke(vararg args: Any?) { Log.w("ReactModuleHost", "Promise rejected: " + args.toList()) }
}
