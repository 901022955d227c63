/*
 * Carries one flag; the no-argument constructor leaves isDeleteWallet at its default, false.
 */
package mobi.belraren.wallet.bean;

public class RefreshWalletsEvent {

    public RefreshWalletsEvent(boolean isDeleteWallet) {
        this.isDeleteWallet = isDeleteWallet;
    }

    public RefreshWalletsEvent() {
    }

    public boolean isDeleteWallet;

}
