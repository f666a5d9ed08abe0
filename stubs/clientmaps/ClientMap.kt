// Stand-in for a library's client map: not the real library.
package clientmaps

import core.Client

class ClientMap : LinkedHashMap<Any, Client>()
