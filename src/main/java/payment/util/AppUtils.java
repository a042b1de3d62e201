/*
 * Static helpers: one reads the app's own package name through the kernel's context and returns
 * null after printing the trace on any failure. The other treats null or zero-length text as
 * empty, so whitespace counts as non-empty.
 */
package payment.util;

import android.content.pm.PackageInfo;

import kernel.PosRouterKernel;

public abstract class AppUtils {
    public static synchronized String getAppPackageName() {
        try {
            PosRouterKernel kernel = PosRouterKernel.INSTANCE;
            PackageInfo info = kernel.context.getPackageManager().getPackageInfo(kernel.context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty();
    }
}
