// Stand-in for the serialization library's SerialDescriptor: not the real library.
package Dg

interface g_2
