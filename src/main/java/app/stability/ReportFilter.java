package app.stability;

public interface ReportFilter {
    /**
     * @return true if Report accept event, else return false.
     */
    boolean accept(Report report, String event);
}
