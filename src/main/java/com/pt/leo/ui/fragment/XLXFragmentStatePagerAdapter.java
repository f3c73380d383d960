/*
 * Keeps a map from page position to fragment that follows the pager. instantiateItem records what
 * the parent adapter returns, and destroyItem drops it, so getFragment returns null for any page
 * not currently held.
 */
package com.pt.leo.ui.fragment;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** A fragment pager that also gives the page fragments it holds by position. */
public abstract class XLXFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public XLXFragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A new fragment at a position replaces the earlier entry.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The entry is removed before the parent destroys the fragment, so the map never hands out
        // a fragment that is being torn down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
