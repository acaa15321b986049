/*
 * Holds one custom permission name as a string constant in a nested class.
 */
package bridaren.zibo.com.bridaren;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "bridaren.zibo.com.bridaren.permission.JPUSH_MESSAGE";
    }
}
