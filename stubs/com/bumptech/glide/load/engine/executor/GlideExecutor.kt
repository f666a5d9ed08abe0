// Stand-in for the image loader's executor: not the real library.
package com.bumptech.glide.load.engine.executor

import java.util.concurrent.ExecutorService

class GlideExecutor(delegate: ExecutorService) : ExecutorService by delegate
