// Stand-in for Firebase's SharedPreferencesQueue: not the real library.
package prefs

import android.content.SharedPreferences
import java.util.ArrayDeque

class PersistedQueue(val preferences: SharedPreferences, val key: String, val separator: String) {
    val items = ArrayDeque<String>()
    /**
     * Held only in memory; Firebase's SharedPreferencesQueue also writes the queue back to its
     * preferences.
     */
    fun add(item: String) = synchronized(items) { items.add(item) }
}
