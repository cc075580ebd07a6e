/*
 * Exposes one permission name as a public string constant, nested inside a holder class named
 * permission.
 */
package com.garnovia.etkinlix;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.garnovia.etkinlix.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
