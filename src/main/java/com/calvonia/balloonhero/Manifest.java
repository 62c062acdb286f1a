package com.calvonia.balloonhero;

public final class Manifest { 
    public static final class permission {
        /**
         * This name must start with the app package, com.calvonia.balloonhero.
         */
        public static final String C2D_MESSAGE="com.calvonia.balloonhero.permission.C2D_MESSAGE";
    }
}
