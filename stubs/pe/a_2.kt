// Stand-in for androidx Pools.Pool: not the real library.
package pe

interface a_2
