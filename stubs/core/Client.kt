// Stand-in for a disposable library client: not the real library.
package core

class Client {
    @Volatile var isDisposed = false
        private set
    fun dispose() { isDisposed = true }
}
