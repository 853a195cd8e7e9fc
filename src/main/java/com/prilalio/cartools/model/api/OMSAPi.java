/*
 * Retrofit declarations for two GET calls that return RxJava Observables of BaseResponse: app
 * feature state keyed by device type id and app version, and carrier card type keyed by object id
 * and ICCID.
 */
package com.prilalio.cartools.model.api;

import com.prilalio.cartools.bean.AppFunState;
import com.prilalio.cartools.bean.DeviceCardTypeBean;
import com.prilalio.cartools.model.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OMSAPi {

    /**
     * Base address constant; when it serves as Retrofit's base URL, both slash-led paths resolve
     * from this host's root.
     */
    String HOST = "https://oms.vendor-one.example";

    /**
     * 获取app功能状态
     *
     * @return AppFunState
     */
    @GET("/api2/open/appFunState")
    Observable<BaseResponse<AppFunState>> appFunState(@Query("mdtTypeId") int mdtTypeId,
                                                      @Query("version") String version);

    /**
     * 运营商类型查询
     */
    @GET("/api2/open/deviceCardQuery")
    Observable<BaseResponse<DeviceCardTypeBean>> deviceCardQuery(@Query("objectid") String objectid,
                                                                 @Query("iccid") String iccid);
}
