// Part of the stand-in for the app's server (area CardApi; see Backend).
package backend;

public class CardApi {

    static void register(Backend backend) {
    }
}
