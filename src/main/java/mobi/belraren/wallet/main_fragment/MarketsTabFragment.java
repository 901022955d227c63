/*
 * Builds the markets screen: a view pager holding three child fragments, paired with a tab layout
 * whose tabs get a custom view, plus a search icon that opens SearchActivity. initView sets the
 * adapter first and only then attaches the tab layout, so the tabs exist before they are
 * customised and resized by reflection. fragmentClasses and tabTitles are parallel arrays indexed
 * by page position, so they must stay the same length and order. Tab selection only feeds
 * analytics.
 */
package mobi.belraren.wallet.main_fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.reflect.Field;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.SearchActivity;
import mobi.belraren.wallet.view.NoScrollViewPager;

public class MarketsTabFragment extends BaseFragment2 {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.searchView)
    ImageView searchView;


    /**
     * getItem creates each page reflectively with newInstance, so every class listed here needs an
     * accessible no-argument constructor.
     */
    private Class[] fragmentClasses = new Class[]{FavoriteFragment.class, AllCoinTabFragment.class, ExchangeParentFragment.class};

    /**
     * String resource ids for the tab labels, matched to fragmentClasses by index. getCount uses
     * only fragmentClasses.length, so a shorter array here would throw in getPageTitle and in the
     * tab loop.
     */
    private int[] tabTitles = new int[]{R.string.favorites, R.string.coins, R.string.exchange};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_markets;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        Analytics.trackUiEvent("Show_MyAlert_MarketsPage");

        // The adapter uses the child fragment manager, so the pages belong to this fragment;
        // FragmentPagerAdapter calls getItem only for a page it has not already created there.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // If instantiation throws, the exception is printed and control falls through
                    // to return null.
                    return (Fragment) fragmentClasses[position].newInstance();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getCount() {
                return fragmentClasses.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabTitles[position]);
            }
        });
        // With a limit of 2 and three pages, all pages stay alive once created, whichever tab is
        // current; for example, at position 0 pages 1 and 2 are kept.
        viewPager.setOffscreenPageLimit(2);


        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views
        // below must be set after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab's default view is swapped for the custom layout, and its TextView gets
            // tabTitles[i], which assumes tab i is page i.
            tab.setCustomView(R.layout.tab_markets_layout);
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_text);
            textView.setText(tabTitles[i]);
        }
        adjustTabTextWidth();
        // The selection listener is added after this call, so showing page 0 at start logs no
        // event.
        viewPager.setCurrentItem(0);
        viewPager.setNoScroll(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 1 and 2 log an event; selecting position 0 logs nothing.
                if (tab.getPosition() == 1) {
                    Analytics.trackUiEvent("Show_Coins_HomePage");
                } else if (tab.getPosition() == 2) {
                    Analytics.trackUiEvent("Show_ExHomePage");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Reads TabLayout's private mTabStrip and each tab view's private mTextView by reflection. It
     * then gives every tab view zero padding, a width equal to its text width, and dp10 pixels of
     * margin on each side. A text view not yet laid out reports width 0 and is measured with
     * unspecified specs (measure(0, 0)) to get its natural width. A missing field or denied access
     * is only printed, leaving the tabs at their default size.
     */
    public void adjustTabTextWidth() {
        try {
            Class<? extends TabLayout> tabLayoutClass = tabLayout.getClass();
            Field mTabStripField = tabLayoutClass.getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);

            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

            // LayoutParams margins are in pixels, so adjacent tabs end up 5 + 5 = 10 pixels apart.
            int dp10 = 5; //去掉前后间隔
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);

                TextView mTextView = (TextView) mTextViewField.get(tabView);

                tabView.setPadding(0, 0, 0, 0);
                //设置宽度
                int width = 0;
                width = mTextView.getWidth();
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                //修改margin
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                params.leftMargin = dp10;
                params.rightMargin = dp10;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.searchView)
    void searchClick(){
        // Opens the search screen as a plain activity start; no result comes back to this
        // fragment.
        startActivity(new Intent(getContext(), SearchActivity.class));
    }
}
