/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package com.solvevia.secretagent2;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.solvevia.secretagent2.permission.C2D_MESSAGE";
    }
}
