/*
 * Hosts one ExchangeFragment page per saved exchange tag in a ViewPager with a TabLayout, and
 * opens the tag management screen to edit that list. Tags are copied from Settings into the tags
 * field, which the pager adapter reads for count, titles and ids, so the list must be updated
 * before notifyDataSetChanged. Setup runs once, shortly after the fragment becomes visible. When
 * management returns OK, the tags are reloaded, the pages and tab views rebuilt, and the pager
 * jumps to the first tab if the tag open at launch was deleted.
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
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.TagManagementActivity;
import mobi.belraren.wallet.format.UiHelper;

public class ExchangeParentFragment extends BaseFragment2 {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Shared with the pager adapter. Only setupTabs and onActivityResult change it.
     */
    private List<String> tags = new ArrayList<>();
    /* 当对交易所标签进行操作后，记录被操作的对象 */
    private String selectedTag;
    /* 当对交易所标签进行操作后，记录操作对象的索引 */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_tab;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Setup is posted 32 ms later on the view's queue. setupTabs therefore rechecks
        // getActivity, since the fragment may be detached by then.
        getView().postDelayed(this::setupTabs, 32);
    }

    private void setupTabs() {
        if (getActivity() == null) {
            return;
        }
        // An attached adapter means the tabs were already built, so later visits return here.
        if (viewPager.getAdapter() != null) {
            return;
        }

        List<String> myTags = Settings.getInstance().getMyExchangeTags();

        if (myTags.size() != 0 && myTags != null) {
            tags.addAll(myTags);
        }

        // getItem builds a page from its index alone, and that page reads its tag from Settings
        // itself, so tags and Settings must agree.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ExchangeFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tags.get(position);
            }

            @Override
            public long getItemId(int position) {
                // A cached page is reused only while the same tag stays at the same index.
                return ((long) position << 32) | (tags.get(position).hashCode() & 0xffffffffL);
            }

            // POSITION_NONE drops every page on notifyDataSetChanged. A kept fragment is then
            // reattached only when getItemId still matches.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        int count = tabLayout.getTabCount();
        // setupWithViewPager creates plain tabs, so each gets the custom layout and its text from
        // tags. onActivityResult repeats this after every adapter change because the tabs are
        // recreated.
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_exchange_layout);
            TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.textView);
            tabTextView.setText(tags.get(i));
        }

        UiHelper.adjustTabWidths(tabLayout, mContext);
        viewPager.setCurrentItem(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The event label is the tab's text, which comes from getPageTitle.
                Analytics.trackUiEventWithLabel("Click_Huobi_ExHomePage", (String) tab
                        .getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Remembers the current index and tab title so onActivityResult can tell whether the visible
     * tag was deleted. Request code 2 ties the result to this launch.
     */
    @OnClick(R.id.addView)
    void addClick() {
        Intent intent = new Intent(getActivity(), TagManagementActivity.class);
        intent.putExtra("tag_type", "exchanges_type");
        startActivityForResult(intent, 2);
        selectedIndex = viewPager.getCurrentItem();
        TabLayout.Tab tab = tabLayout.getTabAt(selectedIndex);
        if (tab != null) {
            selectedTag = String.valueOf(tab.getText());
        }
        Analytics.trackUiEvent("Click_ManagerTag_ExHomePage");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled management screen leaves the tabs untouched. On OK, tags are cleared and
        // refilled from Settings before the notify, so count and titles match the new list.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            tags.clear();
            tags.addAll(Settings.getInstance().getMyExchangeTags());
            pagerAdapter.notifyDataSetChanged();
            UiHelper.adjustTabWidths(tabLayout, mContext);
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.tab_exchange_layout);
                TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.textView);
                tabTextView.setText(tags.get(i));
            }
            if (data != null) {
                String deleteTag = data.getStringExtra("tag_delete");
                // Compares the deleted tag reported in the result with the title remembered in
                // addClick. A null extra matches only a null remembered tag.
                if (TextUtils.equals(selectedTag, deleteTag)) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }
}
