// Stand-in for a library's store of live clients: not the real library.
package clients

class ClientStore(var clients: Any? = null)
