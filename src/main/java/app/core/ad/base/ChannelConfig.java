package app.core.ad.base;

/** The distribution channel this build reports (as the monitors do). */
public class ChannelConfig {
    public static String channel = "official";
}
