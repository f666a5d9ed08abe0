// Stand-in for the RPC library's InternalSubchannel: not the real library.
package transport;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import io.grpc.ConnectivityState;
import io.grpc.Status;

public class InternalSubchannel {
    public ManagedClientTransport activeTransport;
    public ManagedClientTransport transportToShutdown;
    public ScheduledFuture<?> shutdownHandle;
    public final Executor executor;
    public ConnectivityState state = ConnectivityState.IDLE;

    public InternalSubchannel(Executor executor) { this.executor = executor; }

    public void shutdown(Status reason) {
        if (state == ConnectivityState.SHUTDOWN) return;
        // The state changes with no callback told, while gRPC's subchannel reports the move to
        // SHUTDOWN through its state callback.
        state = ConnectivityState.SHUTDOWN;
        if (activeTransport != null) activeTransport.shutdown(reason);
        if (transportToShutdown != null) transportToShutdown.shutdown(reason);
        if (shutdownHandle != null) shutdownHandle.cancel(false);
        activeTransport = null;
        transportToShutdown = null;
        shutdownHandle = null;
    }
}
