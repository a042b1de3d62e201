/*
 * Connection outcome callbacks; onDisconnect carries an error code and a message.
 */
package kernel;

// 内核回调接口，用于处理连接的成功和失败
public interface KernelCallback {

    void onConnect();

    void onDisconnect(int code, String msg);
}
