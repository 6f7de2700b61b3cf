/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code references.
 */
package com.valnoren.PunjabiSong;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.valnoren.PunjabiSong.permission.C2D_MESSAGE";
    }
}
