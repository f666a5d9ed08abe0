// Stand-in for the camera library's Recorder: not the real library.
package recorder;

import java.util.concurrent.Executor;
import workfutures.SettableFuture;

public class CameraSessionManager {
    public final Executor executor;
    public SettableFuture pendingEncoderRelease;

    public CameraSessionManager(Executor executor) {
        this.executor = executor;
    }

    public SettableFuture encoderReady() {
        SettableFuture pending = pendingEncoderRelease;
        if (pending != null) return pending;
        SettableFuture done = new SettableFuture();
        done.set(null);
        return done;
    }
}
