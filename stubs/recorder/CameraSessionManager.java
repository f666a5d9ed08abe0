// Stand-in for the camera library's Recorder: not the real library.
package recorder;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import workfutures.SettableFuture;

public class CameraSessionManager {
    public final Executor executor;
    public final EncoderFactory encoderFactory;
    public final EncoderInfoFinder encoderInfoFinder;
    public final AtomicReference<MediaSpec> mediaSpecSource;

    public CameraSessionManager(Executor executor, EncoderFactory encoderFactory, EncoderInfoFinder encoderInfoFinder, MediaSpec mediaSpec) {
        this.executor = executor;
        this.encoderFactory = encoderFactory;
        this.encoderInfoFinder = encoderInfoFinder;
        this.mediaSpecSource = new AtomicReference<>(mediaSpec);
    }

    public SettableFuture encoderReady() {
        SettableFuture ready = new SettableFuture();
        ready.set(null);
        return ready;
    }
}
