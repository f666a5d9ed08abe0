/*
 * Turns camera image packets into JPEG packets, copies streams into files, parses Lottie
 * animations with optional caching, and routes task and future callbacks to a result, a runnable
 * or a latch. One class carries all of these roles: each constructor fixes an integer `type` and
 * stores a `target`, and most methods cast `target` to the type that their constructor stored.
 * `encodeImage` is the camera entry point; it sends YUV input to `convertYuvToJpeg` and JPEG input
 * to `encodeBuffer`, then closes the image. `onSuccess`, `onFailure` and `toString` branch on
 * `type`. Calling a method on an instance built by a different constructor fails with
 * ClassCastException.
 */
package app.filecache

import R.i_2

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.ContentInfo

import androidx.arch.core.util.Function
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.imagecapture.Image2JpegBytes
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.utils.Exif
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.utils.ImageUtil
import androidx.camera.core.internal.utils.ImageUtil.CodecFailedException
import androidx.camera.core.processing.Packet
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.util.Preconditions
import androidx.core.view.ContentInfoCompat
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.AudioAttributes.Api29
import androidx.media3.common.AudioAttributes.Api32
import androidx.media3.common.util.Util

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.airbnb.lottie.utils.Logger
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.EngineJob
import com.bumptech.glide.load.engine.EngineJobFactory
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.util.pool.FactoryPools
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import dagger.internal.Factory
import dagger.internal.InstanceFactory

import app.notifee.core.interfaces.MethodCallResult

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import javax.inject.Provider
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json

import e5.ExecutorHolder

/**
 * Nothing checks that the interface method being called matches the constructor used, so callers
 * must pair them correctly.
 */
