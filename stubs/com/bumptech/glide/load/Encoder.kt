// Stand-in for the image loader's Encoder: not the real library.
package com.bumptech.glide.load

import java.io.File

interface Encoder { fun encode(data: Any?, file: File, options: Options): Boolean }
