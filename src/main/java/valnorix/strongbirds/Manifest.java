/*
 * Holds the permission name string for C2D_MESSAGE as a constant.
 */
package valnorix.strongbirds;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "valnorix.strongbirds.permission.C2D_MESSAGE";
    }
}
