/*
 * Holds one location's city, state, phone number and coordinates as text, set once by the
 * constructor and read only through getters.
 */
package com.prisalor.model;

/**
 * One branch of the business: where it is and its phone number.
 */
public class LocationItem {
    private String city;
    private String state;
    private String telephone;
    /**
     * Coordinates stay as text; JsonParserUtils reads them with optString, so a missing key gives
     * "" rather than null.
     */
    private String latitude;
    private String longitude;

    /**
     * Telephone is the third argument, and latitude comes before longitude.
     */
    public LocationItem(String city, String state, String telephone, String latitude, String longitude) {
        this.city = city;
        this.state = state;
        this.telephone = telephone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
