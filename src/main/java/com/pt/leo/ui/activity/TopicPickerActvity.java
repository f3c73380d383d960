package com.pt.leo.ui.activity;

/** Hosts {@code TopicPickerFragment}; the intent's extras are its arguments. */
public class TopicPickerActvity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.TopicPickerFragment";
    }
}
