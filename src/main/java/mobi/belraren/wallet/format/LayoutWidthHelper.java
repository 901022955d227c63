/*
 * Sets the width on a view's existing layout parameters, through a single lazily created helper
 * object.
 */
package mobi.belraren.wallet.format;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutWidthHelper {

  private static LayoutWidthHelper instance;

  private LayoutWidthHelper(){

  }

  /**
   * Lazy creation without locking; the helper holds no state, so a second instance would behave
   * the same.
   */
  public static LayoutWidthHelper getInstance() {
    if (instance == null) {
      instance = new LayoutWidthHelper();
    }
    return instance;
  }

  /**
   * Returns the width written. Only the params object is changed, and nothing here asks the view
   * to lay out again. With null layout params each attempt throws inside its try, and the method
   * returns -1.
   */
  public int setWidth(View view, int width) {
    try {
      ViewGroup.LayoutParams para = view.getLayoutParams();
      para.width = width;
      return para.width;
    } catch (Exception e) {
      try {
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)view.getLayoutParams();
        para.width = width;
        return para.width;
      }catch (Exception e1){
        try{
          LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)view.getLayoutParams();
          para.width = width;
          return para.width;
        }catch (Exception e2){
          return -1;
        }
      }
    }
  }
}
