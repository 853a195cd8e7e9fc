package com.prilalio.sdk;

/**
 * The upgrade module's settings: the same store as {@link com.prilalio.cartools.util.PreferenceUtil},
 * so the colours it saves are read by the app's upgrade dialog too.
 */
public class PreferenceUtil extends com.prilalio.cartools.util.PreferenceUtil {
}
