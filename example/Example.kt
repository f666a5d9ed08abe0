// The README's start and example: `mvn -q test -Dtest=Example` starts the app under Robolectric, then uses the dispatchers.
package example

import android.content.Context
import android.os.Looper

import app.dispatch2.TaskRunnable
import app.filecache.CacheFileType
import app.filecache.MultiTypeHolder

import appevents.AppTokenPair
import appevents.EventQueue
import appevents.LoggedEvent

import cachedir.CacheDirSource

import com.findo.MainActivity

import androidx.camera.core.impl.utils.executor.SequentialExecutor

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The Play Store's referrer service (a stand-in here) answers with the referrer recorded for it.
        context.getSharedPreferences("install_referrer_stub", Context.MODE_PRIVATE).edit()
            .putString("referrer", "utm_source=example&utm_medium=readme").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        for (file in listOf("referrer_receiver", "appsflyer-data")) {
            println("$file stored referrer: " + context.getSharedPreferences(file, Context.MODE_PRIVATE).getString("referrer", null))
        }

        val url = "https://example.com/animations/confetti.json"
        val cache = MultiTypeHolder(0, CacheDirSource(context))
        println("cache file name: " + MultiTypeHolder.cacheFileName(url, CacheFileType.JSON, false))
        val temp = cache.writeToCache(url, "{\"v\":\"5.7.0\"}".byteInputStream(), CacheFileType.JSON)
        temp.renameTo(java.io.File(temp.parentFile, MultiTypeHolder.cacheFileName(url, CacheFileType.JSON, false)))
        println("wrote ${temp.name}, found: " + cache.findCachedFile(url)?.name)

        val pool = Executors.newSingleThreadExecutor()
        val executor = SequentialExecutor(pool)
        for (i in 1..3) executor.execute { println("sequential task $i on " + Thread.currentThread().name) }
        pool.shutdown()
        pool.awaitTermination(5, TimeUnit.SECONDS)

        val pair = AppTokenPair(null, "example-app")
        TaskRunnable(pair, 20, LoggedEvent("fb_mobile_activate_app", null)).run()
        println("app events queued: " + EventQueue.collection.getSession(pair)!!.accumulatedCount()
            + ", flush scheduled: " + (EventQueue.scheduledFlush != null))
    }
}
