// Stand-in for a view-tagging helper of the UI libraries: not the real library.
package viewtags

class ViewTagger(@JvmField val timestampTagId: Int, @JvmField val clearTagId: Int)
