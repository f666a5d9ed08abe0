// Stand-in for the paging library's LoadType: not the real library.
package paging

enum class LoadType { REFRESH, PREPEND, APPEND }
