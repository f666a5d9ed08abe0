// Stand-in for the animation library's network fetcher: not the real library.
package com.airbnb.lottie.network

interface LottieNetworkFetcher
