/*
 * Holds one record's fields as a mutable bean: a public no-argument constructor plus a getter and
 * setter for each field, with no validation, derived values or cross-field checks. Callers fill it
 * through setters and read it back through getters, and no state is shared between instances.
 */
package com.prilalio.cartools.widget.scale;

public class TaoCan {

    /**
     * package_id and user_package_id are separate int fields; no setter relates them, so they can
     * hold unrelated values.
     */
    private int package_id;
    private String package_title;
    private String package_subtitle;
    private String package_desc;
    private int package_type;
    private int period;
    private int user_package_id;
    /**
     * The four time fields are plain Strings, so no format, and no order between buy, active,
     * effect and expired times, is parsed or enforced here.
     */
    private String buy_time;
    private int state;
    private String active_time;
    private String effect_time;
    private String expired_time;
    /**
     * used_mileage is not checked against total_mileage; a used value above the total is stored as
     * given.
     */
    private int total_mileage;
    private int used_mileage;
    private int total_play_duration;

    /**
     * Leaves every int field at 0 and every String field at null until its setter runs, so a
     * reader cannot tell an unset int from one set to 0.
     */
    public TaoCan() {
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public String getPackage_subtitle() {
        return package_subtitle;
    }

    public void setPackage_subtitle(String package_subtitle) {
        this.package_subtitle = package_subtitle;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getUser_package_id() {
        return user_package_id;
    }

    public void setUser_package_id(int user_package_id) {
        this.user_package_id = user_package_id;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getEffect_time() {
        return effect_time;
    }

    public void setEffect_time(String effect_time) {
        this.effect_time = effect_time;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public int getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(int total_mileage) {
        this.total_mileage = total_mileage;
    }

    /**
     * Returns the stored value as is; any remaining amount is left to the caller, e.g. total 500
     * and used 120 give 380.
     */
    public int getUsed_mileage() {
        return used_mileage;
    }

    public void setUsed_mileage(int used_mileage) {
        this.used_mileage = used_mileage;
    }

    public int getTotal_play_duration() {
        return total_play_duration;
    }

    /**
     * Overwrites the previous value; negative numbers are stored unchanged.
     */
    public void setTotal_play_duration(int total_play_duration) {
        this.total_play_duration = total_play_duration;
    }
}
