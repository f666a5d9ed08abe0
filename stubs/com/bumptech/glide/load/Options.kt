// Stand-in for the image loader's Options: not the real library.
package com.bumptech.glide.load

class Options
