// Stand-in for CityPicker's LocatedCity (com.zaaach.citypicker.model.LocatedCity): the city the
// phone's location gave.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
