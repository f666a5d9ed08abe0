// Stand-in for the camera frame-processor library's Frame: not the real library.
package com.mrousavy.camera.frameprocessors

import camera.CameraImage

class Frame(@JvmField val image: CameraImage) {
    private var refCount = 0

    @Synchronized fun incrementRefCount() { refCount++ }

    @Synchronized fun decrementRefCount() { if (--refCount <= 0) image.close() }
}
