package app.livedata;

/**
 * 时间戳调用桥(用于时间戳实时器)<p>
 * 承载TimedMapper默认方法的实现
 */
public final class TimestampBridge {

    /**
     * 调用函数接口[TimedMapper]
     *
     * @param mapper     函数
     * @param value      值
     * @param timestamp  时间戳
     * @return 新值
     */
    public static Object applyWithTimestamp(TimestampedLiveData.TimedMapper mapper, Object value, Object timestamp) {
        return mapper.mapWithTime(value, (Long) timestamp);
    }
}
