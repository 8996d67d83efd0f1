package com.lanvedor.lovequotes;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission name; its prefix differs from this Java package name.
         */
        public static final String C2D_MESSAGE = "com.cherry.wlove.permission.C2D_MESSAGE";
    }
}
