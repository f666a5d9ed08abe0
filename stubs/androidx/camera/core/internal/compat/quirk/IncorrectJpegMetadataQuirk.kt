// Stand-in for a CameraX core device quirk: not the real library.
package androidx.camera.core.internal.compat.quirk

class IncorrectJpegMetadataQuirk
