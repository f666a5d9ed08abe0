// Stand-in for the app platform's component registry: not the real library.
package registry

class Registry
