// Stand-in for CameraX FutureChain: not the real library.
package chain

import concurrent.Completer

class FutureChain { @JvmField var completer: Completer? = null }
