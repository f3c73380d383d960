package app.preload;

import c.m.a.a.r1.p_2;
import c.m.a.a.r1.q0.v;

public interface VideoPlayer extends PreloadStateCodes {

    void setMedia(Object surface);

    void selectSource(String url);

    void prepare(v source, p_2.a_2 listener);

    void pause();

    void resume();

    void release();

    void putExtra(String key, Object extra);

    boolean hasCache(String key);
}
