// Stand-in for Firebase In-App Messaging's A/B Testing integration helper: not the real library.
package experiments

import abtesting.ABTesting

class ExperimentListener(@JvmField val abTesting: ABTesting)
