// Stand-in for the media3 audio renderer's sink listener, which holds its renderer: not the real library.
package renderers

class RendererHolder(@JvmField val renderer: Any?)
