/*
 * Checks AccountActivity and the pages it opens; each test signs in its own phone number through
 * LoginActivityTest.signIn, so data kept by the server does not collide between tests. Screens are
 * chained as the app would chain them: a click records a started intent, and next() checks that
 * intent's target class and builds the activity from it. pick() works the bottom sheet, whose
 * choice acts only after its slide-out animation ends. Server replies arrive on the main looper,
 * so the asserts wait through AccountJobsTest.await; they read both the views and the cached
 * GlobalUserInfo, which logOut clears.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountBindActivity;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.account.ModifyMobileFirstActivity;
import com.prilalio.cartools.account.ModifyMobileSecondActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.CloudServer;

/** The account page and the pages it opens, for a user signed in through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Log of raw API replies: each JSON reply's error code, or "failed" for a Volley error, each
     * followed by a semicolon.
     */
    private final StringBuilder replies = new StringBuilder();

    /**
     * Used for direct ApiClient calls that check the state a page left on the server; the start
     * and no-network callbacks are ignored.
     */
    private final BaseListener listener = new BaseListener() {
        public void onNoNetWork() { }
        public void onReqStart() { }
        public void onResponse(JSONObject response) { replies.append(response.optInt("error")).append(';'); }
        public void onErrorResponse(VolleyError error) { replies.append("failed;"); }
    };

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /**
     * setup() takes the page through create, start and resume, as a launch would.
     */
    private static AccountActivity open() {
        return Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the account page's bottom sheet; it acts once the sheet has slid out. */
    private static void pick(AccountActivity activity, int row, int entry) {
        // Fails early if the row has no laid-out size, which would mean a user could not tap it.
        ScreenTestSupport.assertHasSize(activity.findViewById(row));
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // The click starts a slide-out animation on the sheet's wrapper; the next lines step that
        // animation by hand, since the picked action waits for it.
        Animation slideOut = ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo_picker_wrapper).getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation at now and the second lands 1 ms past its duration
        // hint, which ends it; idle then runs whatever the end posted.
        slideOut.getTransformation(now, new Transformation());
        slideOut.getTransformation(now + slideOut.computeDurationHint() + 1, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the next started intent, so each call moves one step along the chain of
        // screens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void profileComesFromTheServerWithThePhoneMasked() throws Exception {
        LoginActivityTest.signIn("13900000050", "secret1");
        // Puts a wrong name in the cache; waiting for the server's name below shows the page
        // refreshes from the server and not from the cache.
        GlobalUserInfo.getUserInfo().setAliasname("stale");
        AccountActivity activity = open();
        // The mask keeps the first 3 and last 4 digits, so 13900000050 becomes 139****0050; it
        // shows at once, before any reply.
        assertEquals("139****0050", text(activity, R.id.tvMobile));
        AccountJobsTest.await(() -> text(activity, R.id.tv_nickname).equals("13900000050"));
        assertEquals("女", text(activity, R.id.tv_sex));
        ScreenTestSupport.assertHasSize(activity.findViewById(R.id.btn_logout));
    }

    /** An empty or too long nickname and one with other signs are refused; a good one is kept. */
    @Test
    public void nicknameIsCheckedThenChanged() throws Exception {
        LoginActivityTest.signIn("13900000051", "secret1");
        AccountActivity account = open();
        account.findViewById(R.id.rl_nickname).performClick();
        ChangeUserNameActivity activity = next(account, ChangeUserNameActivity.class);
        TextView name = activity.findViewById(R.id.et_username);
        // An empty name, eleven letters, and a name with a space and a "!"; for each, the page
        // must neither show its progress dialog nor finish, so no request goes out.
        for (String bad : new String[]{"", "abcdefghijk", "a b!"}) {
            name.setText(bad);
            activity.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(bad, activity.mProgressDialog.isShowing() || activity.isFinishing());
        }
        name.setText("车友_1");
        activity.findViewById(R.id.btn_next).performClick();
        // Two waits: the edit page finishes on the reply, and the account page shows the new name
        // only afterwards.
        AccountJobsTest.await(activity::isFinishing);
        AccountJobsTest.await(() -> text(account, R.id.tv_nickname).equals("车友_1"));
    }

    @Test
    public void signatureIsChanged() throws Exception {
        LoginActivityTest.signIn("13900000052", "secret1");
        AccountActivity account = open();
        account.findViewById(R.id.rlSignature).performClick();
        ChangeIntrodutionActivity activity = next(account, ChangeIntrodutionActivity.class);
        ((TextView) activity.findViewById(R.id.et_username)).setText("一路平安");
        activity.findViewById(R.id.btn_next).performClick();
        AccountJobsTest.await(activity::isFinishing);
        AccountJobsTest.await(() -> text(account, R.id.tvSignature).equals("一路平安"));
    }

    /** An emoji typed inside the signature is taken out again, and the words around it stay. */
    @Test
    public void anEmojiTypedInsideTheSignatureLeavesItsWords() throws Exception {
        LoginActivityTest.signIn("13900000059", "secret1");
        AccountActivity account = open();
        account.findViewById(R.id.rlSignature).performClick();
        ChangeIntrodutionActivity activity = next(account, ChangeIntrodutionActivity.class);
        EditText signature = activity.findViewById(R.id.et_username);
        signature.setText("一路平安");
        // Puts the cursor after the second character, so the insert lands inside the text and not
        // at its end.
        signature.setSelection(2);
        // One emoji written as a surrogate pair of two chars; both must be dropped, leaving the
        // four original characters in their order.
        signature.getText().insert(2, "\uD83D\uDE00");
        assertEquals("一路平安", signature.getText().toString());
    }

    @Test
    public void sexAndCityArePickedAndKept() throws Exception {
        LoginActivityTest.signIn("13900000053", "secret1");
        AccountActivity activity = open();
        // tv_from_local_album is the entry id this sheet uses for the choice checked below.
        pick(activity, R.id.rl_sex, R.id.tv_from_local_album);
        AccountJobsTest.await(() -> text(activity, R.id.tv_sex).equals("男"));

        ArrayList<View> confirm = new ArrayList<>();
        // Clicks the city row on each round until the latest dialog holds a view with the confirm
        // text; findViewsWithText appends to confirm, so the first find ends the loop.
        AccountJobsTest.await(() -> {
            activity.findViewById(R.id.rl_city).performClick();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
            return !confirm.isEmpty();
        });
        // Confirms the picker's preselected city; the test then checks both the row and the cached
        // user.
        confirm.get(0).performClick();
        AccountJobsTest.await(() -> text(activity, R.id.tv_city).equals("天津"));
        assertEquals("天津", GlobalUserInfo.getUserInfo().getCity());
    }

    /** The album hands on a picture's content uri; the gallery app's provider tells its file. */
    @Test
    public void albumPhotoIsCroppedAndUploaded() throws Exception {
        LoginActivityTest.signIn("13900000054", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 200 by 200 JPEG in the cache dir, so the crop page gets a file that exists.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Every query on the "gallery" authority answers one row holding the file's path; this is
        // how the page turns the picked content uri into a path.
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // addRow needs one value per column, so this answers only a projection of exactly
                // one column.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        AccountActivity account = open();
        pick(account, R.id.rl_header, R.id.tv_from_local_album);
        Intent album = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());

        shadowOf(account).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        AvatarCropActivity crop = next(account, AvatarCropActivity.class);
        // The crop page receives the resolved file path, not the uri.
        assertEquals(photo.getPath(), crop.getIntent().getStringExtra("imgPath"));
        crop.findViewById(R.id.btn_done).performClick();
        AccountJobsTest.await(crop::isFinishing);
        // The avatar is passed as the message so a failure shows it; after the upload it must
        // contain the server's avatar path.
        assertTrue(GlobalUserInfo.getUserInfo().getAvatar(), GlobalUserInfo.getUserInfo().getAvatar().contains("/znml/files/avatar/"));
    }

    @Test
    public void phoneIsMovedAfterBothCodes() throws Exception {
        String old = "13900000055", moved = "13900000056";
        LoginActivityTest.signIn(old, "secret1");
        AccountActivity account = open();
        account.findViewById(R.id.rl_reset_phone).performClick();
        ModifyMobileFirstActivity first = next(account, ModifyMobileFirstActivity.class);
        first.findViewById(R.id.btn_getcode).performClick();
        // The code for the old number must be recorded before it can be typed.
        AccountJobsTest.await(() -> CloudServer.lastCode(old) != null);
        ((TextView) first.findViewById(R.id.et_verifycode)).setText(CloudServer.lastCode(old));
        first.findViewById(R.id.btn_next).performClick();
        // The first page starts the second only after the server accepts the old number's code.
        AccountJobsTest.await(() -> shadowOf(first).peekNextStartedActivity() != null);

        ModifyMobileSecondActivity second = next(first, ModifyMobileSecondActivity.class);
        ((TextView) second.findViewById(R.id.et_bind_phone_num)).setText(moved);
        second.findViewById(R.id.btn_getcode).performClick();
        AccountJobsTest.await(() -> CloudServer.lastCode(moved) != null);
        ((TextView) second.findViewById(R.id.et_verifycode)).setText(CloudServer.lastCode(moved));
        second.findViewById(R.id.btn_bind).performClick();
        // The bind ends both pages, the first one as well as the second.
        AccountJobsTest.await(() -> second.isFinishing() && first.isFinishing());
        assertEquals(moved, GlobalUserInfo.getUserInfo().getUsername());
        // Logs in with the new number and the MD5 of the password; error 0 in the reply shows the
        // server moved the account, not only the cache.
        ApiClient.login(second, moved, com.prilalio.cartools.util.CryptoUtils.MD5Encode("secret1"), 0, listener);
        AccountJobsTest.await(() -> replies.length() > 0);
        assertEquals("0;", replies.toString());
    }

    /** Without the WeChat app, binding only waits; a bound account is unbound on the server and the page. */
    @Test
    public void weChatBindWaitsAndUnbindIsKept() throws Exception {
        String phone = "13900000057";
        LoginActivityTest.signIn(phone, "secret1");
        AccountActivity account = open();
        account.findViewById(R.id.rl_reset_wechat).performClick();
        // Confirming asks for a WeChat bind; with no WeChat app, the progress dialog just stays
        // up.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(account.mProgressDialog.isShowing());

        // Binds the unionid on the server directly, since the app's own flow cannot end without
        // WeChat; the cached user gets the same unionid so the bind page shows the account as
        // bound.
        ApiClient.bindWX(phone, "wx-union-57", "", 1, listener);
        AccountJobsTest.await(() -> replies.length() > 0);
        GlobalUserInfo.getUserInfo().setUnionid("wx-union-57");
        AccountBindActivity activity = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.btn_bind_weixin);
        assertEquals(activity.getString(R.string.unbind_weixin), button.getText().toString());
        Thread.sleep(510); // the screens drop a tap that comes within 507 ms of the last one (BaseActivity.onClick)
        button.performClick();
        AccountJobsTest.await(() -> button.getText().toString().equals(activity.getString(R.string.bind)));
        ApiClient.getWXBindStatus(phone, listener);
        // "101;" is the length of the first entry, so a longer log means the status reply has
        // come.
        AccountJobsTest.await(() -> replies.length() > "101;".length());
        // The log holds the bind call's reply code, then the status call's code after the unbind.
        assertEquals("101;5002;", replies.toString());
    }
}
