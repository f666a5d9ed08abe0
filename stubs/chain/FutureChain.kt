// Stand-in for CameraX FutureChain: not the real library.
package chain

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

class FutureChain { @JvmField var completer: Completer? = null }
