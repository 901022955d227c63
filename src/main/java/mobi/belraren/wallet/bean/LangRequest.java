/*
 * Wraps one language string in a public field set by the constructor.
 */
package mobi.belraren.wallet.bean;

public class LangRequest {

    public String lang;

    public LangRequest(String lang) {
        this.lang = lang;
    }
}
