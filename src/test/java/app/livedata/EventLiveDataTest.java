package app.livedata;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event reaches the observers once per emit; a late observer does not get a consumed one. */
@RunWith(RobolectricTestRunner.class)
public class EventLiveDataTest {

    /**
     * Equal payloads emitted twice arrive twice, so emits are not merged. The observer added
     * afterwards gets nothing, because both events were already consumed.
     */
    @Test
    public void eventIsDispatchedOncePerEmit() {
        EventLiveData<String> event = new EventLiveData<>();
        List<String> got = new ArrayList<>();
        event.observeForever2(got::add);
        event.emit("refresh");
        event.emit("refresh");
        assertEquals(2, got.size());

        List<String> late = new ArrayList<>();
        event.observeForever2(late::add);
        assertEquals(0, late.size());
    }
}
