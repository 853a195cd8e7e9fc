// Stand-in for the AMap SDK's MapsInitializer (com.amap.api.maps): the stand-in map needs no
// set-up, so initialising does nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public class MapsInitializer {
    public static void initialize(Context context) throws RemoteException {
    }
}
