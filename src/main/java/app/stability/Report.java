package app.stability;

import java.util.Map;

public interface Report {
    /**
     * @return report name
     */
    String name();

    /**
     * handle report
     */
    boolean onEvent(String pin, Map<String, Object> params);
}
