// Stand-in for the camera library's Logger under another name: not the real library.
package support

typealias VideoLogger = logging.VideoLogger
