/*
 * Single no-argument callback, onAction, that other code can pass around and invoke.
 */
package mobi.belraren.wallet.view;

/**
 * 具体动作的回调接口
 */

public interface OnActionCallback {
    void onAction();
}
