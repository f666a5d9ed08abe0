// Stand-in for a library's value holder: not the real library.
package holders

class Holder(var value: Any?)
