// Stand-in for the paging library's ViewportHint: not the real library.
package pager

open class ViewportHint
