package app.dispatch2

import android.content.Context
import android.widget.FrameLayout

import scene.SceneHolder

import surface.SurfaceProvider

class SceneView(context: Context) : FrameLayout(context) {

    @JvmField
    val implementation = TextureSurfaceProvider()

    @JvmField
    val surfaceProvider: SurfaceProvider = SceneHolder(this)
}
