/*
 * Holds the endpoint address that delPhoto and getxintiao in ApiClient send to.
 */
package com.prilalio.wifiapi.api;

public class NetworkUrls {


        public static String SCHUWIFITUPIAN = "http://192.168.1.1/cgi-bin/Config.cgi";

}
