/*
 * Location form input settings: parameter names for address, latitude, longitude and map image, a
 * map image flag, field ids for location, address and map image, and a default value. The default
 * value is held as a string. The boolean setter and isDefaultValue both treat the marker
 * "<user.location>" as the only meaning of true, so the two setters write the same field in
 * different ways.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class LocationInput extends FormInput implements Scalable {
    /**
     * Marker stored in defaultValue when the boolean setter receives true.
     */
    private static final String USER_LOCATION = "<user.location>";

    private String addressParameterName;
    private boolean includeMapImage;
    private String latitudeParameterName;
    private String longitudeParameterName;
    private String mapImageParameterName;
    private FieldId locationFieldId;
    private FieldId addressFieldId;
    private FieldId mapImageFieldId;
    private String defaultValue;

    public LocationInput(SnappiiButton control) {
        super(control);
    }

    public void setAddressParameterName(String addressParameterName) { this.addressParameterName = addressParameterName; }

    public void setIncludeMapImage(boolean includeMapImage) { this.includeMapImage = includeMapImage; }

    public void setLatitudeParameterName(String latitudeParameterName) { this.latitudeParameterName = latitudeParameterName; }

    public void setLongitudeParameterName(String longitudeParameterName) { this.longitudeParameterName = longitudeParameterName; }

    public void setMapImageParameterName(String mapImageParameterName) { this.mapImageParameterName = mapImageParameterName; }

    public void setLocationFieldId(FieldId locationFieldId) { this.locationFieldId = locationFieldId; }

    public void setAddressFieldId(FieldId addressFieldId) { this.addressFieldId = addressFieldId; }

    public void setMapImageFieldId(FieldId mapImageFieldId) { this.mapImageFieldId = mapImageFieldId; }

    /**
     * false clears defaultValue to null rather than storing any marker.
     */
    public void setDefaultValue(boolean defaultValue) { this.defaultValue = defaultValue ? USER_LOCATION : null; }

    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }

    /**
     * True only for the exact marker, so any other string set through the String overload reads as
     * false.
     */
    public boolean isDefaultValue() { return USER_LOCATION.equals(defaultValue); }
}
