// Stand-in for the image loader's EngineJob and its listener: not the real library.
package com.bumptech.glide.load.engine

import androidx.core.util.Pools
import com.bumptech.glide.load.engine.executor.GlideExecutor

interface EngineJobListener

class EngineJob(@JvmField val diskCacheExecutor: GlideExecutor, @JvmField val sourceExecutor: GlideExecutor, @JvmField val sourceUnlimitedExecutor: GlideExecutor, @JvmField val animationExecutor: GlideExecutor, @JvmField val engineJobListener: EngineJobListener, @JvmField val resourceListener: EngineJobListener, @JvmField val pool: Pools.Pool)
