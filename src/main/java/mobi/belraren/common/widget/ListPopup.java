/*
 * Puts a ListView in a PopupWindow that is 150 dp wide and as tall as its rows. setItems fills it
 * from strings, setOnItemClickListener reports taps, and showAt places it. setAnchorView has to
 * come before showAt, because showAtLocation uses the anchor view to find the window it attaches
 * to.
 */
package mobi.belraren.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import mobi.belraren.common.R;
import mobi.belraren.common.util.DensityUtil;

/**
 * A popup menu of text items shown at a screen position, e.g. where a row was long-pressed.
 */
public class ListPopup extends PopupWindow {
    private final ListView listView;
    private View anchorView;

    public ListPopup(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
        setWidth(DensityUtil.dpToPx(150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.common_popup_bg)));
        // With the background drawable set above, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItems(List<String> items) {
        // Each row uses the item_list_popup_common layout, with its text in the text1 view.
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), R.layout.item_list_popup_common, android.R.id.text1, items));
    }

    /** Shows the popup with its top left corner at the given screen position. */
    public void showAt(int x, int y) {
        showAtLocation(anchorView, Gravity.TOP | Gravity.START, x, y);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
