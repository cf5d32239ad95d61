package com.rendalio.pvcore.data.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class HDExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(GSONReadOnly.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
