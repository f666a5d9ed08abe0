// Stand-in for a React Native module's promise-resolve callback: not the real library.
package reactcallbacks

import com.facebook.react.bridge.Callback
import reactmodule.ReactModuleHost

class ReactPromiseResolver(private val host: ReactModuleHost, private val permission: String?, private val kind: Int) : Callback {
    override fun invoke(vararg args: Any?) { if (kind == 1) host.results[permission] = args.getOrNull(0) }
}
