// Stand-in for the serialization library's schema cache key: not the real library.
package Hg

class l_2
