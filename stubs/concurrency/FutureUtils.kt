// Stand-in for CameraX's Futures utilities under another name: not the real library.
package concurrency

typealias FutureUtils = futureutils.FutureUtils
