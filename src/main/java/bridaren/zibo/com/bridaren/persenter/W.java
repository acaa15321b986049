/*
 * Declares an empty public class with no fields or methods.
 */
package bridaren.zibo.com.bridaren.persenter;

public class W {
}
