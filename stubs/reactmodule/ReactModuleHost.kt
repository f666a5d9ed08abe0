// Stand-in for a React Native native module that hosts promise callbacks: not the real library.
package reactmodule

import android.util.Log
import com.facebook.react.bridge.Callback

class ReactModuleHost {
    @JvmField val callbackLock = Any()
    @JvmField val results: MutableMap<String?, Any?> = HashMap()
    @JvmField var lastError: Any? = null
}

class ReactPromiseErrorHandler(private val host: ReactModuleHost) : Callback {
    override fun invoke(vararg args: Any?) { host.lastError = args.toList(); Log.w("ReactModuleHost", "Promise rejected: " + args.toList()) }
}
