// Stand-in for the image loader's executor: not the real library.
package b6

import java.util.concurrent.ExecutorService

class b(delegate: ExecutorService) : ExecutorService by delegate
