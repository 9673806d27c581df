/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.pelrefen.layout;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelrefen.layout.permission.C2D_MESSAGE";
    }
}
