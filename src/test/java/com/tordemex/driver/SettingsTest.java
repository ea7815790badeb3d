/*
 * Tests for settings, profile and avatar, the document and car forms, driver registration and
 * offline maps. Most helpers drive child activities by hand: they read the pending for-result
 * intent, build that activity with Robolectric from the same intent, then hand its result code and
 * intent back through receiveResult. photo writes a real PNG where the form expects it, and
 * chooseCar walks the brand picker down to one model. steps advances the main looper, which the
 * offline-map checks depend on for timed progress.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.activity.ChooseCar;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.activity.navigation.OffLineMapAct;
import com.tordemex.driver.activity.personal.CarMassageActivity;
import com.tordemex.driver.activity.personal.ChangePwdAct;
import com.tordemex.driver.activity.personal.ChooseCity;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.activity.personal.PersonalActivity;
import com.tordemex.driver.activity.personal.PersonalMassageActivity;
import com.tordemex.driver.activity.personal.RegisterzhuanCheCarActivity;
import com.tordemex.driver.activity.personal.RegisterzhuanChePerActivity;
import com.tordemex.driver.activity.personal.RegisterzhuanCheSucActivity;
import com.tordemex.driver.activity.personal.SettingActivity;
import com.tordemex.driver.utils.OffLineUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.widget.ImageUtils;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Settings, profile and avatar, documents, registration and offline maps. */
public class SettingsTest extends Harness {

    /** Logs driver 1 in through the login screen; returns the main screen when asked, else just drops it. */
    static MainActivity login(boolean main) {
        LoginActivity l = login("13800000001", "123456", true);
        waitFor("login", l::isFinishing);
        if (main) return next(MainActivity.class);
        // The queued MainActivity intent is consumed, so later checks of started activities do not
        // pick it up.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return null;
    }

    static SettingActivity settings() {
        login(false);
        // The settings screen is built directly after login rather than reached through the main
        // screen.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static File image(File f) throws IOException {
        // A 30×20 RGB PNG. Its width of 30 is what the avatar test later looks for in the me tab.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Taps a photo button, picks camera (0) or album (1) in the form's chooser and answers with a new image. */
    static void photo(Activity a, int button, int which) throws IOException {
        a.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The request code is REQUEST_CAMERA plus the chooser index, so the album request is one
        // above the camera request.
        assertEquals(ImageUtils.REQUEST_CAMERA + which, r.requestCode);
        // For the camera the image is written to the path the form stored in
        // ImageUtils.imageUriFromCamera, and the result carries no data. For the album a temp file
        // is returned as the data URI.
        File f = image(which == 0 ? new File(ImageUtils.imageUriFromCamera.getPath()) : File.createTempFile("pic", ".png"));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, which == 0 ? null : new Intent().setData(Uri.fromFile(f)));
    }

