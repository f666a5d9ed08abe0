// Stand-in for CameraX's Threads helpers under another name: not the real library.
package camerautil

typealias ThreadUtils = support.ThreadUtils
