package app.filecache

enum class CacheFileType(@JvmField val extension: String) { JSON(".json"), ZIP(".zip"), GZIP(".gz") }
