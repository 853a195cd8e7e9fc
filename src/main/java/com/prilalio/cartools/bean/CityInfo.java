package com.prilalio.cartools.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * A province with its cities, or a city (no citys), from the asset "chinesecitys". The picker
 * shows the name.
 */
public class CityInfo implements IPickerViewData {
    private String name;
    private ArrayList<CityInfo> citys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityInfo> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<CityInfo> citys) {
        this.citys = citys;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
