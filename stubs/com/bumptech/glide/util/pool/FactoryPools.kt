// Stand-in for the image loader's pool Factory: not the real library.
package com.bumptech.glide.util.pool

object FactoryPools {
    interface Factory { fun create(): Any }
}
