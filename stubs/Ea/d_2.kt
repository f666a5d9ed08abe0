// Stand-in for the Play services task success, failure and cancel listeners: not the real library.
package Ea

interface d_2 { fun b(result: Any?) }

interface c_2 { fun x(exception: Exception) }

interface b { fun g() }
