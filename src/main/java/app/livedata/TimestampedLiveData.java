package app.livedata;

import app.function.BiFunction;
import app.livedata.core.LiveValue;

/**
 * 时间戳LiveData<p>
 * 当值发生变化时，会根据时间戳源生成一个更新值<p>
 * 主要用于为值添加时间戳
 *
 * @param <T> 更新值类类型
 */
public class TimestampedLiveData<T> extends CombinedLiveData<T> {

    /**
     * 时间戳LiveData<p>
     * 当值发生变化时，会根据时间戳源生成一个更新值<p>
     * 主要用于为值添加时间戳
     *
     * @param source 原始值源
     * @param mapper 映射函数
     * @param <S>    原始值类型
     */
    public <S> TimestampedLiveData(LiveValue<S> source, TimedMapper<S, T> mapper) {
        super(source, new TimeValueSource(), mapper);
    }

    public interface TimedMapper<S, T> extends BiFunction {

        /**
         * 函数接口
         *
         * @param value     值
         * @param timestamp 时间戳
         * @return 更新值
         */
        @Override
        default Object apply(Object value, Object timestamp) {
            return TimestampBridge.applyWithTimestamp(this, value, timestamp);
        }

        /**
         * 函数接口
         *
         * @param value     值
         * @param timestamp 时间戳
         * @return 更新值
         */
        T mapWithTime(S value, Long timestamp);
    }
}
