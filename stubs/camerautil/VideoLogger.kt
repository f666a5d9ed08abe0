// Stand-in for the camera library's Logger under another name: not the real library.
package camerautil

typealias VideoLogger = logging.VideoLogger
