// Stand-in for the animation library's LottieResult: not the real library.
package com.airbnb.lottie

class LottieResult {
    @JvmField val value: Any?
    @JvmField val exception: Throwable?

    constructor(value: Any?) { this.value = value; exception = null }

    constructor(exception: Throwable) { value = null; this.exception = exception }
}