    /** Taps a car row, which must start ChooseCar for the request, picks 丰田-卡罗拉 there and hands its answer back. */
    static void chooseCar(Activity a, int row, int request) {
        a.findViewById(row).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseCar.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(request, pick.requestCode);
        // ChooseCar is built from the very intent the form started. Once group 0 is expanded, flat
        // position 0 is the group header and position 1 is its first child, the model named above.
        ChooseCar car = Robolectric.buildActivity(ChooseCar.class, pick.intent).setup().get();
        ExpandableListView brands = car.findViewById(R.id.expandableListView);
        waitFor("brands", () -> brands.getExpandableListAdapter() != null);
        brands.expandGroup(0);
        brands.performItemClick(null, 1, 0);
        assertTrue(car.isFinishing());
        // ChooseCar's own result code and intent are copied back to the form.
        shadowOf(a).receiveResult(pick.intent, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndPages() {
        SettingActivity s = settings();
        s.findViewById(R.id.layout1).performClick();
        next(PersonalActivity.class);
        s.findViewById(R.id.layout2).performClick();
        next(ChangePwdAct.class);
        s.findViewById(R.id.tvOffLineMapMag).performClick();
        next(OffLineMapAct.class);
        // The three rows open MoreVebViewAct with relative page paths in the url extra.
        int[] rows = {R.id.layout6, R.id.layout7, R.id.layout8};
        String[] urls = {"/Passenger/Helps", "/Passenger/Contacts", "/Passenger/Version"};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(urls[i], next(MoreVebViewAct.class).getIntent().getStringExtra("url"));
        }
    }

    @Test
    public void updateCheckPromptsDownloadsThePackageWithProgressThenAsksToInstallAndEndsTheProcess() throws Exception {
        SettingActivity s = settings();
        // The update check shows a prompt with the version the stub offers. Accepting it starts
        // the download shown in a ProgressDialog.
        s.findViewById(R.id.layout4).performClick();
        waitFor("prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("发现新版本:1.1.0,Code:2"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The package is saved as cabdriver.apk at the root of external storage and opened with
        // ACTION_VIEW under the package-archive MIME type.
        File apk = new File(Environment.getExternalStorageDirectory(), "cabdriver.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The saved file must match the bytes the stub serves byte for byte.
        byte[] served = new URL("http://api.driverapp.example/file/driver-1.1.0.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // Progress is counted in whole KiB by integer division, so 5000 bytes gives 4. A maximum
        // equal to the progress means the download finished.
        assertEquals(served.length / 1024, progress.getMax());
        assertEquals(served.length / 1024, progress.getProgress());
        // After starting the install the app must kill its own process and dismiss the progress
        // dialog.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(!progress.isShowing());
    }

    @Test
    public void updateCheckSaysNoUpdateWhenTheAppIsCurrent() {
        // The installed version code is set to 2, the same code the stub offers, so the check must
        // answer no update and show no prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(2);
        SettingActivity s = settings();
        s.findViewById(R.id.layout4).performClick();
        waitFor("reply", () -> "没有可更新的版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLoginWithTheAgreementTicked() {
        SettingActivity s = settings();
        // Logout must finish settings, clear the saved token and the user bean, and open
        // LoginActivity with flag 112, new-task and clear-task flags and the agreement ticked.
        s.findViewById(R.id.logout).performClick();
        assertTrue(s.isFinishing());
        assertTrue(SpUtils.getAuthorization(s).isEmpty());
        assertNull(RuLaiApplication.Instance().getUserBean());
        LoginActivity login = next(LoginActivity.class);
        assertEquals(112, login.getIntent().getIntExtra("flag", 0));
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // the main screen goes with the old task
        assertEquals(task, login.getIntent().getFlags() & task);
        assertTrue(((CheckBox) login.findViewById(R.id.cb_isagreement)).isChecked());
    }

    @Test
    public void profileShowsTheDriverAndANewAvatarIsUploadedSetAndShownInTheMeTab() throws Exception {
        MainActivity main = login(true);
        // Idling lets the main screen's pending work finish before the settings route is opened.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_setting_btn).performClick();
        next(SettingActivity.class).findViewById(R.id.layout1).performClick();
        PersonalActivity p = next(PersonalActivity.class);
        assertEquals("张师傅", text(p, R.id.tvUserName));
        assertEquals("13800000001", text(p, R.id.tvPhone));
        assertEquals("大众 帕萨特", text(p, R.id.tvCarType));
        assertEquals("川C12345", text(p, R.id.tvCarNo));

        // The avatar goes through the album route. The stub stores the upload under a file name,
        // the user bean gets the stub's file URL for that name, and the me tab must show a bitmap
        // 30 px wide, the uploaded image.
        p.findViewById(R.id.layout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromAlbum).performClick();
        IntentForResult album = shadowOf(p).getNextStartedActivityForResult();
        shadowOf(p).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(File.createTempFile("avatar", ".png")))));
        waitFor("avatar set", () -> "设置头像 成功".equals(ShadowToast.getTextOfLatestToast()));
        String file = StubServer.get().driver("13800000001").Avatar;
        assertEquals("http://api.driverapp.example/file/" + file, RuLaiApplication.Instance().getUserBean().getAvatar());
        ImageView me = main.findViewById(R.id.civ_driver_header);
        waitFor("Me tab avatar", () -> me.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) me.getDrawable()).getBitmap().getWidth() == 30);
    }

