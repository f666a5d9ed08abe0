// Stand-in for the animation library's network fetcher: not the real library.
package sd

interface a_2
