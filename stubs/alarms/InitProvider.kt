// Stand-in for the notification library's init provider, which hands the library the application context at the app's start: not the real library.
package alarms

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

class InitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        AlarmScheduler.context = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
