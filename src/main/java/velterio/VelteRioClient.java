package velterio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import appcontext.AppContextHolder;

import com.pos.connection.bridge.binder.ECRErrorCode;

import java.util.List;

/**
 * Lifecycle manager for the ECR bridge connection.
 * Manages binding to the remote ECR engine service and notifies the client application
 * of service lifecycle events (ready, error, disconnection).
 *
 * @see EcrConnection
 * @see EcrServiceConnection
 * @see EcrListener
 */
public final class VelteRioClient {

    /**
     * Unique instance of this class accessed via {@link #getInstance()}.
     */
    public static final VelteRioClient INSTANCE = new VelteRioClient();

    /**
     * Current active connection to the remote ECR service.
     * Null if not connected. Created and cleared by {@link EcrServiceConnection}.
     */
    public EcrConnection connection;

    /**
     * Application context used for service binding operations.
     * Null until initialized via {@link #bind(Context,EcrListener)}.
     */
    public Context appContext;

    /**
     * External listener for service lifecycle events, registered during binding.
     *
     * @see EcrListener
     */
    public EcrListener listener;

    /**
     * Receives the service connection callbacks.
     *
     * @see EcrServiceConnection
     */
    public final EcrServiceConnection serviceConnection;

    {
        // The instance initializer ties one EcrServiceConnection to this client. Every bindService
        // call passes that same object.
        serviceConnection = new EcrServiceConnection(this);
    }

    /**
     * Starts and binds the remote ECR service.
     *
     * <p>Binding process:
     * <ol>
     *     <li>Stores the provided listener and application context</li>
     *     <li>Verifies presence and version of the ECR service</li>
     *     <li>Notifies {@link ECRErrorCode#ERROR_NO_ECR_SERVICES} or
     *     {@link ECRErrorCode#ERROR_LOW_ECR_SERVICES_VERSION} and returns if the service
     *     is absent or outdated</li>
     *     <li>Starts and binds the service</li>
     * </ol>
     *
     * @param context  Activity or application context.
     * @param listener Callback for binding result and subsequent connection notifications.
     *
     * @see EcrServiceConnection
     */
    public final void bind(final Context context, final EcrListener listener) {
        this.listener = listener;
        // The application context is stored instead of the given context, so the binding is not
        // tied to an Activity's lifetime.
        final Context appContext = this.appContext = context.getApplicationContext();
        AppContextHolder.INSTANCE.context = appContext.getApplicationContext();
        final Intent intent = new Intent("com.pos.ecr.service.ACTION_ECR_BRIDGE");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.pos.ecr.service");
        // The client announces version 208 in the intent. Separately, the installed service must
        // have versionCode 200 or higher.
        intent.putExtra("version", Integer.parseInt("208"));
        final PackageManager pm = context.getPackageManager();
        // The query is limited to the service package. An empty or null list means nothing there
        // handles the action, which is reported as ERROR_NO_ECR_SERVICES.
        final List<ResolveInfo> ris = pm.queryIntentServices(intent, 0);

        if (ris != null && ris.size() > 0) {
            try {
                // If the package vanishes between the query and this lookup, it is reported as no
                // service.
                final PackageInfo pi = pm.getPackageInfo("com.pos.ecr.service", 0);
                if ((long) pi.versionCode < 200L) {
                    this.notifyError(ECRErrorCode.ERROR_LOW_ECR_SERVICES_VERSION);
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                this.notifyError(ECRErrorCode.ERROR_NO_ECR_SERVICES);
                return;
            }

            try {
                // A start failure is only logged, and binding is still attempted. Neither failure
                // reaches the listener's onError.
                this.appContext.startForegroundService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ECR-Lib", "The bind ECRService failed: service not found");
            }

            try {
                // The boolean result is not checked. Success shows up later through
                // onServiceConnected.
                this.appContext.bindService(intent, this.serviceConnection, Context.BIND_NOT_FOREGROUND);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ECR-Lib", "The bind ECRService failed: bind service failure");
            }
        } else {
            this.notifyError(ECRErrorCode.ERROR_NO_ECR_SERVICES);
        }
    }


    /**
     * Posts error notification to the external listener.
     *
     * <p>Executes on the main thread. Does nothing if no listener is registered.
     *
     * @param error Enum error
     * @see #listener
     * @see EcrListener#onError(int,String)
     */
    public final void notifyError(ECRErrorCode error) {
        // Posting delivers onError on the main thread, after bind() has returned. The listener is
        // read when the runnable runs.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onError(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @return {@link #INSTANCE}
     */
    public static VelteRioClient getInstance() {
        return INSTANCE;
    }
}