class TypedCallbackHandler : FutureCallback<Any?>, M.a_2, Provider<Any>,
    Factory<Any>, FactoryPools.Factory, OnSuccessListener<Any?>, Ea.c_2, OnCanceledListener, ContentInfoCompat.Compat, Encoder, AsyncFunction<Any?, Any?>, AnalyticsEventLogger {
    /**
     * Set exactly once by each constructor; `onSuccess`, `onFailure`, `toString` and the Context
     * constructor branch on it.
     */
    @JvmField
    val type: Int
    /**
     * Nullable and mutable: `assertSingleThread` fills it lazily, and the `(Char, Int)`
     * constructor leaves it null.
     */
    @JvmField
    var target: Any? = null

    /**
     * Both `encodeBuffer` and `get` read this target through `ExecutorHolder.value`, casting it to
     * different types.
     */
    constructor(quirks: Quirks) {
        type = 7
        target = ExecutorHolder(quirks)
    }

    companion object {
        /**
         * Joins the two parts with fixed separators, e.g. `buildKey("s1", "t2")` gives
         * "s1|T|t2|*".
         */
        @JvmStatic
        fun buildKey(session: String, target: String): String {
            return "$session|T|$target|*"
        }

        /**
         * Encodes the cropped YUV image at the packet's rotation and the input's quality, and
         * rebuilds Exif from the new bytes. It returns a JPEG packet sized to the crop. It does
         * not close the image; `encodeImage` does that.
         */
        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun convertYuvToJpeg(input: Image2JpegBytes.In): Packet {
            val packet = input.packet
            val image = packet.data as ImageProxy
            val cropRect = packet.cropRect
            // Codec failures are rewrapped so that callers only have to handle
            // ImageCaptureException.
            val jpegImage = try {
                ImageUtil.yuvImageToJpegByteArray(
                    image,
                    cropRect,
                    input.jpegQuality,
                    packet.rotationDegrees
                )
            } catch (e: CodecFailedException) {
                throw ImageCaptureException(
                    "Failed to encode the image to JPEG.",
                    e
                )
            }
            // Exif is parsed back out of the freshly encoded bytes rather than taken from the
            // input packet.
            val exif = try {
                val jpegInputStream = ByteArrayInputStream(jpegImage)
                Exif(ExifInterface(jpegInputStream))
            } catch (e: IOException) {
                throw ImageCaptureException(
                    "Failed to extract Exif from YUV-generated JPEG",
                    e
                )
            }
            // The output already holds only the cropped pixels, so the new crop rect starts at the
            // origin. For example, a crop of (100,50)-(740,530) gives a 640x480 size and a rect of
            // (0,0,640,480).
            val size = Size(cropRect.width(), cropRect.height())
            val rect = Rect(0, 0, cropRect.width(), cropRect.height())
            val sensorMatrix = packet.sensorToBufferTransform
            // Shift the transform so that it is relative to the cropped image.
            val matrix = Matrix(sensorMatrix)
            // With that crop, the translation is (-100,-50), so a sensor point that mapped to
            // buffer pixel (100,50) now maps to (0,0) in the output.
            matrix.postTranslate(-cropRect.left.toFloat(), -cropRect.top.toFloat())
            // The data was just encoded from YUV, so the format is JPEG.
            return Packet(
                jpegImage,
                exif,
                ImageFormat.JPEG,
                size,
                rect,
                packet.rotationDegrees,
                matrix,
                packet.cameraCaptureResult
            )
        }
    }

    constructor(format: Json) {
        type = 13
        target = format
    }

    fun onReady() {
    }

    /**
     * Only `holder` is kept; `parseComposition` needs this constructor because it casts `target`
     * to MultiTypeHolder.
     */
    constructor(
        holder: MultiTypeHolder,
        fetcher: LottieNetworkFetcher
    ) {
        type = 0
        target = holder
    }

    /**
     * Copies the stream into `file` through a 65536-byte array borrowed from the pooled `target`.
     * Returns true after a full copy and close, or false on any IOException, which is logged only
     * when debug logging is enabled.
     */
    override fun encode(
        data: Any?,
        file: File,
        options: Options
    ): Boolean {
        val inputStream = data as InputStream
        val arrayPool = target as ArrayPool
        val buffer = arrayPool.get(65536, ByteArray::class.java) as ByteArray
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            // Closing inside the try makes a failure while flushing on close return false instead
            // of true.
            outputStream.close()
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
            }
            // The borrowed array goes back to the pool on success and on failure alike.
            arrayPool.put(buffer)
        }
    }

    /**
     * The media3 argument is not read. The platform attributes are built from fixed values:
     * unknown content type, no flags and media usage.
     */
    constructor(attributes: androidx.media3.common.AudioAttributes) {
        type = 27
        val builder: AudioAttributes.Builder = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
            .setFlags(0)
            .setUsage(AudioAttributes.USAGE_MEDIA)
        // The capture-policy setter exists only from API 29, so it is guarded by the runtime SDK
        // level.
        if (Util.SDK_INT >= Build.VERSION_CODES.Q) {
            Api29.setAllowedCapturePolicy(builder, AudioAttributes.ALLOW_CAPTURE_BY_ALL)
        }
        // Spatialization behavior needs API 32, hence the second, higher guard.
        if (Util.SDK_INT >= Build.VERSION_CODES.S_V2) {
            Api32.setSpatializationBehavior(builder, AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
        }
        target = builder.build()
    }

    /**
     * General form for types whose target is supplied directly, such as the pool for `encode`, the
     * factory for `create`, the listener targets for callbacks, and the Function for `apply`.
     */
    constructor(type: Int, obj: Any?) {
        this.type = type
        target = obj
    }

    /**
     * `marker` only selects this overload. `target` stays null, which is the state
     * `assertSingleThread` relies on.
     */
    constructor(marker: Char, type: Int) {
        this.type = type
    }

    constructor(activityStartMode: Int) {
        type = 11
        target = R1.b(activityStartMode)
    }

    /**
     * Type 28 loads manifest meta-data. Any other type opens the shared preferences and may clear
     * them once, the first time the marker file is created.
     */
    constructor(context: Context, type: Int) {
        this.type = type
        when (type) {
            28 -> {
                // `metaData` is null when the manifest declares none. Falling back to
                // `Bundle.EMPTY` lets `isSessionsEnabled` return null instead of failing.
                val metaData: Bundle? =
                    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
                target = metaData ?: Bundle.EMPTY
            }
            else -> {
                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                target = sharedPreferences
                // The marker lives in the no-backup directory. On a first install the preferences
                // are empty and nothing is cleared. If the marker is missing while the preferences
                // hold entries, they are cleared, per the log message. Once the file exists, this
                // whole block is skipped.
                val file =
                    File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                if (!file.exists()) {
                    try {
                        if (file.createNewFile()) {
                            // Both the read and the clear lock on this instance; `commit` writes
                            // synchronously before the constructor returns.
                            val empty = synchronized(this) {
                                sharedPreferences.all.isEmpty()
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state")
                                synchronized(this) {
                                    sharedPreferences.edit().clear().commit()
                                }
                            }
                        }
                    } catch (e: IOException) {
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d(
                                "FirebaseMessaging",
                                "Error creating file in no backup dir: " + e.message
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 21: the four ContentInfo accessors below and `toString` read this target.
     */
    constructor(info: ContentInfo) {
        type = 21
        target = info
    }

    /**
     * Dispatches on the packet's format. The `finally` closes the ImageProxy on every path,
     * including the throw for unsupported formats, so both helpers must copy the bytes out before
     * they return.
     */
    @Throws(Exception::class)
    fun encodeImage(data: Any?): Any {
        val input = data as Image2JpegBytes.In
        val packet = input.packet
        try {
            val format = packet.format
            // YUV needs encoding; JPEG and JPEG_R already hold compressed bytes and are passed
            // through.
            return when (format) {
                ImageFormat.YUV_420_888 -> convertYuvToJpeg(input)
                ImageFormat.JPEG, ImageFormat.JPEG_R -> encodeBuffer(input, format)
                else -> throw IllegalArgumentException("Unexpected format: $format")
            }
        } finally {
            (packet.data as ImageProxy).close()
        }
    }

    /**
     * `getWrapped`, `getSource`, `getClip` and `getFlags` all cast `target`, so they work only on
     * instances built from a ContentInfo.
     */
    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Unwraps two levels to obtain a Context, then hands it to `ib.d_2`; this needs the Quirks
     * constructor's target to hold an InstanceFactory.
     */
    override fun get(): Any {
        val context = ((target as ExecutorHolder).value as InstanceFactory<*>).get() as Context
        return ib.d_2(context)
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    /**
     * The Function runs synchronously on the calling thread and its result is wrapped in an
     * already-completed future. An exception thrown by the Function propagates out of `apply`
     * itself.
     */
    override fun apply(arg: Any?): ListenableFuture<Any?> {
        return Futures.immediateFuture((target as Function).apply(arg))
    }

    /**
     * `flag` only selects this overload. Types map to targets as follows: 2 to a quirk lookup that
     * may be null, 8 to a map with capacity 16, 15 to a counter at zero, 17 to a list with
     * capacity 20, 20 to a latch. Any other type leaves `target` null.
     */
    constructor(type: Int, flag: Byte) {
        this.type = type
        target = when (type) {
            2 -> DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            8 -> ConcurrentHashMap<Any?, Any?>(16)
            15 -> AtomicLong()
            17 -> ArrayList<Any?>(20)
            // A count of one means the first of `onSuccess`, `onCanceled` or `x` releases every
            // waiter; later countdowns have no effect.
            20 -> CountDownLatch(1)
            else -> null
        }
    }

    /**
     * Type 6 ignores failures. Every other type reports the throwable, wrapped in an Exception, to
     * a MethodCallResult with a null value.
     */
    override fun onFailure(throwable: Throwable) {
        when (type) {
            6 -> {
            }
            else -> {
                (target as MethodCallResult<Void?>).onComplete(Exception(throwable), null)
            }
        }
    }

    /**
     * Builds a new EngineJob on each call from the executors, listeners and pool held by the
     * factory in `target`.
     */
    override fun create(): Any {
        val components = target as EngineJobFactory
        return EngineJob(
            components.diskCacheExecutor, components.sourceExecutor,
            components.sourceUnlimitedExecutor, components.animationExecutor, components.engineJobListener, components.resourceListener,
            components.pool
        )
    }

    /**
     * Type 6 runs its target, type 20 releases the latch, and any other type forwards the result
     * as `Void?`. That cast means a non-null result of another class throws.
     */
    override fun onSuccess(result: Any?) {
        when (type) {
            6 -> {
                (target as i_2).run()
            }
            20 -> {
                (target as CountDownLatch).countDown()
            }
            else -> {
                (target as MethodCallResult<Void?>).onComplete(null, result as Void?)
            }
        }
    }

    /**
     * Cancellation releases the latch just as success does, so a waiter wakes whatever the
     * outcome.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Failure also releases the latch, so for type 20 all three outcomes end the wait the same
     * way.
     */
    override fun x(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Returns one of three states, so callers can tell "unset" from "false": an absent key gives
     * null, and a key set to false gives false.
     */
    fun isSessionsEnabled(): Boolean? {
        val bundle = target as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled")) bundle.getBoolean("firebase_sessions_enabled") else null
    }

    /**
     * Two-level lookup in the type 8 map: the descriptor selects an inner map, and the key selects
     * the value. A missing level at either step gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCachedValue(descriptor: SerialDescriptor, key: Hg.l_2): Any? {
        val map = (target as ConcurrentHashMap<Any?, Any?>)[descriptor] as Map<Any?, Any?>?
        return map?.get(key)
    }

    /**
     * Every event is forwarded under the same fixed origin and event name.
     */
    override fun logEvent(bundle: Bundle?) {
        (target as AnalyticsConnector).logEvent(bundle, "clx", "_ae")
    }

    /**
     * The first call records the current thread in `target`. Any later call from another thread
     * fails `checkState` with IllegalStateException.
     */
    fun assertSingleThread() {
        val thread: Thread = Thread.currentThread()
        if (target == null) {
            target = thread
        }
        Preconditions.checkState(target == thread)
    }

    @Throws(IOException::class)
    fun parseComposition(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult {
        val result: LottieResult
        // A missing content type is treated as JSON, so only the URL suffix can then select zip or
        // gzip.
        var mimeType = contentType
        if (mimeType == null) {
            mimeType = "application/json"
        }
        val holder = target as MultiTypeHolder
        val fileType: CacheFileType
        // Zip is chosen by a zip MIME type or a ".lottie" path. The query is cut off first, so
        // "a.lottie?v=2" checks "a.lottie".
        if (!mimeType.contains("application/zip")
            && !mimeType.contains("application/x-zip")
            && !mimeType.contains("application/x-zip-compressed")
            && !url.split("?")[0].endsWith(".lottie")
        ) {
            // Gzip is chosen by a gzip MIME type or a ".tgs" path; everything else is parsed as
            // plain JSON.
            if (!mimeType.contains("application/gzip")
                && !mimeType.contains("application/x-gzip")
                && !url.split("?")[0].endsWith(".tgs")
            ) {
                Logger.debug()
                fileType = CacheFileType.JSON
                // With a cache key, the whole stream is written to the cache file first and
                // parsing reads that file. Without one, the stream is parsed directly and no cache
                // key is passed on.
                if (cacheKey != null) {
                    val cacheFile = holder.writeToCache(url, inputStream, fileType)
                    val fileInputStream = FileInputStream(cacheFile.absolutePath)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(fileInputStream, url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null)
                }
            } else {
                Logger.debug()
                fileType = CacheFileType.GZIP
                if (cacheKey != null) {
                    val cacheFile = holder.writeToCache(url, inputStream, fileType)
                    val gZIPInputStream = GZIPInputStream(FileInputStream(cacheFile))
                    result = LottieCompositionFactory.fromJsonInputStreamSync(gZIPInputStream, url)
                } else {
                    val gZIPInputStream = GZIPInputStream(inputStream)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(gZIPInputStream, null)
                }
            }
        } else {
            Logger.debug()
            fileType = CacheFileType.ZIP
            if (cacheKey != null) {
                val cacheFile = holder.writeToCache(url, inputStream, fileType)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(cacheFile)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(inputStream), null)
            }
        }
        // Move the temporary cache file to its final name once parsing succeeded.
        if (cacheKey != null && result.value != null) {
            // The temporary name is rebuilt from the URL and file type. The final name drops
            // ".temp" from the path. Failed parses skip this step, and a failed rename is only
            // logged while the parsed result is still returned.
            val tempFile = File(holder.ensureCacheDir(), MultiTypeHolder.cacheFileName(url, fileType, true))
            val finalFile = File(tempFile.absolutePath.replace(".temp", ""))
            val renamed = tempFile.renameTo(finalFile)
            Logger.debug()
            if (!renamed) {
                Logger.warning("Unable to rename cache file " + tempFile.absolutePath + " to " + finalFile.absolutePath + ".")
            }
        }
        return result
    }

    /**
     * Moves the dragged handle to `position` through the manager, then shows a cursor handle if
     * the new selection is empty and selection handles otherwise.
     */
    fun updateSelection(
        value: TextFieldValue,
        position: Long,
        isStartHandle: Boolean,
        adjustment: SelectionAdjustment
    ) {
        // Cursor mode is chosen when the adjusted selection collapses; otherwise selection mode.
        val mode = if (TextRange.getCollapsed(TextFieldSelectionManager.updateSelection(target as TextFieldSelectionManager, value, position, isStartHandle, false, adjustment, false))) HandleState.Cursor else HandleState.Selection
        (target as TextFieldSelectionManager).setHandleState(mode)
    }

    /**
     * Only type 21 prints the wrapped ContentInfo; every other type uses the default object
     * string.
     */
    override fun toString(): String {
        return when (type) {
            21 -> "ContentInfoCompat{" + (target as ContentInfo?) + "}"
            else -> super.toString()
        }
    }

    /**
     * Copies the JPEG bytes out of plane 0, trimming them only when the quirk is present. It
     * returns a packet that reuses the input's Exif, size, crop, rotation, transform and capture
     * result under the given format.
     */
    fun encodeBuffer(input: Image2JpegBytes.In, format: Int): Packet {
        val packet = input.packet
        val image = packet.data as ImageProxy
        val quirk = (target as ExecutorHolder).value as IncorrectJpegMetadataQuirk?
        var start = 0
        var data: ByteArray
        if (quirk != null) {
            // `rewind` makes the copy start at byte 0 even if the buffer was read before.
            val buffer = image.getPlanes()[0].getBuffer()
            val capacity = buffer.capacity()
            data = ByteArray(capacity)
            buffer.rewind()
            buffer.get(data)
            // Walk the marker segments; if they break off before the start-of-scan marker,
            // trim the data to the next start-of-image marker.
            var searchIndex = 2
            // Scanning starts just after the two-byte marker at offset 0. A segment's length is
            // big-endian, counts its own two bytes, and excludes the two marker bytes. So FF E1 00
            // 10 gives 16 and advances `markerIndex` by 18.
            var markerIndex = 2
            while (true) {
                // Requiring four bytes guarantees that both length bytes exist before they are
                // read.
                if (markerIndex + 4 <= capacity && data[markerIndex] == (-1).toByte()) {
                    if (data[markerIndex + 1] != (-38).toByte()) {
                        markerIndex += (((data[markerIndex + 2].toInt() and 0xff) shl 8) or (data[markerIndex + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // Looks for the next pair that the existing comment names; if none is found
                    // before the end, `start` becomes -1 and the untrimmed copy is kept.
                    while (true) {
                        val next = searchIndex + 1
                        if (next >= capacity) {
                            start = -1
                            break
                        }
                        if (data[searchIndex] == (-1).toByte() && data[next] == (-40).toByte()) {
                            start = searchIndex
                            break
                        }
                        searchIndex = next
                    }
                    if (start == -1) {
                        break
                    }
                }
                // Reaching start-of-scan directly leaves `start` at 0, so this copies from 0 up to
                // `limit`.
                data = Arrays.copyOfRange(data, start, buffer.limit())
                break
            }
        } else {
            // Without the quirk, the bytes are copied up to the buffer's full capacity.
            val buffer = image.getPlanes()[0].getBuffer()
            data = ByteArray(buffer.capacity())
            buffer.rewind()
            buffer.get(data)
        }
        val exif = packet.exif
        // Fails with NullPointerException when the incoming packet carries no Exif.
        Objects.requireNonNull(exif)
        val size = packet.size
        val matrix = packet.sensorToBufferTransform
        val captureResult = packet.cameraCaptureResult
        val cropRect = packet.cropRect
        val rotationDegrees = packet.rotationDegrees
        return Packet(
            data,
            exif,
            format,
            size,
            cropRect,
            rotationDegrees,
            matrix,
            captureResult
        )
    }
}
