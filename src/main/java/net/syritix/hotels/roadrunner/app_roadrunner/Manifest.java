/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package net.syritix.hotels.roadrunner.app_roadrunner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.syritix.hotels.core.permission.C2D_MESSAGE";
    }
}
