package app.livedata.core;

/**
 * 可设置值的实时值
 *
 * @param <T> 值类型
 */
public interface MutableLiveValue<T> extends LiveValue<T> {


    /**
     * 设置值(请在主线程使用)
     * @param value 值
     */
    void setValue(T value);

    /**
     * 在主线程发布值（可在任意线程使用）
     * @param value 值
     */
    void postValue(T value);
}
