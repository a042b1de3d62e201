/*
 * Holds one shared payment kernel, created when the class is first loaded.
 */
package connect;

import com.sunmi.payment.l3andremoteroutersdk.SunmiPaymentSDKKernel;

public abstract class PaymentKernelHolder {

    public static final SunmiPaymentSDKKernel kernel = new SunmiPaymentSDKKernel(null);

}
