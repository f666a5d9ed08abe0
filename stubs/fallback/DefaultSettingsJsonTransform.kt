// Stand-in for the crash reporter's default settings transform: not the real library.
package fallback

import clock.Clock
import org.json.JSONObject
import settings.Settings
import settings.SettingsTransform

class DefaultSettingsJsonTransform(kind: Int) : SettingsTransform {
    override fun buildFromJson(clock: Clock, json: JSONObject) = Settings(clock.currentTimeMillis() + 3600 * 1000L, 0, 3600, true, false)
}
