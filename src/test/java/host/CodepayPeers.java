package host;

import com.codepay.terminal.CodepayHub;
import com.codepay.terminal.CodepayTerminal;

/**
 * The Codepay terminal app (answers the "com.codepay.transaction.call" intent) and its socket hub on
 * 127.0.0.1:35779. Start with -Dcodepay.hub=off to leave the hub out: the socket path then answers with
 * the client's connect error.
 */
public final class CodepayPeers {
    public static final String HUB_HOST = "127.0.0.1";

    private CodepayPeers() {
    }

    public static void install() {
        FlutterHost.ACTIVITY_ANSWERS.put(CodepayTerminal.ACTION, CodepayTerminal::answer);
        if (!"off".equals(System.getProperty("codepay.hub"))) {
            startHub();
        }
    }

    public static void startHub() {
        try {
            CodepayHub.start(HUB_HOST);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopHub() throws InterruptedException {
        CodepayHub.stopHub();
    }
}
