package com.talvidor.multi.door.lock.screen.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
