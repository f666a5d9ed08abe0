// Stand-in for the camera library's retry-setup task holder: not the real library.
package workdata

class RetryTask(val payload: Any?)
