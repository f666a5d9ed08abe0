package concurrency
typealias FutureUtils = futureutils.FutureUtils
