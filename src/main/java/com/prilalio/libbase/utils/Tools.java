package com.prilalio.libbase.utils;

/** The library's name for the app's helpers: see {@link com.prilalio.cartools.util.Tools}. */
public class Tools extends com.prilalio.cartools.util.Tools {
}
