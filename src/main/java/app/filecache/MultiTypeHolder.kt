/*
 * Acts as one object that plays many callback, builder and helper roles, where the role is chosen
 * by kind and the state for that role is kept in value. Each method casts value to the type its
 * role needs, so calling a method that does not match the stored value fails with a
 * ClassCastException. The cache-file methods work as a group: ensureCacheDir supplies the
 * directory, cacheFileName builds names, writeToCache stores streams under temporary names, and
 * findCachedFile looks up final names. Other methods report packager status, send analytics events
 * to crash breadcrumbs, convert traces to protos, and reschedule stored notification triggers.
 */
package app.filecache

import app.runner.RunnerModule

import state.StateHolder

import camera.ImageCapture
import camera.CameraImage
import camera.ImageAnalyzer

import shapes.TrimPath

import triggers.TimestampTrigger

import common.BundleCodec
import checks.Checks
import common.StoredNotification

import http.HttpCall
import http.HttpCallback
import http.HttpResponse

import registry.Registry

import crash.BreadcrumbSink
import crash.BreadcrumbTask

import perfproto.SessionProto
import perfproto.TraceMetricProto

import frames.FrameCallback

import android.content.ClipData
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Choreographer
import android.view.ContentInfo
import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.ContentInfoCompat

import app.notifee.core.interfaces.MethodCallResult
import app.notifee.core.model.NotificationModel

import com.facebook.react.devsupport.interfaces.PackagerStatusCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.metrics.Trace
import com.mrousavy.camera.frameprocessors.Frame

import alarms.AlarmScheduler

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CountDownLatch

import paging.HintHandler
import paging.HintState
import paging.LoadType

import org.json.JSONException
import org.json.JSONObject

import callbacks.ResultCallback

import flows.HintFlow

import factory.ComponentFactory
import analytics.AnalyticsEventListener
import breadcrumbs.BreadcrumbSource
import provider.DependencyProvider
import services.AppService
import settings.Settings
import settings.SettingsTransform
import fallback.DefaultSettingsJsonTransform
import versioned.SettingsV3JsonTransform
import clock.Clock
import sessions.SessionInfo
import pathutils.PathUtils
import contentcompat.ContentInfoApi
import chain.FutureChain
import cachedir.CacheDirSource
import logging.Logger

/**
 * Shared holder whose behaviour depends on [kind]; [value] holds the state used by that kind.
 */
