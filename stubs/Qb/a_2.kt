// Stand-in for the dependency-injection library's Factory marker: not the real library.
package Qb

interface a_2
