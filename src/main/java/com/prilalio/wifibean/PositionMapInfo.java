package com.prilalio.wifibean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table the database helper creates; no code reads or writes it yet, so it holds only its key.
 */
@DatabaseTable(tableName = "positionmapinfo")
public class PositionMapInfo {

    @DatabaseField(generatedId = true)
    private int id;

    public PositionMapInfo() {
    }
}
