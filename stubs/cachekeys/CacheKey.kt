// Stand-in for Fresco's (Simple)CacheKey: not the real library.
package cachekeys

data class CacheKey(val uriString: String)
