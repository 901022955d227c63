package mobi.belraren.wallet.api;

import okhttp3.ac;
import okhttp3.ag;
import okhttp3.ah;

import mobi.belraren.common.Logger;

/**
 * Base listener that only logs. Subclasses override the callbacks they need and can call super to
 * keep the logging.
 */
public class SocketListener extends ah {
    
    @Override
    public void a(ag webSocket, ac response) {
        Logger.debug("WebSocket", "open");
    }
    
    @Override
    public void a(ag webSocket, String text) {
        Logger.debug("WebSocket", "onMessage", text);
    }
    
    @Override
    public void a(ag webSocket, b.f bytes) {
        // Binary frames are logged through toString only and are not decoded.
        Logger.debug("WebSocket", "onMessage", bytes.toString());
    }
    
    @Override
    public void b(ag webSocket, int code, String reason) {
        Logger.debug("WebSocket", "onClosing", code, reason);
    }
    
    @Override
    public void a(ag webSocket, int code, String reason) {
        Logger.debug("WebSocket", "onClosed", code, reason);
    }
    
    @Override
    public void a(ag webSocket, Throwable t, ac response) {
        // Only the throwable is logged. The response passed alongside it is ignored.
        Logger.errorWithMessage("WebSocket", t);
    }
}
