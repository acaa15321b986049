/*
 * An immutable pair of latitude and longitude strings fixed at construction; there are no setters,
 * so a new fix needs a new instance.
 */
package bridaren.zibo.com.bridaren.bean;

/**
 * The device's last location fix, as decimal strings, kept by BridaRenApplication.
 */
public class LocationBean {

    private String latitudeStr;
    private String longitudeStr;

    public LocationBean(String latitudeStr, String longitudeStr) {
        this.latitudeStr = latitudeStr;
        this.longitudeStr = longitudeStr;
    }

    public String getLatitudeStr() {
        return latitudeStr;
    }

    public String getLongitudeStr() {
        return longitudeStr;
    }
}
