package app.filecache

import android.app.AlarmManager
import android.content.ClipData
import android.content.ContentProvider
import android.graphics.*
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.view.Choreographer
import android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo
import app.notifee.core.interfaces.MethodCallResult
import com.google.firebase.perf.metrics.*
import com.google.firebase.perf.util.Timer
import common.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import crash.*
import http.*
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import paging.*
import shapes.*
import java.io.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class MultiTypeHolderTest {
    private val ctx = RuntimeEnvironment.getApplication()

    private fun bytes(vararg kv: Pair<String, Any>): ByteArray = Parcel.obtain().run { writeBundle(Bundle().apply {
        for ((k, v) in kv) when (v) { is Int -> putInt(k, v); is Long -> putLong(k, v); else -> putString(k, "$v") }
    }); marshall().also { recycle() } }

    @Test
    fun constructorsByKind() {
        assertTrue(MultiTypeHolder(7).value is ArrayList<*> && MultiTypeHolder(21).value is HashMap<*, *>)
        assertSame(Choreographer.getInstance(), MultiTypeHolder(28).value)
        assertTrue(MultiTypeHolder(29).value is HintHandler.State)
        assertTrue(MultiTypeHolder(5).value is state.StateHolder && MultiTypeHolder(5, true).value == null)
        val stream = MultiTypeHolder(1, "x".byteInputStream())
        assertTrue(stream.takeStream() != null && stream.takeStream() == null)
        val item = MultiTypeHolder.collectionItem(true, 1, 2, 3, 4).value as CollectionItemInfo
        assertTrue(item.isSelected && item.rowIndex == 1 && item.columnSpan == 4)
    }

    @Test
    fun networkCache() {
        val dir = File(ctx.cacheDir, "lottie_network_cache").apply { writeText("a plain file") }
        val holder = MultiTypeHolder(0, cachedir.CacheDirSource(ctx))
        val url = "https://host/a.json?x=1"
        assertTrue(MultiTypeHolder.cacheFileName("a".repeat(300), CacheFileType.JSON, false).matches(Regex("lottie_cache_[0-9a-f]{32}\\.json")))
        val temp = holder.writeToCache(url, "{}".byteInputStream(), CacheFileType.GZIP)
        assertEquals(File(dir, "lottie_cache_httpshostajsonx1.temp.gz") to "{}", temp to temp.readText())
        assertNull(holder.findCachedFile(url))
        for (type in CacheFileType.values().reversed()) {
            File(dir, MultiTypeHolder.cacheFileName(url, type, false)).writeText("")
            assertTrue(holder.findCachedFile(url)!!.name.endsWith(type.extension))
        }
    }

    @Test
    fun triggersRescheduledOnceTheDeclaredInitProviderStarts() {
        // Robolectric 4.18.1 leaves manifest providers to the test: start the declared one as the host does at app start.
        val init = ctx.packageManager.resolveContentProvider("com.findo.alarms-init", 0)!!
        Robolectric.buildContentProvider(Class.forName(init.name).asSubclass(ContentProvider::class.java)).create(init)
        val trigger = bytes("type" to 0, "timestamp" to 5000L, "alarmManager" to 1)
        MultiTypeHolder(5).handleList(listOf(StoredNotification(bytes("id" to "n1"), trigger),
            StoredNotification(bytes("id" to "n2"), bytes("type" to 0, "timestamp" to 7000L, "alarmManager" to 1)),
            StoredNotification(bytes(), bytes("type" to 1, "alarmManager" to 1)), StoredNotification(bytes(), bytes("type" to 0)),
            StoredNotification(null, trigger), StoredNotification(bytes(), null)))
        assertEquals(listOf(5000L, 7000L), shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { it.triggerAtTime })
    }

    @Test
    fun packagerStatus() {
        val seen = ArrayList<Boolean>()
        val holder = MultiTypeHolder(0, com.facebook.react.devsupport.interfaces.PackagerStatusCallback { seen.add(it) })
        val call = HttpCall()
        for (r in listOf(HttpResponse(200, ResponseBody("packager-status:running")), HttpResponse(500, ResponseBody("packager-status:running")),
            HttpResponse(200, null), HttpResponse(200, ResponseBody("<html>")))) holder.onResponse(call, r)
        holder.onFailure(call, IOException("refused"))
        assertEquals(listOf(true, false, false, false, false), seen)
    }

    @Test
    fun breadcrumbs() {
        val controller = CrashController(com.google.common.util.concurrent.MoreExecutors.newDirectExecutorService())
        val holder = MultiTypeHolder(3, false)
        holder.logBreadcrumb(Bundle(), "ignored")
        holder.setAnalyticsReceiver(BreadcrumbSink(CrashCore(controller, System.currentTimeMillis() - 100)))
        holder.logBreadcrumb(Bundle().apply { putString("item", "book") }, "buy")
        val (time, message) = controller.log.single()
        assertTrue(time >= 100)
        assertEquals("\$A\$:{\"name\":\"buy\",\"parameters\":{\"item\":\"book\"}}", message)
    }

    @Test
    fun contentInfoBuilder() {
        val clip = ClipData.newPlainText("label", "text")
        val builder = MultiTypeHolder(clip, 2)
        builder.setLinkUri(Uri.parse("https://host/x"))
        builder.setFlags(1)
        builder.setExtras(Bundle().apply { putInt("k", 7) })
        val info = builder.build().compat.getWrapped()!!
        assertEquals(listOf(clip, 2, 1, 7, "https://host/x"), listOf(info.clip, info.source, info.flags, info.extras!!.getInt("k"), "${info.linkUri}"))
    }

    @Test
    fun settingsByVersion() {
        val holder = MultiTypeHolder(0, clock.Clock { 1000L })
        val v3 = holder.parseSettings(JSONObject("""{"settings_version":3,"cache_duration":10,"features":{"collect_anrs":true}}"""))!!
        assertEquals(listOf(11000L, 3, 10, true), listOf(v3.expiresAtMillis, v3.settingsVersion, v3.cacheDuration, v3.collectAnrs))
        val other = holder.parseSettings(JSONObject("""{"settings_version":2,"cache_duration":10}"""))!!
        assertEquals(listOf(0, 3600), listOf(other.settingsVersion, other.cacheDuration))
        assertThrows(JSONException::class.java) { holder.parseSettings(JSONObject("{}")) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun trimPaths() {
        val path = Path().apply { lineTo(100f, 0f) }
        val holder = MultiTypeHolder(7)
        fun f(v: Float) = FloatAnimation(v)
        @Suppress("UNCHECKED_CAST") (holder.value as ArrayList<TrimPath?>).addAll(listOf(TrimPath(f(25f), f(75f), f(0f)), null, TrimPath(f(0f), f(10f), f(0f), true)))
        holder.addTrimPaths(path)
        assertEquals(50f, PathMeasure(path, false).length, 0.5f)
    }

    @Test
    fun traceToProto() {
        val trace = Trace("load")
        trace.counters["hits"] = Counter("hits").apply { count.set(3) }
        trace.putAttribute("screen", "home")
        trace.subtraces.add(Trace("sub"))
        trace.sessions.addAll(listOf(null, sessions.SessionInfo("s1", false), sessions.SessionInfo("s2", true)))
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(5))
        trace.endTime = Timer()
        val proto = MultiTypeHolder(12, trace).toProto()
        assertEquals(listOf("load", trace.startTime.wallClockMicros, 5000L, mapOf("hits" to 3L), mapOf("screen" to "home")),
            listOf(proto.name, proto.clientStartTimeUs, proto.durationUs, proto.counters, proto.customAttributes))
        assertEquals(listOf("sub", 0), proto.subtraces.single().let { listOf(it.name, it.perfSessions.size) })
        assertEquals(listOf("s2", "s1"), proto.perfSessions.map { it.sessionId })
    }

    @Test
    fun frameProcessing() {
        val images = List(3) { camera.CameraImage() }
        MultiTypeHolder(frames.FrameCallback { }).processFrame(images[0])
        MultiTypeHolder(frames.FrameCallback { it.incrementRefCount() }).processFrame(images[1])
        assertThrows(IllegalStateException::class.java) { MultiTypeHolder(frames.FrameCallback { error("boom") }).processFrame(images[2]) }
        assertEquals(listOf(true, false, true), images.map { it.isClosed })
    }

    @Test
    fun hintFlows() {
        val holder = MultiTypeHolder(29)
        (holder.value as HintHandler.State).modify(null) { prepend, append -> (prepend as HintState).value = "before"; (append as HintState).value = "after" }
        assertEquals("before" to "after", holder.getHintFlow(LoadType.PREPEND).latest to holder.getHintFlow(LoadType.APPEND).latest)
        assertThrows(IllegalArgumentException::class.java) { holder.getHintFlow(LoadType.REFRESH) }
    }

    @Test
    fun methodCallResultAndLatch() {
        val calls = ArrayList<Any?>()
        val result = object : MethodCallResult<Void?> { override fun onComplete(e: Exception?, result: Void?) { calls.add(e?.cause?.message) } }
        MultiTypeHolder(23, result).handleList(null)
        MultiTypeHolder(23, result).onFailure(RuntimeException("denied"))
        MultiTypeHolder(5, result).onFailure(RuntimeException("dropped"))
        val latch = CountDownLatch(2)
        MultiTypeHolder(0, latch).onComplete(object : com.google.android.gms.tasks.Task<Any?>() {})
        assertEquals(listOf(null, "denied", 1L), calls + latch.count)
    }

    @Test
    fun flushPending() {
        val useCase = camera.ImageCapture(1)
        for (pending in listOf(2, 1, null)) { useCase.lockedFlashMode.set(pending); MultiTypeHolder(0, useCase).flushPending() }
        assertEquals(listOf(1) to null, useCase.applied to useCase.lockedFlashMode.get())
    }

    @Test
    fun futureChainAndFactory() {
        val chain = chain.FutureChain()
        val future = CallbackToFutureAdapter.getFuture(MultiTypeHolder(0, chain))
        chain.completer!!.set("done")
        assertEquals("done" to "FutureChain[$chain]", future.get() to chain.completer!!.tag)
        val second = assertThrows(ExecutionException::class.java) { CallbackToFutureAdapter.getFuture(MultiTypeHolder(0, chain)).get() }
        assertEquals("The result can only set once!", second.cause!!.message)
        val registry = registry.Registry()
        val service = MultiTypeHolder(0, app.runner.RunnerModule(registry, provider.DependencyProvider { "dep" })).create() as services.AppService
        assertEquals(registry to "dep", service.registry to service.provider.get())
    }
}
