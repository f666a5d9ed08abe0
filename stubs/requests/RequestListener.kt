// Stand-in for CameraX's RequestMonitor.RequestCompleteListener: not the real library.
package requests

class RequestListener
