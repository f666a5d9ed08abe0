// Stand-in for the image loader's Encoder and Options: not the real library.
package W5

import java.io.File

interface c_2 { fun d(data: Any?, file: File, options: h_2): Boolean }

class h_2
