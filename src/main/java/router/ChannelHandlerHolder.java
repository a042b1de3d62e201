package router;

/**
 * Holds the one ChannelFailureHandler shared by every ChannelCallback.
 */
public abstract class ChannelHandlerHolder {
    public static final ChannelFailureHandler handler = new ChannelFailureHandler();
}
