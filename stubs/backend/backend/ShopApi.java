// Part of the stand-in for the app's server (area ShopApi; see Backend).
package backend;

public class ShopApi {

    static void register(Backend backend) {
    }
}
