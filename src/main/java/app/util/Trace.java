package app.util;

/**
 * marks a section for systrace, e.g. the app start or a view inflation
 */
public class Trace {

    public static void beginSection(String section) {
        android.os.Trace.beginSection(section.length() > 127 ? section.substring(0, 127) : section);
    }

    public static void endSection() {
        android.os.Trace.endSection();
    }

    public static void begin(String section) {
        beginSection(section);
    }

    public static void end() {
        endSection();
    }
}
