// Stand-in for androidx Pools.Pool: not the real library.
package pe

class a_2
