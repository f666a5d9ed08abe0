// Stand-in for a library's fresh per-holder state object: not the real library.
package state

class StateHolder
