// Stand-in for the image loader's pool Factory: not the real library.
package t6

interface a_2 { fun create(): Any }
