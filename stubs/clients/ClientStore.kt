// Stand-in for a library's store of live clients: not the real library.
package clients

class ClientStore(val clients: Any?)
