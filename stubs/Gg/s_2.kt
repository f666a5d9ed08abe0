// Stand-in for the serialization library's Json format: not the real library.
package Gg

class s_2
