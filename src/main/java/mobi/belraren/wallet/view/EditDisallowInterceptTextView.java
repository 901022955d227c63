/*
 * An edit text that, while its text can still scroll in any direction, keeps its parent from
 * taking over move events.
 */
package mobi.belraren.wallet.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EditDisallowInterceptTextView extends AppCompatEditText {
    public EditDisallowInterceptTextView(Context context) {
        super(context);
    }

    public EditDisallowInterceptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditDisallowInterceptTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stopping the parent from intercepting lets a move scroll the text inside the field
        // instead of moving an enclosing scroll container.
        if (event.getAction() == MotionEvent.ACTION_MOVE &&
                (canScrollVertically(1) || canScrollVertically(-1) ||
                        canScrollHorizontally(1) || canScrollHorizontally(-1)))
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
