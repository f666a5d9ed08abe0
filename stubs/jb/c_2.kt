// Stand-in for the crash reporter's analytics event logger: not the real library.
package jb

import android.os.Bundle

interface c_2 { fun n(bundle: Bundle?) }
