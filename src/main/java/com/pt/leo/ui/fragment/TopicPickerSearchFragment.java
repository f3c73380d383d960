/*
 * A ListLoaderFragment subclass whose loader and adapter factory methods both return null.
 */
package com.pt.leo.ui.fragment;

import com.pt.leo.ui.loader.Loader;

import com.drakeet.multitype.MultiTypeAdapter;

public class TopicPickerSearchFragment extends ListLoaderFragment {


    @Override
    protected Loader createLoader() {
        return null;
    }

    @Override
    protected MultiTypeAdapter createMultiTypeAdapter() {
        return null;
    }
}
