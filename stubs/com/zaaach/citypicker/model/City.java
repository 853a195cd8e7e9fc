// Stand-in for CityPicker's City (com.zaaach.citypicker.model.City): a city the picker offers.
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String province;

    /** The picker shows and searches names and provinces only, not the pinyin or the area code. */
    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }
}
