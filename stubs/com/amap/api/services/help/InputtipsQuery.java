// Stand-in for the AMap search SDK's InputtipsQuery (com.amap.api.services.help): the typed text
// and city to suggest places for.
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) {
    }

    public void setCityLimit(boolean limit) {
    }
}
