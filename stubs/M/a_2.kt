// Stand-in for a marker interface of the camera library's futures package: not the real library.
package M

interface a_2
