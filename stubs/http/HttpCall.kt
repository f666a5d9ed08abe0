// Stand-in for the HTTP client's Call: not the real library.
package http

class HttpCall
