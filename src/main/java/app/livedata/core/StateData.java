/*
 * Holds a fixed-length array of positional slots whose length is set by the constructor's
 * arguments. A null passed to setSlot is stored as a shared sentinel object, and getSlot turns
 * that sentinel back into null.
 */
package app.livedata.core;

/**
 * 按位置存放元素的状态数据
 */
public class StateData {

    public Object[] values;

    public StateData(Object ...objs){
        values=objs;
    }

    /**
     * Marks a slot that was explicitly set to null.
     */
    public static final Object NULL_SENTINEL=new Object();

    /**
     * 获取给定位置的对象
     * @param location 下标
     * @return 对象
     */
    public Object getSlot(int location){
        // Only the upper bound is checked here. A negative index fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if(location>=values.length){
            throw new IndexOutOfBoundsException("invalid using of exlivedata.base.data");
        }
        // A slot given null in the constructor is still returned as null, because only the
        // sentinel is translated.
        return values[location]==NULL_SENTINEL?null:values[location];
    }

    /**
     * 设置给定位置上的值
     * @param location 下标
     * @param value 值
     */
    public void setSlot(int location,Object value){
        if(location>=values.length){
            throw new IndexOutOfBoundsException("invalid using of exlivedata.base.data");
        }
        values[location]=value==null?NULL_SENTINEL:value;
    }
}
