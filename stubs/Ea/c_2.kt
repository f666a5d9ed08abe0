// Stand-in for the Play services task failure listener: not the real library.
package Ea

interface c_2 { fun x(exception: Exception) }