    @Test
    public void documentsFormTakesTheDateAndPhotosThenOpensTheCarForm() throws Exception {
        // PersonalActivity is built without login. Its layout7 row starts the document form for
        // result, which is then built from that intent.
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        p.findViewById(R.id.layout7).performClick();
        PersonalMassageActivity d = Robolectric.buildActivity(PersonalMassageActivity.class,
                shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
        // Validation comes in order: first the licence date, then the original licence photo.
        d.findViewById(R.id.next).performClick();
        assertEquals("请选择初领驾驶证日期", ShadowToast.getTextOfLatestToast());
        // The month passed is zero-based, so month 0 gives "01" here. The car form below shows
        // month 2 as an unpadded "3". Both forms end the text with a space.
        pickDate(d, R.id.layout2, 2015, 0, 5);
        assertEquals("2015-01-05 ", text(d, R.id.textview2));
        photo(d, R.id.btn_shenfenzheng, 0);
        photo(d, R.id.btn_jiashizheng2, 1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.shenfenzheng1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.shenfenzheng2).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.jiashizheng2).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.jiashizheng1_2).getVisibility());
        d.findViewById(R.id.next).performClick();
        assertEquals("请上传驾驶证正本图片", ShadowToast.getTextOfLatestToast());
        photo(d, R.id.btn_jiashizheng1, 1);
        d.findViewById(R.id.next).performClick();
        // The car form is started with request code 1. An answer of result 1 finishes the document
        // form.
        IntentForResult toCar = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(CarMassageActivity.class.getName(), toCar.intent.getComponent().getClassName());
        assertEquals(1, toCar.requestCode);
        shadowOf(d).receiveResult(toCar.intent, 1, null);
        assertTrue(d.isFinishing());
    }

    @Test
    public void carFormTakesBrandDateColourAndPhotosThenAnswersResult1AndCloses() throws Exception {
        CarMassageActivity c = Robolectric.buildActivity(CarMassageActivity.class).setup().get();
        c.findViewById(R.id.next).performClick();
        assertEquals("请填写车辆品牌信息", ShadowToast.getTextOfLatestToast());
        // The car form starts ChooseCar with request code 2.
        chooseCar(c, R.id.layout1, 2);
        assertEquals("丰田-卡罗拉", text(c, R.id.textview1));
        pickDate(c, R.id.layout5, 2020, 2, 5);
        assertEquals("2020-3-5 ", text(c, R.id.textview5));
        c.findViewById(R.id.layout4).performClick();
        // Item 3 of the colour list is 白色.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("白色", text(c, R.id.textview4));
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};
        // i % 2 alternates the source: btn1, btn3 and btn5 use the camera, btn2 and btn4 the
        // album.
        for (int i = 0; i < buttons.length; i++) photo(c, buttons[i], i % 2);
        assertEquals(View.VISIBLE, c.findViewById(R.id.baoxian).getVisibility());
        assertTrue(((ImageView) c.findViewById(R.id.image4)).getDrawable() instanceof BitmapDrawable);
        c.findViewById(R.id.next).performClick();
        assertTrue(c.isFinishing());
        assertEquals(1, shadowOf(c).getResultCode());
    }

    @Test
    public void registrationGoesFromCarToCityToPersonToSuccessAndClosesItsSteps() throws Exception {
        // Each step starts the next for result: city, then car, then person, then success. A step
        // closes when its successor answers. City list position 1 gives 上海, and an incomplete car
        // step is refused without starting anything.
        RegisterzhuanCheCarActivity car = Robolectric.buildActivity(RegisterzhuanCheCarActivity.class).setup().get();
        car.findViewById(R.id.choose_city).performClick();
        IntentForResult pick = shadowOf(car).getNextStartedActivityForResult();
        ChooseCity city = Robolectric.buildActivity(ChooseCity.class, pick.intent).setup().get();
        shadowOf((ListView) city.findViewById(R.id.lvCity)).performItemClick(1);
        assertTrue(city.isFinishing());
        shadowOf(car).receiveResult(pick.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("上海", text(car, R.id.add_car_city));
        car.findViewById(R.id.add_car_next).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(car).getNextStartedActivityForResult());
        chooseCar(car, R.id.choosecartype, 6);
        assertEquals("丰田-卡罗拉", text(car, R.id.cartype));
        type(car, R.id.add_car_no, "川A12345");

        car.findViewById(R.id.add_car_next).performClick();
        IntentForResult toPer = shadowOf(car).getNextStartedActivityForResult();
        RegisterzhuanChePerActivity per = Robolectric.buildActivity(RegisterzhuanChePerActivity.class, toPer.intent).setup().get();
        photo(per, R.id.btn_jiashizheng, 1);
        photo(per, R.id.btn_xingshizheng, 0);
        assertEquals(View.VISIBLE, per.findViewById(R.id.jiashizheng_layout).getVisibility());
        assertEquals(View.VISIBLE, per.findViewById(R.id.xingshizheng_layout).getVisibility());

        per.findViewById(R.id.btn_save).performClick();
        IntentForResult toSuc = shadowOf(per).getNextStartedActivityForResult();
        RegisterzhuanCheSucActivity suc = Robolectric.buildActivity(RegisterzhuanCheSucActivity.class, toSuc.intent).setup().get();
        suc.findViewById(R.id.succok).performClick();
        // The success screen's result finishes the person step, and the person step's result then
        // finishes the car step.
        shadowOf(per).receiveResult(toSuc.intent, shadowOf(suc).getResultCode(), null);
        assertTrue(per.isFinishing());
        shadowOf(car).receiveResult(toPer.intent, shadowOf(per).getResultCode(), null);
        assertTrue(car.isFinishing());
    }

    static Button rowButton(Activity a) {
        ListView lv = a.findViewById(R.id.lvDownloadedMap);
        // A fresh row is inflated from the adapter each time, so the button text reflects the
        // current download state.
        return lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnDel);
    }

    static void download(Activity a, String city) {
        ((EditText) a.findViewById(R.id.etDownloadCity)).setText(city);
        a.findViewById(R.id.btnDownload).performClick();
    }

    static void steps(int n) {
        // Advances the main looper by 300 ms per step, so steps(2) is 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300L * n));
    }

    @Test
    public void offlineMapsSearchDownloadPauseResumeAndDelete() {
        OffLineMapAct a = Robolectric.buildActivity(OffLineMapAct.class).setup().get();
        ListView lv = a.findViewById(R.id.lvDownloadedMap);
        // An unknown city is refused. 成都 starts as waiting, and two steps bring it to 20% under
        // the name 成都市. Eight more steps after resuming finish it, which matches 10% per step.
        download(a, "火星");
        assertEquals("请输入准确的城市名字", ShadowToast.getTextOfLatestToast());
        download(a, "成都");
        assertEquals("等待", rowButton(a).getText());
        steps(2);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("成都市", ((TextView) row.findViewById(R.id.tvCityName)).getText());
        assertEquals("20%", ((TextView) row.findViewById(R.id.tvProgress)).getText());
        // Tapping pauses the download. Three steps later the button offers download again and the
        // progress stays at 20%.
        rowButton(a).performClick();
        steps(3);
        assertEquals("下载", rowButton(a).getText());
        assertEquals("20%", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvProgress)).getText());
        // Adding a city already in the list is refused with a toast.
        download(a, "成都");
        assertEquals("该城市已在下载列表中", ShadowToast.getTextOfLatestToast());
        rowButton(a).performClick();
        steps(8);
        assertEquals("删除", rowButton(a).getText());

        // A new activity reads the saved state and shows the finished map. Deleting it empties the
        // list, and getAllDownloadMaps then returns null.
        OffLineMapAct again = Robolectric.buildActivity(OffLineMapAct.class).setup().get();
        assertEquals("删除", rowButton(again).getText());
        rowButton(again).performClick();
        assertEquals(0, ((ListView) again.findViewById(R.id.lvDownloadedMap)).getAdapter().getCount());
        assertNull(new OffLineUtils(again).getAllDownloadMaps());
    }
}
