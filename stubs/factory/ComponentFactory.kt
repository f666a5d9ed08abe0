// Stand-in for the app platform's ComponentFactory: not the real library.
package factory

interface ComponentFactory { fun create(): Any }
