// Stand-in for the paging library's access hint: not the real library.
package pager

class AccessHint : ViewportHint()
