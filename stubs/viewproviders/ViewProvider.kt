// Stand-in for a UI library's holder of its current provider task: not the real library.
package viewproviders

class ViewProvider {
    @JvmField
    var current: Any? = null
}
