/*
 * Exercises TypedCallbackHandler through its many constructor overloads, each test checking one
 * behaviour: image and stream encoding, Lottie network parsing, small adapters, callbacks and
 * latches, manifest and preference reads, audio attributes, a thread check, text selection and
 * cached holders. Most cases build a fresh handler, so tests share only the Robolectric
 * application and its cache directory. Image tests go through the packet helper, which fixes the
 * crop, rotation and transform that the encoder's results are checked against, and native graphics
 * mode lets BitmapFactory really decode the produced bytes.
 */
package app.filecache

import android.content.ClipData
import android.graphics.*
import android.media.AudioAttributes
import android.os.Bundle
import android.util.Size
import android.view.ContentInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.imagecapture.Image2JpegBytes
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.utils.Exif
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.processing.Packet
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.selection.*
import androidx.compose.ui.text.input.TextFieldValue
import androidx.exifinterface.media.ExifInterface
import camera.Image
import camera.Plane
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.*
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.executor.GlideExecutor
import app.notifee.core.interfaces.MethodCallResult
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.*
import java.nio.ByteBuffer
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.*
import kotlinx.serialization.builtins.serializer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TypedCallbackHandlerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Built with an empty quirk list, so encoding takes the path without quirk corrections.
     */
    private val plain = TypedCallbackHandler(Quirks(emptyList()))

    /**
     * Wraps an image as encoder input: an Exif read from an empty stream unless exif is false, an
     * 8x8 size, crop Rect(2, 2, 6, 6), rotation 90, an identity Matrix and "capture" as capture
     * result, plus a second 90 on the outer In.
     */
    private fun packet(image: ImageProxy, exif: Boolean = true) = Image2JpegBytes.In(Packet(image, if (exif) Exif(ExifInterface(ByteArrayInputStream(ByteArray(0)))) else null,
        image.format, Size(8, 8), Rect(2, 2, 6, 6), 90, Matrix(), "capture"), 90)

    /**
     * One-plane Image of format 256 whose buffer holds the given ints truncated to bytes, with a
     * row stride of 8.
     */
    private fun jpeg(vararg b: Int) = Image(256, Plane(ByteBuffer.wrap(ByteArray(b.size) { b[it].toByte() }), 8))

    /**
     * Reads a result Packet's ByteArray back as unsigned ints, so assertions can use literals such
     * as 0xFF instead of -1.
     */
    private fun bytes(r: Any) = ((r as Packet).data as ByteArray).map { it.toInt() and 0xFF }

    @Test
    fun yuvToJpeg() {
        // Plane of n bytes all set to v: 64 bytes for the 8-stride first plane and 16 for each
        // 4-stride plane.
        fun plane(n: Int, v: Int, stride: Int) = Plane(ByteBuffer.wrap(ByteArray(n) { v.toByte() }), stride)
        val image = Image(35, plane(64, 100, 8), plane(16, 128, 4), plane(16, 128, 4))
        val out = plain.encodeImage(packet(image)) as Packet
        val jpeg = out.data as ByteArray
        // Crop Rect(2, 2, 6, 6) is 4 wide and 4 high, so the output has size 4x4 and a crop reset
        // to Rect(0, 0, 4, 4), while rotation and capture result carry over.
        assertEquals(listOf(256, Size(4, 4), Rect(0, 0, 4, 4), 90, "capture"), listOf(out.format, out.size, out.cropRect, out.rotationDegrees, out.cameraCaptureResult))
        // Decoding proves the bytes form a real image of the cropped width.
        assertEquals(4, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)
        // The sensor-to-buffer transform is shifted by the crop origin, so sensor point (2, 2)
        // lands at buffer (0, 0).
        assertArrayEquals(floatArrayOf(0f, 0f), floatArrayOf(2f, 2f).also { out.sensorToBufferTransform.mapPoints(it) }, 0f)
        val odd = Image(1)
        // An Image of format 1 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { plain.encodeImage(packet(odd)) }
        // Both images end up closed, including the one whose encoding threw.
        assertTrue(image.isClosed && odd.isClosed)
    }

    @Test
    fun jpegBuffer() {
        val quirk = TypedCallbackHandler(Quirks(listOf(IncorrectJpegMetadataQuirk())))
        // 14 bytes with a second 0xFF, 0xD8 pair starting at index 10.
        val broken = jpeg(0xFF, 0xD8, 0xFF, 0xE1, 0, 4, 0, 0, 0x12, 0x34, 0xFF, 0xD8, 0x55, 0x66)
        // With the quirk, only the bytes from that second pair onward are kept, so 14 bytes shrink
        // to 4.
        assertEquals(listOf(0xFF, 0xD8, 0x55, 0x66), bytes(quirk.encodeImage(packet(broken))))
        assertTrue(broken.isClosed)
        // A buffer without a second pair passes through encodeBuffer unchanged.
        assertEquals(listOf(0xFF, 0xD8, 0, 1, 0xFF), bytes(quirk.encodeBuffer(packet(jpeg(0xFF, 0xD8, 0, 1, 0xFF)), 256)))
        // Without the quirk all 14 bytes are kept, here with 4101 passed instead of 256.
        assertEquals(14, bytes(plain.encodeBuffer(packet(broken), 4101)).size)
        // A packet without Exif makes encodeBuffer throw NullPointerException.
        assertThrows(NullPointerException::class.java) { plain.encodeBuffer(packet(broken, exif = false), 256) }
    }

    @Test
    fun streamToFile() {
        val pool = ArrayPool()
        // Takes a 64 KiB array and returns it at once, so the pool holds exactly this buffer.
        val buffer = pool.get(65536, ByteArray::class.java).also { pool.put(it) }
        val file = File(ctx.cacheDir, "out.bin")
        val encoder = TypedCallbackHandler(0, pool)
        assertTrue(encoder.encode("data".byteInputStream(), file, Options()))
        assertEquals("data", file.readText())
        // A directory cannot be opened as an output file, so encode reports false instead of
        // throwing.
        assertFalse(encoder.encode("data".byteInputStream(), ctx.cacheDir, Options()))
        // Getting the same array back shows encode returned its borrowed buffer on both success
        // and failure.
        assertSame(buffer, pool.get(65536, ByteArray::class.java))
    }

    @Test
    fun compositionFromNetwork() {
        // Cache holder rooted in the app cache directory, where parsed bodies are stored under
        // names derived from the URL.
        val holder = MultiTypeHolder(0, cachedir.CacheDirSource(ctx))
        val fetcher = TypedCallbackHandler(holder, object : LottieNetworkFetcher {})
        // Feeds URL, body, content type and cache key straight into parseComposition, with no
        // network access.
        fun parse(url: String, body: ByteArray, type: String?, key: String?) = fetcher.parseComposition(ctx, url, body.inputStream(), type, key)
        fun zip(vararg names: String) = ByteArrayOutputStream().also { out -> ZipOutputStream(out).use { z -> for (n in names) { z.putNextEntry(ZipEntry(n)); z.write("{\"w\":$n}".toByteArray()) } } }.toByteArray()
        val json = parse("https://h/a.json", "{\"w\":5}".toByteArray(), null, "k")
        assertEquals(5, (json.value as JSONObject).getInt("w"))
        // The URL with its punctuation removed gives httpshajson, prefixed with lottie_cache_ and
        // suffixed .json.
        assertEquals("lottie_cache_httpshajson.json", holder.findCachedFile("https://h/a.json")!!.name)
        val gz = ByteArrayOutputStream().also { GZIPOutputStream(it).use { g -> g.write("{\"w\":6}".toByteArray()) } }.toByteArray()
        assertNotNull(parse("https://h/b", gz, "application/gzip", "k").value)
        // A gzip content type decompresses the body before parsing and caches it with a .gz
        // suffix.
        assertTrue(holder.findCachedFile("https://h/b")!!.name.endsWith(".gz"))
        // A .lottie URL with a query string and no content type is still parsed as an archive.
        assertNotNull(parse("https://h/c.lottie?v=1", zip("manifest.json", "7.json"), null, null).value)
        // An archive holding only an image entry yields IllegalArgumentException inside the result
        // rather than a throw.
        assertTrue(parse("https://h/d", zip("img.png"), "application/zip", null).exception is IllegalArgumentException)
        assertNotNull(parse("https://h/e", "{".toByteArray(), null, "k").exception)
        // Malformed JSON leaves an exception in the result and no cached file for that URL.
        assertNull(holder.findCachedFile("https://h/e"))
    }

    @Test
    fun adapters() {
        val info = ContentInfo.Builder(ClipData.newPlainText("l", "t"), 3).setFlags(1).build()
        val compat = TypedCallbackHandler(info)
        // The getters forward to the wrapped ContentInfo, and toString wraps its string in
        // ContentInfoCompat{...}.
        assertEquals(listOf(info, 3, 1, info.clip, "ContentInfoCompat{$info}"), listOf(compat.getWrapped(), compat.getSource(), compat.getFlags(), compat.getClip(), "$compat"))
        assertSame(ctx, (TypedCallbackHandler(7, e5.ExecutorHolder(dagger.internal.InstanceFactory.create(ctx))).get() as ib.d_2).a)
        // apply runs the Function on 1 and returns a future holding 2.
        assertEquals(2, TypedCallbackHandler(0, androidx.arch.core.util.Function { it as Int + 1 }).apply(1).get())
        val pool = GlideExecutor(Executors.newSingleThreadExecutor())
        val listener = object : EngineJobListener {}
        val job = TypedCallbackHandler(0, EngineJobFactory(pool, pool, pool, pool, listener, listener)).create() as EngineJob
        // create hands the factory's executor and listener to the new EngineJob.
        assertTrue(job.diskCacheExecutor === pool && job.resourceListener === listener)
        val analytics = com.google.firebase.analytics.connector.AnalyticsConnector()
        TypedCallbackHandler(0, analytics).logEvent(Bundle.EMPTY)
        // logEvent records one event with origin clx, name _ae and the given Bundle.
        assertEquals(Triple("clx", "_ae", Bundle.EMPTY), analytics.events.single())
    }

    @Test
    fun callbacksAndLatches() {
        var runs = 0
        val action = TypedCallbackHandler(6, object : R.i_2 { override fun run() { runs++ } })
        action.onSuccess("ok")
        action.onFailure(RuntimeException())
        val calls = ArrayList<Any?>()
        val result = TypedCallbackHandler(1, object : MethodCallResult<Void?> { override fun onComplete(e: Exception?, result: Void?) { calls.add(e?.cause?.message) } })
        result.onSuccess(null)
        result.onFailure(RuntimeException("lost"))
        // The Runnable ran once across both outcomes; the MethodCallResult got a null error on
        // success and, on failure, an exception whose cause keeps the message "lost".
        assertEquals(1 to listOf(null, "lost"), runs to calls)
        // Each of onSuccess, onCanceled and x must count a fresh kind 20 latch down to zero.
        for (release in listOf<(TypedCallbackHandler) -> Unit>({ it.onSuccess(1) }, { it.onCanceled() }, { it.x(Exception()) })) {
            val latch = TypedCallbackHandler(20, 0.toByte())
            release(latch)
            assertEquals(0L, (latch.target as CountDownLatch).count)
        }
    }

    @Test
    fun manifestFlagAndRestoredPrefs() {
        // Without the manifest meta-data key the result is null, not false.
        assertNull(TypedCallbackHandler(ctx, 28).isSessionsEnabled())
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).applicationInfo!!.metaData = Bundle().apply { putBoolean("firebase_sessions_enabled", true) }
        assertEquals(true, TypedCallbackHandler(ctx, 28).isSessionsEnabled())
        val prefs = ctx.getSharedPreferences("com.google.android.gms.appid", 0)
        prefs.edit().putString("token", "old").commit()
        // Kind 1 moves existing preferences out, emptying the file and creating the no-backup
        // file.
        TypedCallbackHandler(ctx, 1)
        assertTrue(prefs.all.isEmpty() && File(ctx.noBackupFilesDir, "com.google.android.gms.appid-no-backup").exists())
        prefs.edit().putString("token", "new").commit()
        // With the no-backup file present, a second construction leaves the newly written token in
        // place.
        TypedCallbackHandler(ctx, 1)
        assertEquals("new", prefs.getString("token", null))
    }

    @Test
    fun audioAttributes() {
        val attrs = TypedCallbackHandler(androidx.media3.common.AudioAttributes()).target as AudioAttributes
        assertEquals(listOf(0, 0, 1, 1, 0), listOf(attrs.contentType, attrs.flags, attrs.usage, attrs.allowedCapturePolicy, attrs.spatializationBehavior))
    }

    @Test
    fun singleThreadCheck() {
        val check = TypedCallbackHandler(0, null as Any?)
        check.assertSingleThread()
        check.assertSingleThread()
        // A call from another thread throws IllegalStateException, captured through runCatching.
        val error = Executors.newSingleThreadExecutor().submit<Throwable?> { runCatching { check.assertSingleThread() }.exceptionOrNull() }.get()
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun selectionMode() {
        val manager = TextFieldSelectionManager(TextFieldValue("hello world", 0L), 10f)
        val handler = TypedCallbackHandler(0, manager)
        // Puts x = 50 in the high 32 bits of a Long with y = 0 in the low bits, the layout Compose
        // uses for an Offset.
        val at50 = 50f.toRawBits().toLong() shl 32
        handler.updateSelection(manager.value, at50, false, SelectionAdjustment { _, range, _ -> range })
        // The identity adjustment selects up to offset 5; 5L has start 0 in the high half and end
        // 5 in the low half.
        assertEquals(HandleState.Selection to 5L, manager.handleState to manager.value.selection)
        // Passing true instead leaves the handles in Cursor state.
        handler.updateSelection(manager.value, at50, true, SelectionAdjustment { _, range, _ -> range })
        assertEquals(HandleState.Cursor, manager.handleState)
    }

    @Test
    fun holdersAndSessionKey() {
        assertNull(TypedCallbackHandler(2, 0.toByte()).target)
        val cache = TypedCallbackHandler(8, 0.toByte())
        val descriptor = String.serializer().descriptor
        val key = Hg.l_2()
        // Seeds the kind 8 map: descriptor to an inner map from key to "schema".
        @Suppress("UNCHECKED_CAST") (cache.target as ConcurrentHashMap<Any?, Any?>)[descriptor] = mapOf(key to "schema")
        // getCachedValue looks up by descriptor, then by key; a second newly built key misses and
        // gives null.
        assertEquals("schema" to null, cache.getCachedValue(descriptor, key) to cache.getCachedValue(descriptor, Hg.l_2()))
        assertTrue(TypedCallbackHandler(15, 0.toByte()).target is AtomicLong && TypedCallbackHandler(17, 0.toByte()).target is ArrayList<*>)
        assertEquals(2, (TypedCallbackHandler(2).target as R1.b).a)
        // Session id, a fixed T, the screen name and a trailing * are joined with pipes.
        assertEquals("s1|T|home|*", TypedCallbackHandler.buildKey("s1", "home"))
    }
}
