// Stand-in for androidx Pools.Pool: not the real library.
package androidx.core.util

object Pools { class Pool }
