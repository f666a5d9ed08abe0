// Stand-in for a service the app platform's registrar creates: not the real library.
package services

import provider.DependencyProvider
import registry.Registry

class AppService(@JvmField val registry: Registry, @JvmField val provider: DependencyProvider)
