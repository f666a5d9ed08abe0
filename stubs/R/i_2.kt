// Stand-in for a CameraX future-success action: not the real library.
package R

interface i_2 : Runnable
