package com.tencent.reading.config2.source;

/**
 * A place a config is read from as L and written to as S.
 */
public interface ConfigSource<L, S> {
    L load();

    void save(S config);
}
