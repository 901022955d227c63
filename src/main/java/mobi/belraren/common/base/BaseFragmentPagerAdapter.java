package mobi.belraren.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that creates each page by createFragment, reports every page it attaches (new or
 * restored) to onFragmentCreated, and finds a page by position with getFragment.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(int position);

    public void onFragmentCreated(Fragment fragment, int position) {
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the position.
        // Pages restored from state skip it, which is why pages are reported in instantiateItem.
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recorded on every attach, new or restored, so getFragment also sees restored pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        onFragmentCreated(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Forgotten before detaching, so getFragment returns null from here on.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page at the position, or null while it isn't attached. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
