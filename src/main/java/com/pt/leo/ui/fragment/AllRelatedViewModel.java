package com.pt.leo.ui.fragment;

import app.quickreply.BaseViewModel;

/** The series rows' page: where it was opened from and whether it is on screen. */
public class AllRelatedViewModel extends BaseViewModel {
    private boolean active;

    public AllRelatedViewModel(int entranceType, int pageType) {
        super(entranceType, pageType);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        super.setActive(active);
    }
}
