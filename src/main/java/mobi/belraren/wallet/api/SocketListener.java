/*
 * Base WebSocket listener in which every callback only logs its event. Subclasses, such as the one
 * in PairSubscriber, override just the events they need and call super to keep the log line.
 */
package mobi.belraren.wallet.api;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import mobi.belraren.common.Logger;

public class SocketListener extends WebSocketListener {
    
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Logger.debug("WebSocket", "open");
    }
    
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Logger.debug("WebSocket", "onMessage", text);
    }
    
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are logged through ByteString.toString, not decoded as text.
        Logger.debug("WebSocket", "onMessage", bytes.toString());
    }
    
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Logger.debug("WebSocket", "onClosing", code, reason);
    }
    
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Logger.debug("WebSocket", "onClosed", code, reason);
    }
    
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Failures go to the error log with the throwable; the response, which OkHttp may pass as
        // null, is not logged.
        Logger.errorWithMessage("WebSocket", t);
    }
}
