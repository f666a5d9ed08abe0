// Stand-in for javax.inject Provider: not the real library.
package Oa

interface a_2 { fun a(): Any }
