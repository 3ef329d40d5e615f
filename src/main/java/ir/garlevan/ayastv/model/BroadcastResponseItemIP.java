package ir.garlevan.ayastv.model;

/**
 * The IP lookup's answer, under the lookup's own keys. Gson fills the fields by their names.
 */
public class BroadcastResponseItemIP {

    private String city;
    private String country;
    private String regionName;
    private String query;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getQuery() {
        return query;
    }
}
