// Stand-in for the crash reporter's version 3 settings transform: not the real library.
package versioned

import clock.Clock
import org.json.JSONObject
import settings.Settings
import settings.SettingsTransform

class SettingsV3JsonTransform(kind: Int) : SettingsTransform {
    override fun buildFromJson(clock: Clock, json: JSONObject): Settings {
        val cacheDuration = json.optInt("cache_duration", 3600)
        val features = json.optJSONObject("features") ?: JSONObject()
        val expires = if (json.has("expires_at")) json.getLong("expires_at") else clock.currentTimeMillis() + cacheDuration * 1000L
        // Crashlytics also reads session limits from the "session" object, which are not parsed
        // here.
        return Settings(expires, json.getInt("settings_version"), cacheDuration,
            features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false))
    }
}
