// Stand-in for CameraX's DualSurfaceProcessor release flag: not the real library.
package flags

class StateFlag(@JvmField var active: Boolean)