class MultiTypeHolder : CallbackToFutureAdapter.Resolver, AnalyticsEventListener, BreadcrumbSource, ImageAnalyzer,
    ComponentFactory, ContentInfoCompat.BuilderCompat, HttpCallback, ResultCallback, OnCompleteListener<Any?> {

    /**
     * Set once in a constructor and never changed. Values used here include 2 (collection item
     * info), 7 (list), 12 (trace for toProto), 16 (frame callback), 20 (content builder), 21
     * (map), 23 (method result), 28 (Choreographer) and 29 (hint state).
     */
    @JvmField
    val kind: Int

    /**
     * Mutable; takeStream clears it and setAnalyticsReceiver replaces it, so its type can change
     * after construction.
     */
    @JvmField
    var value: Any?

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    /**
     * Creates the default state for the given kind; any kind not listed gets a fresh StateHolder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // An empty ArrayList, which is the type addTrimPaths reads.
            7 -> value = ArrayList<Any?>()
            21 -> value = HashMap<Any?, Any?>()
            28 -> value = Choreographer.getInstance()
            // The hint state is built with this holder, and getHintFlow reads it back.
            29 -> value = HintHandler.State(this)
            else -> value = StateHolder()
        }
    }

    /**
     * Hands the stream to the caller and clears value, so a second call returns null and the
     * caller becomes responsible for closing it.
     */
    fun takeStream(): InputStream? {
        val stream = value as InputStream?
        value = null
        return stream
    }

    constructor(callback: FrameCallback) {
        this.kind = 16
        this.value = callback
    }

    constructor(clip: ClipData, source: Int) {
        this.kind = 20
        this.value = ContentInfoApi.newBuilder(clip, source)
    }

    /**
     * The flag is ignored; the holder starts with a null value.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.value = null
    }

    /**
     * Ordinal 1 selects the prepend hints and ordinal 2 the append hints; any other ordinal,
     * including 0, throws.
     */
    fun getHintFlow(loadType: LoadType): HintFlow {
        val ordinal = loadType.ordinal
        val hints = value as HintHandler.State
        return when (ordinal) {
            1 -> (hints.prepend as HintState).flow
            2 -> (hints.append as HintState).flow
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    /**
     * Only kind 23 reacts; the throwable is wrapped in an Exception and reported with a null
     * result, and every other kind ignores the failure.
     */
    override fun onFailure(e: Throwable) {
        if (kind != 23) {
            return
        }
        val callback = value as MethodCallResult<Void?>
        callback.onComplete(Exception(e), null)
    }

    /**
     * For kind 23, obj is passed on as the successful completion result. For every other kind, obj
     * must be a list of stored notifications whose timestamp triggers are scheduled again.
     */
    override fun handleList(obj: Any?) {
        val list: List<StoredNotification>
        when (this.kind) {
            23 -> {
                (value as MethodCallResult<Void?>).onComplete(null, obj as Void?)
                return
            }

            else -> {
                list = obj as List<StoredNotification>
            }
        }
        for (entry in list) {

            val notification = entry.notification
            // Entries lacking a notification or a trigger are skipped instead of failing the
            // whole list.
            if (notification == null) continue
            val triggerBytes = entry.trigger ?: continue
            // The trigger and the notification are both stored as encoded bytes and are decoded
            // into Bundles before use.
            val triggerBundle: Bundle = BundleCodec.toBundle(triggerBytes)
            val notificationBundle: Bundle = BundleCodec.toBundle(notification)
            val model = NotificationModel(notificationBundle)

            // Only trigger type 0 is read as a timestamp trigger; an entry whose type is 1, for
            // example, is skipped.
            if (BundleCodec.toInt(triggerBundle.get("type")) != 0) continue
            val trigger = TimestampTrigger(triggerBundle)
            // A disabled trigger is never scheduled, even when its notification decoded without
            // error.
            if (!trigger.enabled) continue

            AlarmScheduler.schedule(model, trigger)
        }
    }

    /**
     * A transport failure is treated as the packager not running, so the callback gets false.
     */
    override fun onFailure(call: HttpCall, ioexception: IOException) {
        Logger.warn(
            "ReactNative",
            "The packager does not seem to be running as we got an IOException requesting its status: " + ioexception.message
        )
        (value as PackagerStatusCallback).onPackagerStatusFetched(false)
    }

    /**
     * Stores the sink in value, replacing any earlier object; logBreadcrumb reads it from there.
     */
    override fun setAnalyticsReceiver(receiver: BreadcrumbSink) {
        value = receiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Does nothing until a sink has been registered. An event that fails to serialize is logged
     * and dropped, not thrown.
     */
    override fun logBreadcrumb(event: Bundle?, name: String?) {
        val breadcrumbHandler = value as BreadcrumbSink?
        if (breadcrumbHandler != null) {
            try {
                val message = "\$A\$:" + eventToJson(event, name)
                // Elapsed milliseconds since the sink's core started; with a start of 10000 and a
                // current time of 10500, the value is 500.
                val timestamp = System.currentTimeMillis() - breadcrumbHandler.core.startTime
                val controller = breadcrumbHandler.core.controller
                // Writing the breadcrumb is queued on the controller's worker, so the caller does
                // not wait for it.
                controller.worker.submit(BreadcrumbTask(controller, timestamp, message))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Builds the platform ContentInfo and wraps it for the compat type through
     * TypedCallbackHandler.
     */
    override fun build(): ContentInfoCompat {
        val result = (value as ContentInfo.Builder).build()
        return ContentInfoCompat(TypedCallbackHandler(result))
    }

    /**
     * Each call builds a new AppService from the module's registry and provider.
     */
    override fun create(): Any {
        val module = value as RunnerModule
        return AppService(module.registry as Registry, module.provider as DependencyProvider)
    }

    /**
     * Forwards to the platform builder held in value, as setFlags and setExtras also do.
     */
    override fun setLinkUri(uri: Uri?): Unit {
        ContentInfoApi.setLinkUri(value as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int): Unit {
        ContentInfoApi.setFlags(value as ContentInfo.Builder, flags)
    }

    override fun setExtras(bundle: Bundle?): Unit {
        ContentInfoApi.setExtras(value as ContentInfo.Builder, bundle)
    }

    /**
     * Counts down the latch whatever the task's outcome, so a waiting thread is released on
     * failure as well.
     */
    override fun onComplete(task: Task<Any?>) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Copies the stream in 1024-byte chunks; 2500 bytes are written as 1024, 1024 and 452. Both
     * streams are closed even when a read or write throws.
     */
    @Throws(IOException::class)
    fun writeToCache(url: String, input: InputStream, type: CacheFileType?): File {
        // Uses the temporary name, so findCachedFile, which looks only for final names, does not
        // see this file; a null type throws in cacheFileName.
        val file = File(ensureCacheDir(), cacheFileName(url, type, true))
        try {
            val output = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val len = input.read(buffer)
                    if (len == -1) break
                    output.write(buffer, 0, len)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            input.close()
        }
        return file
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsJson: JSONObject): Settings? {
        // getInt throws JSONException when settings_version is missing or is not a number.
        val settingsVersion = settingsJson.getInt("settings_version")

        val settingsJsonTransform: SettingsTransform
        // Only version 3 gets the versioned transform; any other version logs an error and falls
        // back to the default transform.
        if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + settingsVersion
                        + ". Using default settings values.",
                null
            )
            settingsJsonTransform = DefaultSettingsJsonTransform(9)
        } else {
            settingsJsonTransform = SettingsV3JsonTransform(9)

        }

        // value must hold the Clock for this role.
        return settingsJsonTransform.buildFromJson(value as Clock, settingsJson)
    }

    /**
     * Applies each visible, non-null trim path from the last list entry to the first. Start and
     * end are percentages and offset is in degrees; start 25, end 75 and offset 90 become 0.25,
     * 0.75 and 0.25.
     */
    fun addTrimPaths(path: Path?) {
        for (i in (value as ArrayList<*>).size - 1 downTo 0) {
            val trimPath = (value as ArrayList<*>).get(i) as TrimPath?
            if (trimPath != null && !trimPath.hidden) {
                PathUtils.applyTrimPath(
                    path,
                    trimPath.start.floatValue() / 100.0f,
                    trimPath.end.floatValue() / 100.0f,
                    trimPath.offset.floatValue() / 360.0f
                )
            }
        }
    }

    companion object {
        /**
         * Shared static slot; the code here only declares it.
         */
        @JvmField
        var current: MultiTypeHolder? = null

        @JvmStatic
        fun cacheFileName(url: String, type: CacheFileType?, temp: Boolean): String {
            var suffix = type!!.extension
            if (temp) {
                suffix = ".temp$suffix"
            }
            var key = url.replace("\\W+".toRegex(), "")
            // The key limit shrinks as the suffix grows; a 5-character suffix leaves 237
            // characters.
            val maxLength = 256 - 14 - suffix.length
            // Keys over the limit are replaced by their 32-character MD5 hex digest; if MD5 is
            // unavailable, the key is cut to the limit instead.
            if (key.length > maxLength) {
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    val bytes = digest.digest(key.toByteArray())
                    val sb = StringBuilder()
                    for (aByte in bytes) {
                        // Each byte becomes exactly two lowercase hex digits, so the 16-byte
                        // digest gives 32 characters.
                        sb.append(String.format("%02x", aByte))
                    }
                    key = sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    key = key.substring(0, maxLength)
                }
            }

            return "lottie_cache_$key$suffix"
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun eventToJson(properties: Bundle?, name: String?): String {
            val rootJson = JSONObject()
            val propertiesJson = JSONObject()
            for (key in properties!!.keySet()) {
                propertiesJson.put(key, properties[key])
            }
            rootJson.put("name", name)
            rootJson.put("parameters", propertiesJson)
            return rootJson.toString()
        }

        @JvmStatic
        fun collectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): MultiTypeHolder {
            // Heading is always false; the item is stored under kind 2.
            val info = AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected)
            return MultiTypeHolder(2, info)
        }
    }

    /**
     * Checks JSON, then ZIP, then GZIP names, returns the first file that exists, and returns null
     * when none exists; a null URL throws.
     */
    fun findCachedFile(url: String?): File? {
        var file = File(ensureCacheDir(), cacheFileName(url!!, CacheFileType.JSON, false))
        if (file.exists()) {
            return file
        }
        file = File(ensureCacheDir(), cacheFileName(url, CacheFileType.ZIP, false))
        if (file.exists()) {
            return file
        }
        file = File(ensureCacheDir(), cacheFileName(url, CacheFileType.GZIP, false))
        return if (file.exists()) {
            file
        } else null
    }

    fun ensureCacheDir(): File {
        val cacheDir =
            File((value as CacheDirSource).context.cacheDir, "lottie_network_cache")
        // A plain file in the directory's place is deleted so that the directory can be created.
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            // The results of delete and mkdirs are not checked, so the returned directory may
            // still be missing.
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    override fun processFrame(imageProxy: CameraImage) {
        // The frame's reference is raised before the callback and dropped in finally, so it is
        // released even when the callback throws.
        val frame = Frame(imageProxy)
        try {
            frame.incrementRefCount()
            (value as FrameCallback).onFrame(frame)
        } finally {
            frame.decrementRefCount()
        }
    }

    /**
     * Reports true only for a successful code with a non-null body whose text is exactly the
     * running marker; every other case logs, reports false once and returns.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {

        if (!response.isSuccessful()) {
            Logger.error("ReactNative",
                "Got non-success http code from packager when requesting status: " + response.code)
            (value as PackagerStatusCallback).onPackagerStatusFetched(false)
            return
        }
        val body = response.body
        if (body == null) {
            Logger.error("ReactNative", "Got null body response from packager when requesting status")
            (value as PackagerStatusCallback).onPackagerStatusFetched(false)
            return
        }
        val status = body.string()

        if (!"packager-status:running".equals(status)) {
            Logger.error("ReactNative",
                "Got unexpected response from packager when requesting status: $status")
            (value as PackagerStatusCallback).onPackagerStatusFetched(false)
            return
        }
        (value as PackagerStatusCallback).onPackagerStatusFetched(true)
    }

    /**
     * Copies the name, start time, duration, counters, nested subtraces, attributes and non-null
     * sessions into a new TraceMetricProto.
     */
    fun toProto(): TraceMetricProto {
        val builder = TraceMetricProto.newBuilder()
        builder.setName((value as Trace).name)
        builder.setClientStartTimeUs((value as Trace).startTime.wallClockMicros)
        val trace = value as Trace
        builder.setDurationUs(trace.startTime.getDurationMicros(trace.endTime))
        for (counter in (value as Trace).counters.values) {
            val key: String = counter.name
            val count: Long = counter.count.get()
            builder.putCounter(count, key)
        }

        val list: List<Trace> = (value as Trace).subtraces
        if (!list.isEmpty()) {
            for (subtrace in list) {
                // Each subtrace is wrapped in a kind-12 holder and converted the same way, so
                // nesting depth follows the trace tree.
                builder.addSubtrace(MultiTypeHolder(12, subtrace).toProto())
            }
        }
        val attributes = (value as Trace).getAttributes()
        // copyOnWrite is called before the builder's instance is changed directly, here and before
        // sessions are added.
        builder.copyOnWrite()
        TraceMetricProto.mutableCustomAttributes(builder.instance).putAll(attributes)
        val sessionTrace = value as Trace
        val sessionList: List<SessionInfo>
        // The sessions are copied while the list is locked, so other threads cannot change it
        // during iteration; null entries are dropped.
        synchronized(sessionTrace.sessions) {
            val sessions = ArrayList<SessionInfo>()
            for (session in sessionTrace.sessions) {
                if (session != null) {
                    sessions.add(session)
                }
            }
            sessionList = Collections.unmodifiableList(sessions)
        }
        val sessionProtos: Array<SessionProto>? = SessionInfo.toProtos(sessionList)
        // Sessions are added only when the conversion returns a non-null array.
        if (sessionProtos != null) {
            val sessionProtoList = Arrays.asList(*sessionProtos)
            builder.copyOnWrite()
            TraceMetricProto.addAllPerfSessions(builder.instance, sessionProtoList)
        }
        return builder.build()
    }

    fun flushPending() {
        val useCase = value as ImageCapture
        synchronized(useCase.lockedFlashMode) {
            // The locked flash mode is taken and cleared atomically under the lock; it is applied
            // only when it differs from the current one.
            val lockedFlashMode = useCase.lockedFlashMode.getAndSet(null)
            if (lockedFlashMode != null && lockedFlashMode != useCase.getFlashMode()) {
                useCase.trySetFlashModeToCameraControl()
            }
        }
    }

    /**
     * Accepts the first completer and stores it on the chain; a second call fails the state check.
     * Returns a label that includes the chain.
     */
    override fun attachCompleter(completer: Completer): Any {
        val chain = value as FutureChain
        Checks.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        return "FutureChain[" + chain + "]"
    }

}
