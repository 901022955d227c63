/*
 * Builds a tabbed pager whose tabs are the user's saved coin tags. The first page is
 * AllCoinFragment and each other page is a CoinPairsFragment for its position. Setup runs once,
 * shortly after the fragment becomes visible. The tag list is reloaded after TagManagementActivity
 * returns with request code 1, whether that result arrives through onActivityResult or as an
 * Intent on the bus. Before tags change, the selected tab's title is remembered so the pager can
 * go back to the first page if that tag was deleted.
 */
package mobi.belraren.wallet.main_fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseFragment2;
import mobi.belraren.common.util.RxBus;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.TagManagementActivity;
import mobi.belraren.wallet.format.UiHelper;

public class AllCoinTabFragment extends BaseFragment2 {

    @BindView(R.id.tabLayout)
    TabLayout  tabLayout;
    @BindView(R.id.viewpager)
    ViewPager  viewPager;
    /**
     * Titles of the tabs, one per page; the pager count and each page title come from this list.
     */
    private List<String> tabTitles = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private Class[] fragmentClasses = {AllCoinFragment.class, CoinPairsFragment.class};
    private String selectedTag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_tab;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Setup is posted 32 ms later on the view, so it may run after the fragment has left its
        // activity, which setupViewPager checks.
        getView().postDelayed(() -> this.setupViewPager(), 32);
    }

    private void setupViewPager() {
        if (getActivity() == null) {
            return;
        }

        // A set adapter means setup already ran, so repeated visibility does not add a second
        // pager, bus subscription or tab listener.
        if (viewPager.getAdapter() != null) {
            return;
        }

        List<String> tags = Settings.getInstance().getMyCoinTags();
        if (tags.size() != 0 && tags != null) {
            tabTitles.addAll(tags);
        }

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem( int position ) {
                try {
                    // Page 0 is created by reflection from fragmentClasses; other positions pass
                    // their index, not their tag, to CoinPairsFragment.
                    if (position == 0) {
                        return (Fragment) fragmentClasses[0].newInstance();
                    } else {
                        return CoinPairsFragment.newInstance(position);
                    }
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public long getItemId( int position ) {
                // A cached page is reused only while the same tag stays at the same index.
                return ((long) position << 32) | (tabTitles.get(position).hashCode() & 0xffffffffL);
            }

            @Override
            public int getItemPosition( Object object ) {
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle( int position ) {
                return tabTitles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Tags edited from the Mine tab come as its TagManagementActivity result on the bus
        // (MineTabFragment.onActivityResult) and reload the tabs as the result of addClick does.
        addDisposable(RxBus.getInstance().observeType(Intent.class, data -> {
            // The current tag is remembered before the reload so a deletion of it can return the
            // pager to the first page.
            rememberSelectedTag();
            onActivityResult(1, Activity.RESULT_OK, data);
        }));
        tabLayout.setupWithViewPager(viewPager);
        int count = tabLayout.getTabCount();
        // Custom tab views replace the titles, so this runs again whenever the tabs are
        // rebuilt.
        for (int i = 0; i < count; i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_exchange_layout);
            TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.textView);
            titleView.setText(tabTitles.get(i));
        }
        UiHelper.adjustTabWidths(tabLayout, mContext);
        viewPager.setCurrentItem(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected( TabLayout.Tab tab ) {
                // Tab 0 is reported as the all-coins click and every other tab as a pairs click,
                // labelled with the tab text.
                Analytics.trackUiEventWithLabel(
                        tab.getPosition() == 0 ? "Click_All_Coins_HomePage" : "Click_ETH_Pairs_HomePage", (String) tab.getText());
            }

            @Override
            public void onTabUnselected( TabLayout.Tab tab ) {

            }

            @Override
            public void onTabReselected( TabLayout.Tab tab ) {

            }
        });
    }

    //标签管理页面
    @OnClick(R.id.addView)
    void addClick() {
        Intent intent = new Intent(getActivity(), TagManagementActivity.class);
        intent.putExtra("tag_type", "coins_type");
        // Request code 1 is the one onActivityResult checks for the tag reload.
        startActivityForResult(intent, 1);
        rememberSelectedTag();
        Analytics.trackUiEvent("Click_ManageTag_Pairs_HomePage");
    }

    private void rememberSelectedTag() {
        int currentItem = viewPager.getCurrentItem();
        TabLayout.Tab tabAt = tabLayout.getTabAt(currentItem);
        //记住当前标签,若该标签被删除则回到第一页
        if (tabAt != null) {
            // Stores the title of the selected tab; if no tab exists at that index the previous
            // value is kept.
            selectedTag = String.valueOf(tabAt.getText());
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only a successful result of request 1 reloads; a cancelled edit leaves tabs and pages
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            tabTitles.clear();
            tabTitles.addAll(Settings.getInstance().getMyCoinTags());
            // Titles and pages are reloaded; the tabs are rebuilt, so custom tab views are set again.
            pagerAdapter.notifyDataSetChanged();
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.tab_exchange_layout);
                TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.textView);
                titleView.setText(tabTitles.get(i));
            }
            UiHelper.adjustTabWidths(tabLayout, mContext);
            if (data != null) {
                String tagDelete = data.getStringExtra("tag_delete");
                // The result names the deleted tag in tag_delete; when it equals the remembered
                // tag the pager jumps to page 0, otherwise the current index stays even if it now
                // holds a different tag.
                if (TextUtils.equals(selectedTag, tagDelete)) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }
}
