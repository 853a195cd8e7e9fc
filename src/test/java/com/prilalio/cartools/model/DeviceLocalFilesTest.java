package com.prilalio.cartools.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.libbase.model.exception.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Dashcam;

/** The recordings on the dashcam, listed and deleted at its hotspot (localfile/getindex, localfile/modify). */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocalFilesTest {

    private static final int PORT = 2016;

    @Before
    public void setUp() {
        Dashcam.reset();
    }

    private static List<String> paths(VideoPlayback page) {
        List<String> paths = new ArrayList<>();
        for (VideoPlayback.IndexsBean item : page.getIndexs()) {
            paths.add(item.getLocalFilePath());
        }
        return paths;
    }

    @Test
    public void frontCameraRecordingsAreListedAndOneIsDeletedOnTheDevice() {
        DataRepository repository = DataRepository.getInstance();
        VideoPlayback page = repository.getDevicesLocalVideo(Dashcam.hotspotIp(), PORT, Dashcam.imei(), 0, 1, 10)
                .blockingFirst().getResult();
        List<String> listed = paths(page);
        assertEquals(3, listed.size());
        assertTrue(Dashcam.files("Normal").containsAll(listed));
        assertTrue(page.getIndexs().get(0).getBeginTime().compareTo(page.getIndexs().get(1).getBeginTime()) > 0);
        assertTrue(page.getIndexs().get(0).getThumbUrl().endsWith("/thumb" + listed.get(0)));

        VehicleBean vehicle = new VehicleBean();
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        vehicle.setLocalHttpPort(PORT);
        vehicle.setDeviceIMEI(Dashcam.imei());
        repository.setCurrentVehicle(vehicle);
        VideoPlayback.IndexsBean newest = page.getIndexs().get(0);
        assertEquals(0, repository.localFileModify(newest.getLocalFileName(), newest.getLocalFilePath(), 0,
                newest.getEventType()).blockingFirst().getError());

        assertFalse(Dashcam.files("Normal").contains(newest.getLocalFilePath()));
        assertEquals(listed.subList(1, 3), paths(repository.getDevicesLocalVideo(Dashcam.hotspotIp(), PORT,
                Dashcam.imei(), 0, 1, 10).blockingFirst().getResult()));
    }

    @Test
    public void anotherDevicesImeiIsRefused() {
        try {
            DataRepository.getInstance().getDevicesLocalVideo(Dashcam.hotspotIp(), PORT, "860000000000000", 0, 1, 10)
                    .blockingFirst();
            fail("listed the files for another device");
        } catch (ApiException e) {
            assertEquals(505, e.getCode());
        }
    }
}
