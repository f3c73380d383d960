/*
 * A MutableLiveData holding a List that starts as an empty ArrayList by default. Its add methods
 * change the held list in place and then set the same list again so that observers are notified.
 */
package app.livedata.list;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 集合类型实时器
 *
 * @param <T> 值类型
 */
public class ListLiveData<T> extends MutableLiveData<List<T>> {

    public ListLiveData() {
        this(new ArrayList<>());
    }

    public ListLiveData(List<T> value) {
        super(value);
    }

    public void add2(T item){
        // Needs a non-null list. A ListLiveData built with null fails here.
        getValue().add(item);
        // The same reference is re-set, so observers see the changed list, and no copy of the old
        // contents remains.
        setValue(getValue());
    }

    public void addAll2(Collection<? extends T> items){
        getValue().addAll(items);
        setValue(getValue());
    }



}
