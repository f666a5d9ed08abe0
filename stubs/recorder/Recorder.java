// Stand-in for CameraX's Recorder (the parts its video setup uses): not the real library.
package recorder;

import app.runner.DispatchRunnable;
import camerastate.Timebase;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import logging.VideoLogger;
import surface.SurfaceRequest;
import video.VideoEncoderSession;
import workfutures.SettableFuture;

public class Recorder {
    public SurfaceRequest latestSurfaceRequest;
    public Timebase timebase;
    public final EncoderFactory encoderFactory;
    public final Executor executor;
    public final Executor sequentialExecutor;
    public final AtomicReference<MediaSpec> mediaSpecSource;
    public final EncoderInfoFinder encoderInfoFinder;
    public VideoEncoderSession videoEncoderSession;
    public Object videoEncoder;
    public boolean configured;
    public Throwable setupError;
    public Object activeRecording;
    public boolean activeRecordingPersistent;

    public Recorder(Executor executor, EncoderFactory encoderFactory, EncoderInfoFinder encoderInfoFinder, MediaSpec mediaSpec) {
        this.executor = executor;
        this.encoderFactory = encoderFactory;
        this.encoderInfoFinder = encoderInfoFinder;
        this.sequentialExecutor = new SequentialExecutor(executor);
        this.mediaSpecSource = new AtomicReference<>(mediaSpec);
        this.videoEncoderSession = new VideoEncoderSession(encoderFactory, sequentialExecutor, executor);
    }

    public static Object currentValue(AtomicReference<?> source) { return source.get(); }

    public boolean hasPersistentRecording() { return activeRecording != null && activeRecordingPersistent; }

    /**
     * latestSurfaceRequest and timebase stay unset, while CameraX's Recorder stores both before it
     * sets up the encoder.
     */
    public void configure(SurfaceRequest request, Timebase timebase, boolean enableEncoderSession) {
        if (request == null || request.isServiced()) {
            VideoLogger.warn("Recorder", "Ignore the SurfaceRequest since it is already served.");
        } else if (enableEncoderSession) {
            sequentialExecutor.execute(new DispatchRunnable(20, new SetupVideoTask(this, request, timebase), request, timebase));
        }
    }

    public SettableFuture encoderReady() {
        SettableFuture ready = new SettableFuture();
        ListenableFuture<?> pending = videoEncoderSession.state == 1 || videoEncoderSession.state == 5 ? null : videoEncoderSession.readyToReleaseFuture;
        if (pending == null) ready.set(null); else pending.addListener(() -> ready.set(null), Runnable::run);
        return ready;
    }
}
