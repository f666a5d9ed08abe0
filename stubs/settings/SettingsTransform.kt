// Stand-in for the crash reporter's settings JSON transform: not the real library.
package settings

import clock.Clock
import org.json.JSONObject

interface SettingsTransform { fun buildFromJson(clock: Clock, json: JSONObject): Settings }
