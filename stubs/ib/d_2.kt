// Stand-in for a client that a Provider creates from the app context: not the real library.
package ib

import android.content.Context

class d_2(@JvmField val a: Context)
