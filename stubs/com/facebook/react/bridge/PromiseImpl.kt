// Stand-in for React Native's bridge Callback, Promise and PromiseImpl: not the real library.
package com.facebook.react.bridge

interface Callback {
    fun invoke(vararg args: Any?)
}

interface Promise {
    fun resolve(value: Any?)
}

class PromiseImpl(private var onResolve: Callback?, private var onReject: Callback?) : Promise {
    override fun resolve(value: Any?) { onResolve?.invoke(value); onResolve = null; onReject = null }
}
