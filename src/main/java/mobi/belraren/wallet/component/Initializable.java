/*
 * Contract for components that start with a Context and, through Releasable, also offer release.
 */
package mobi.belraren.wallet.component;

import android.content.Context;

public interface Initializable extends Releasable {

    void init(Context context);

}
