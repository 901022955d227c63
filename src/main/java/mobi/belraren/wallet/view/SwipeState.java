/*
 * Lists the three swipe positions: open left, open right, closed.
 */
package mobi.belraren.wallet.view;

public enum SwipeState {
    LEFTOPEN, RIGHTOPEN, CLOSE
}
