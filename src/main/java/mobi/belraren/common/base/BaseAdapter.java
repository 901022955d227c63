/*
 * Adds long-press popup menus to a BaseQuickAdapter list. When an item listener is set, each bound
 * row records the raw screen point of its last touch-down. On long press it shows a ListPopup at
 * that point, anchored to the row and filled from getMenuItems. Choosing an entry dismisses the
 * popup and reports the row position and menu index to the listener. Subclasses pick which rows
 * get a menu through canShowPopup and what it lists through getMenuItems.
 */
package mobi.belraren.common.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.widget.ListPopup;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private OnItemClickListener itemClickListener;
    private ListPopup popup;

    /**
     * Shared by all rows: the touch listener overwrites them on each ACTION_DOWN and showPopup
     * reads them, so the popup opens where the last finger-down landed.
     */
    private int touchX, touchY = 0;

    private String eventName;
    private String eventLabel;

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Without a listener, this bind sets no touch or long-press handling.
        if (itemClickListener == null) {
            return;
        }
        holder.itemView.setOnTouchListener(this::onItemTouch);
        // The position is read at long-press time, so the popup and the click report refer to the
        // row as it currently sits in the adapter.
        holder.itemView.setOnLongClickListener(v -> {
            int current = holder.getAdapterPosition();
            // A position of -1, meaning the row has left the adapter, or a refused popup returns
            // false, so the long press is not consumed.
            return current >= 0 && showPopup(current, v);
        });
    }

    private boolean onItemTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        // Returning false lets the touch still reach click and long-press handling.
        return false;
    }

    private boolean showPopup(int position, View v) {
        // Rejects positions past the end of the data, e.g. position 5 with 5 items returns false.
        if (mData.size() <= position) return false;
        if (!canShowPopup(position)) return false;

        // A single popup is created with the first long-pressed view's context and reused for
        // every later row.
        if (popup == null) {
            popup = new ListPopup(v.getContext());
        }
        List<String> menuItems = getMenuItems(position, mData.get(position));

        popup.setAnchorView(v);
        popup.setItems(menuItems);
        popup.setFocusable(true);
        popup.showAt(touchX, touchY);
        // The listener is set again on each show so that its lambda captures this row's position.
        popup.setOnItemClickListener(((parent, view, menuIndex, id) -> onPopupItemClick(position, parent, view, menuIndex, id)));
        if (!TextUtils.isEmpty(eventName)) {
            Analytics.trackUiEventWithLabel(eventName, eventLabel);
        }
        return true;
    }

    /**
     * By default the list is empty, so the popup opens with no entries unless this is overridden.
     */
    protected List<String> getMenuItems(int position, T t) {
        return Collections.emptyList();
    }

    private void onPopupItemClick(int position, AdapterView<?> parent, View view, int menuIndex, long id) {
        popup.dismiss();
        itemClickListener.onClick(position, menuIndex);
    }

    protected boolean canShowPopup(int position) {
        return true;
    }

    /**
     * A null or empty name turns off the analytics call in showPopup.
     */
    public void setEventName(String eventName) {

        this.eventName = eventName;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * an item with a popupMenu clicked callback
     */
    public interface OnItemClickListener {
        void onClick(int position, int menuIndex);
    }
}
