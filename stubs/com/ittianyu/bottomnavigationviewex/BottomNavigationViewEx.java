/*
 * Stand-in for BottomNavigationViewEx (com.github.ittianyu, not served): the design library's
 * BottomNavigationView with the members the app calls: no shifting or label animation, item height,
 * icon and text size, per-item icon tint, select by position, and the link to a ViewPager.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

public class BottomNavigationViewEx extends BottomNavigationView {
    private OnNavigationItemSelectedListener listener;
    private ViewPager viewPager;
    private boolean turning;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without animation the selected label keeps the size of the others. */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            for (int i = 0; i < getItemCount(); i++) {
                TextView small = getItemView(i).findViewById(android.support.design.R.id.smallLabel);
                TextView large = getItemView(i).findViewById(android.support.design.R.id.largeLabel);
                large.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
            }
        }
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Item height in px (the menu view keeps it in a private field, as in the library). */
    public void setItemHeight(int height) {
        try {
            Field field = BottomNavigationMenuView.class.getDeclaredField("itemHeight");
            field.setAccessible(true);
            field.setInt(getMenuView(), height);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getMenuView().requestLayout();
    }

    /** Icon size in dp. */
    public void setIconSize(float width, float height) {
        for (int i = 0; i < getItemCount(); i++) {
            ViewGroup.LayoutParams params = getItemView(i).findViewById(android.support.design.R.id.icon).getLayoutParams();
            params.width = dp(width);
            params.height = dp(height);
        }
        getMenuView().requestLayout();
    }

    /** Label text size in sp, the same for selected and other labels. */
    public void setTextSize(float sp) {
        for (int i = 0; i < getItemCount(); i++) {
            ((TextView) getItemView(i).findViewById(android.support.design.R.id.smallLabel)).setTextSize(sp);
            ((TextView) getItemView(i).findViewById(android.support.design.R.id.largeLabel)).setTextSize(sp);
        }
    }

    /** Tint of one item's icon; null shows the icon's own colours. */
    public void setIconTintList(int position, ColorStateList tint) {
        getItemView(position).setIconTintList(tint);
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
        super.setOnNavigationItemSelectedListener(this::onItemSelected);
    }

    /** Selects the item at the position, as a tap on it does. */
    public void setCurrentItem(int position) {
        setSelectedItemId(getMenu().getItem(position).getItemId());
    }

    /** A tap on an item the listener accepts turns the pager; a page the pager turns to is selected. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        super.setOnNavigationItemSelectedListener(this::onItemSelected);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getItemCount() && getSelectedItemId() != getMenu().getItem(position).getItemId()) {
                    setCurrentItem(position);
                }
            }
        });
    }

    /** While a tap turns the pager, the page listeners' selecting the item again is left to the tap. */
    private boolean onItemSelected(MenuItem item) {
        if (turning) {
            return false;
        }
        if (listener != null && !listener.onNavigationItemSelected(item)) {
            return false;
        }
        if (viewPager != null) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getMenu().getItem(i) == item && viewPager.getCurrentItem() != i) {
                    turning = true;
                    viewPager.setCurrentItem(i, false);
                    turning = false;
                }
            }
        }
        return true;
    }

    private int getItemCount() {
        return getMenu().size();
    }

    private BottomNavigationMenuView getMenuView() {
        return (BottomNavigationMenuView) getChildAt(0);
    }

    private BottomNavigationItemView getItemView(int position) {
        return (BottomNavigationItemView) getMenuView().getChildAt(position);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
