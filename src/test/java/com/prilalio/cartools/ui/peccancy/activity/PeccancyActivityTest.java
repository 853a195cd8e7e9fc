/*
 * Opens PeccancyActivity before each test for a user stored through the UserInfo DAO with current
 * vehicle 9740, then drives the violation form. pickSnapshot registers a CloudServer photo for
 * that vehicle, chooses the first option in the photo cell's dialog, selects the matching row in
 * SelectSnapshotImageActivity and feeds the result back. The tests then fill in the plate and
 * informer and submit. Submissions are read back from ServiceServer.peccancies. The gallery test
 * instead writes a JPEG with EXIF time and position, and checks that its image URL is a key held
 * by QiniuServer. Other tests cover the map place picker, a replaced photo, and two incomplete
 * forms whose commit button stays off.
 */
package com.prilalio.cartools.ui.peccancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;

import com.parkingwang.keyboard.view.InputView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.personpage.bean.ImgListBean;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.widget.UploadPeccancyResultDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.CloudServer;
import standin.QiniuServer;
import standin.ServiceServer;

/** Reporting a violation: a cloud snapshot as the photo, the plate and the informer, submitted. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyActivityTest {
    /**
     * The form under test, built afresh in openTheForm before every test.
     */
    private PeccancyActivity screen;

    @Before
    public void openTheForm() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid(42);
        user.setUsername("13800138000");
        user.setObjectid("7");
        // The stored user's id, 42, matches the uid written to the preference next, and both are
        // in place before getUserinfo(true) is called.
        UserInfo.getDao().createIfNotExists(user);
        PreferenceUtil.commitInt("peference_current_user_uid", 42);
        GlobalUserInfo.getUserinfo(true);
        VehicleBean vehicle = new VehicleBean();
        // 9740 is the same device id that pickSnapshot passes to CloudServer.devicePhoto.
        vehicle.setObjectID("9740");
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        screen = Robolectric.buildActivity(PeccancyActivity.class).setup().get();
        // Runs the work the activity queued on the main looper while starting, so the form is
        // settled before a test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /**
     * The device's snapshot taken at createTime, at a place, is picked for the first photo cell in
     * the snapshot picker as the form opens it: its row shows the picture and its time, a tap on
     * the check mark picks it, confirming hands it back, and the cell offers its delete mark.
     * Answers its event id.
     */
    private int pickSnapshot(String createTime) throws Exception {
        // Registers a photo for device 9740 with a one-byte body at 22.54, 114.05. The returned id
        // later names the expected image URL.
        int id = CloudServer.devicePhoto("9740", 101, createTime, new byte[]{1}, 22.54, 114.05);
        RecyclerView photos = screen.findViewById(R.id.rv_illegal_image);
        // An empty cell shows no delete mark, and the mark must appear once a photo fills the
        // cell.
        assertEquals(View.GONE, row(photos, 0).findViewById(R.id.iv_delete_illegal_image).getVisibility());
        row(photos, 0).findViewById(R.id.iv_illegal_image).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Option 0 of the chooser is the snapshot picker, which is started for a result.
        choice.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectSnapshotImageActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectSnapshotImageActivity picker = Robolectric.buildActivity(SelectSnapshotImageActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        List<SectionEntity<ImgListBean>> items = ((BaseQuickAdapter<SectionEntity<ImgListBean>, ?>) list.getAdapter()).getData();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the index it finds.
        int[] position = {-1};
        AccountJobsTest.await(() -> {
            for (int i = 0; i < items.size(); i++) {
                // Header entries are skipped. The scan runs to the end, so if several rows carry
                // the time the last one wins, and the condition holds once any row matches.
                if (!items.get(i).isHeader && createTime.equals(items.get(i).t.getCreateTime())) position[0] = i;
            }
            return position[0] >= 0;
        });
        View row = row(list, position[0]);
        com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize(row.findViewById(R.id.iv_image));
        // substring(11) drops the date and the space after it, so 2026-12-17 12:30:00 shows as
        // 12:30:00.
        assertEquals(createTime.substring(11), ((TextView) row.findViewById(R.id.tv_create_time)).getText().toString());
        row.findViewById(R.id.iv_check).performClick();
        assertTrue(row(list, position[0]).findViewById(R.id.iv_check).isSelected());
        picker.tvBarRight.performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data to the form as its onActivityResult would
        // receive them, matched to the original request intent. Idling then lets the form redraw
        // the cell.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(photos, 0).findViewById(R.id.iv_delete_illegal_image).getVisibility());
        return id;
    }

    /**
     * Fills the name, ID card and phone fields used by every test that submits.
     */
    private void fillInformer() {
        ((EditText) screen.findViewById(R.id.et_informer_name_text)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_idcardno_text)).setText("440301199001011234");
        ((EditText) screen.findViewById(R.id.et_phone_number_text)).setText("13800138000");
    }

    @Test
    public void aCompleteReportIsSubmitted() throws Exception {
        int snapshot = pickSnapshot("2026-12-17 12:30:00");
        // The snapshot's time, read as a 24-hour time, and its place fill the form.
        assertEquals("2026-12-17 12:30:00", ((TextView) screen.findViewById(R.id.tv_illegal_time_text)).getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tv_illegal_address_text)).getText().toString().isEmpty());
        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤B12345");
        fillInformer();
        Button commit = screen.findViewById(R.id.btn_commit);
        // The commit button's selected state marks a complete form, and assertNothingIsSent checks
        // the reverse.
        assertTrue(commit.isSelected());
        commit.performClick();

        // Polls for up to 300 rounds of 20 ms, about six seconds, until the result dialog is the
        // latest dialog. Each round idles the main looper so the upload's callbacks can run.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof UploadPeccancyResultDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("已经提交成功啦", ((TextView) result.findViewById(R.id.tv_result_msg)).getText().toString());
        // The newest recorded report is taken as the one this test sent.
        JSONObject report = ServiceServer.peccancies.get(ServiceServer.peccancies.size() - 1);
        assertEquals("粤B12345", report.getString("PlateNumber"));
        // The image is the CloudServer snapshot's event file, named by the id that pickSnapshot
        // returned, and the time is the snapshot's.
        assertEquals("http://api.carservice.example/znml/files/event/" + snapshot + ".jpg", report.getJSONArray("Image").getString(0));
        assertEquals("2026-12-17 12:30:00", report.getString("PeccancyTime"));
    }

    /** A phone photo, taken at 14:05, picked from the gallery: uploaded to Qiniu, then reported by its address there. */
    @Test
    public void aPhonePhotoIsUploadedToQiniuAndReported() throws Exception {
        // A blank 64 by 48 JPEG in the app's files directory serves as the gallery photo.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "violation.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // EXIF DateTime separates the date with colons, and the form must show it as 2026-12-16
        // 14:05:00.
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:12:16 14:05:00");
        // GPS values are degree, minute and second rationals: 22 degrees 32 minutes for latitude
        // and 114 degrees 3 minutes for longitude.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "22/1,32/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "114/1,3/1,0/1");
        exif.saveAttributes();
        // Read and write storage permissions are granted before the gallery option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo cell's dialog is opened directly through onImageClick(0). Its option 1 is the
        // gallery, which starts MatisseActivity for a result.
        screen.onImageClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The gallery's answer is supplied as RESULT_OK with the photo's path under Matisse's
        // selection-path extra.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        TextView time = screen.findViewById(R.id.tv_illegal_time_text);
        // Polls for up to 500 rounds of 20 ms, about ten seconds, until the time field fills from
        // the photo's EXIF.
        for (int i = 0; i < 500 && time.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2026-12-16 14:05:00", time.getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tv_illegal_address_text)).getText().toString().isEmpty());
        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤B54321");
        fillInformer();
        // The count taken before submitting is the index the new report will take.
        int sent = ServiceServer.peccancies.size();
        screen.findViewById(R.id.btn_commit).performClick();
        for (int i = 0; i < 300 && ServiceServer.peccancies.size() == sent; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String image = ServiceServer.peccancies.get(sent).getJSONArray("Image").getString(0);
        String base = "http://files.vendor-two.example/";
        // The URL must start with the base, and the rest must be a key in QiniuServer.files, which
        // shows the report points at the uploaded file. The URL itself serves as the failure
        // message.
        assertTrue(image, image.startsWith(base) && QiniuServer.files.containsKey(image.substring(base.length())));
    }

    /** The violation's place: the map is moved, and the place around its new centre is picked for the form. */
    @Test
    public void aPlaceIsPickedAfterMovingTheMap() throws Exception {
        screen.findViewById(R.id.tv_illegal_address_text).performClick();
        // Tapping the address field starts SelectionLocationPointActivity for a result.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        SelectionLocationPointActivity picker = Robolectric.buildActivity(SelectionLocationPointActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the map loads once laid out
        com.amap.api.maps.MapView map = picker.findViewById(R.id.mapview);
        long down = android.os.SystemClock.uptimeMillis();
        // A drag of 100 px left and 80 px up over 100 ms, from (200, 200) to (100, 120).
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_MOVE, 100, 120, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_UP, 100, 120, 0));
        com.amap.api.maps.model.LatLng centre = map.getMap().getCameraPosition().target;
        assertTrue(centre.latitude != 0 && centre.longitude != 0);
        // Locale.US keeps the decimal point a period, so a centre of 22.54, 114.05 would read
        // 22.540000,114.050000, which is the name expected on the second place row.
        String address = String.format(java.util.Locale.US, "%.6f,%.6f", centre.latitude, centre.longitude);
        androidx.recyclerview.widget.RecyclerView places = picker.findViewById(R.id.recyclerView);
        // Two places must be listed, the second carrying the centre's coordinates as its name.
        com.prilalio.cartools.account.AccountJobsTest.await(() -> places.getAdapter().getItemCount() == 2);
        assertEquals(address, ((TextView) com.prilalio.cartools.activity.ScreenTestSupport.row(places, 1).findViewById(R.id.tv_name)).getText().toString());

        com.prilalio.cartools.activity.ScreenTestSupport.row(places, 1).performClick();
        assertTrue(picker.isFinishing());
        // Returns the picker's result to the form as pickSnapshot does, then idles so the address
        // field updates.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(address, ((TextView) screen.findViewById(R.id.tv_illegal_address_text)).getText().toString());
    }

    /** The place picker opened on the city chosen in the title bar, which the map search finds nowhere: the picker stays up, its suggestions show while a name is typed and hide once the delete button clears it. */
    @Test
    public void thePlacePickerOpensOnTheChosenCity() throws Exception {
        // The picker is built directly with a CITY extra, without any tap on the form.
        Intent intent = new Intent(screen, SelectionLocationPointActivity.class).putExtra("CITY", "深圳市");
        SelectionLocationPointActivity picker = Robolectric.buildActivity(SelectionLocationPointActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the map loads once laid out
        View results = picker.findViewById(R.id.rv_search_result);
        AccountJobsTest.await(() -> results.getVisibility() == View.GONE);
        ((EditText) picker.findViewById(R.id.et_search_view)).setText("福田");
        AccountJobsTest.await(() -> results.getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.iv_delete).performClick();
        AccountJobsTest.await(() -> results.getVisibility() == View.GONE);
    }

    /** A picked photo replaced by another snapshot: the grid keeps the photo and one add tile. */
    @Test
    public void aReplacedPhotoLeavesOneAddTile() throws Exception {
        pickSnapshot("2026-12-17 09:00:00");
        // Opens the same cell's chooser again and takes option 0, the snapshot picker, to replace
        // the photo.
        screen.onImageClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ImgListBean other = new ImgListBean();
        other.setKeyImageUrl("http://api.carservice.example/znml/files/event/102.jpg");
        other.setCreateTime("2026-12-17 09:05:00");
        ArrayList<ImgListBean> picked = new ArrayList<>();
        picked.add(other);
        // The picker's answer is supplied as one ImgListBean under SELECT_IMAGE_LIST, with a new
        // time and event URL.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECT_IMAGE_LIST", picked));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = screen.findViewById(R.id.rv_illegal_image);
        // Two items means the replacement added neither a second photo nor a second add tile.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void anIncompletePlateIsNotSubmitted() throws Exception {
        // A photo is picked so that only the plate is wrong: 粤B123 has five characters, where the
        // full plate 粤B12345 has seven.
        pickSnapshot("2026-12-17 08:00:00");
        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤B123");
        fillInformer();
        assertNothingIsSent();
    }

    /** The commit button stays off, and pressing it sends nothing. */
    private void assertNothingIsSent() {
        // Counts the recorded reports before pressing, so any report the press sent would show as
        // a change.
        int sent = ServiceServer.peccancies.size();
        Button commit = screen.findViewById(R.id.btn_commit);
        assertFalse(commit.isSelected());
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, ServiceServer.peccancies.size());
        // The latest dialog must not be the submission result either.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UploadPeccancyResultDialog);
    }

    @Test
    public void withoutAPhotoItAsksForOne() {
        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤B12345");
        // The plate and informer are complete but no photo was picked, so the photo is the only
        // thing missing.
        fillInformer();
        assertNothingIsSent();
    }
}
