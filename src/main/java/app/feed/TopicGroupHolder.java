/*
 * Holds the chosen topic group as observable data and lazily owns one repository and a pager built
 * on it. The group goes through the inherited getLiveData and setData. TopicGroup here is a type
 * parameter, not a concrete class.
 */
package app.feed;

import app.feed.loader.TopicGroupPager;
import app.livedata.MutableLiveData2;
import app.repository.TopicGroupRepository;

public class TopicGroupHolder<TopicGroup> extends LiveDataViewModel {

    public TopicGroupRepository repository;

    public TopicGroupPager pager;

    public TopicGroupPager getPager() {
        if (this.pager == null) {
            // The pager is built through getRepository, so both share the same repository
            // instance.
            this.pager = new TopicGroupPager(getRepository());
        }
        return this.pager;
    }

    public TopicGroupRepository getRepository() {
        if (this.repository == null) {
            this.repository = new TopicGroupRepository();
        }
        return this.repository;
    }

    /** The topic group picked in the tabs. */
    public MutableLiveData2<TopicGroup> getGroupLiveData() {
        return getLiveData();
    }

    public void selectGroup(TopicGroup group) {
        setData(group);
    }

    public void selectIndex(int sortType) {
        // If neither getRepository nor getPager has run yet, the sort type is dropped rather than
        // stored.
        if (repository != null) {
            repository.setSortType(sortType);
        }
    }
}
