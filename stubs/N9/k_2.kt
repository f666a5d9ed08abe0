// Stand-in for the dependency-injection library's InstanceFactory: not the real library.
package N9

import android.content.Context

class k_2(@JvmField val a: Context)
