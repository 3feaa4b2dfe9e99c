/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.draronor.vegetablefunzone.vq1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.draronor.vegetablefunzone.vq1.permission.C2D_MESSAGE";
        }
    }
