/*
 * Walks the older join flows end to end: a private car owner joining from the login screen, a taxi
 * driver with photo uploads, and a designated driver who then looks up the interview booking. It
 * also covers two edge cases for the join screens. Each flow verifies the phone by SMS code
 * through phone(), opens each following screen with child(), and hands results back innermost
 * first with back(), as the system would for screens started for a result. What an applicant sends
 * is read from the stub server's join records, where the applicant under test is the first entry.
 * The private car and taxi flows end by cancelling, which must leave those records empty.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.activity.AddChooseActivity;
import com.tordemex.activity.BasicInfoActivity;
import com.tordemex.activity.DaiJiaYyActivity;
import com.tordemex.activity.DaiJianActivity;
import com.tordemex.activity.DaijianPhoneActivity;
import com.tordemex.activity.DaijianSucActivity;
import com.tordemex.activity.ChooseCar;
import com.tordemex.activity.JoinCarMassgerActivity;
import com.tordemex.activity.JoinPersonalMassageActivity;
import com.tordemex.activity.JoindriverActivity;
import com.tordemex.activity.JoindriverSuccessActivity;
import com.tordemex.activity.LoginActivity;
import com.tordemex.activity.TaxiSucActivity;
import com.tordemex.activity.UpdataActivity;
import com.tordemex.activity.VeriphoneActivity;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.personal.ChooseCity;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Joining as a driver: private car, taxi, designated driver and the appointment lookup. */
public class OldJoinTest extends OldHarness {
    /**
     * The stub server's list of join records, taken once. Tests read each applicant's sent fields
     * from it, and one test edits it to make an upload fail.
     */
    static final List<Map<String, String>> JOINS = StubServer.get().joins;

    /** Phone and SMS code on a join screen's fields, then its join button. */
    static void phone(Activity a, String tel, int phone, int code, int getCode, int join) {
        ((EditText) a.findViewById(phone)).setText(tel);
        // Tapping get-code makes the stub server issue a code for this phone. The wait ends once
        // smsCode returns it, and that same code is typed in.
        a.findViewById(getCode).performClick();
        waitFor("sms", () -> StubServer.get().smsCode(tel) != null);
        ((EditText) a.findViewById(code)).setText(StubServer.get().smsCode(tel));
        a.findViewById(join).performClick();
    }

    @Test
    public void privateCarOwnerJoinsFromTheLoginScreenThenCancels() throws IOException {
        LoginActivity login = start(LoginActivity.class, null).get();
        login.findViewById(R.id.add).performClick();
        AddChooseActivity choose = nextOld(AddChooseActivity.class);
        // AddChooseActivity's list is the first child of its content view; item 0 leads to the
        // private car join screen.
        ListView flows = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        flows.performItemClick(null, 0, 0);
        JoindriverActivity join = child(choose, JoindriverActivity.class);
        phone(join, "13900000021", R.id.adddriver_edittext, R.id.addcode_edittext, R.id.adddriver_code, R.id.adddriver_join);

        JoinCarMassgerActivity car = child(join, JoinCarMassgerActivity.class);
        car.findViewById(R.id.add_city_layout).performClick();
        // Picking the first city and handing the result back fills the car screen's city, which is
        // later compared with what was sent.
        ChooseCity city = child(car, ChooseCity.class);
        ((ListView) city.findViewById(R.id.lvCity)).performItemClick(null, 0, 0);
        back(car, city);
        car.findViewById(R.id.add_car_brand_layout).performClick();
        ChooseCar brand = child(car, ChooseCar.class);
        ExpandableListView brands = (ExpandableListView) brand.findViewById(R.id.expandableListView);
        // Brands arrive asynchronously, so the adapter is awaited before a group is expanded.
        waitFor("brands", () -> brands.getExpandableListAdapter() != null);
        brands.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and 1 is its first child,
        // which gives the brand checked next.
        brands.performItemClick(null, 1, 0);
        back(car, brand);
        assertEquals("丰田-卡罗拉", text(car, R.id.add_car_brand));
        // The plate is typed in lower case; the join record must hold it upper-cased, as checked
        // below.
        type(car, R.id.add_car_no, "川a12345");
        car.findViewById(R.id.add_car_next).performClick();

        JoinPersonalMassageActivity person = child(car, JoinPersonalMassageActivity.class);
        type(person, R.id.deiveradd_personalmassage_name, "李四");
        type(person, R.id.deiveradd_personalmassage_no, "510104199001011234");
        // Taking the applicant out of the join records makes the next licence upload fail with a
        // toast. Putting it back lets the later uploads land on it again.
        Map<String, String> applicant = JOINS.remove(0);
        photo(person, R.id.btn_jiashizheng);
        waitFor("licence refused", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        JOINS.add(applicant);
        photo(person, R.id.btn_xingshizheng);
        waitFor("car licence", () -> JOINS.get(0).containsKey("DrivingLlicenseMain"));
        // Saving with only the car licence uploaded is refused with the fill-everything-in toast.
        person.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        photo(person, R.id.btn_jiashizheng);
        waitFor("licence", () -> JOINS.get(0).containsKey("DriverLlicenseMain"));
        person.findViewById(R.id.btn_save).performClick();
        JoindriverSuccessActivity done = child(person, JoindriverSuccessActivity.class);
        Map<String, String> a = JOINS.get(0);
        // Compares phone, name, ID number, plate, brand and city as sent. The city is whatever the
        // car screen shows, since it depends on the list's first entry.
        assertEquals(List.of("13900000021", "李四", "510104199001011234", "川A12345", "丰田-卡罗拉", text(car, R.id.add_car_city)),
                List.of(a.get("PhoneNumber"), a.get("DriverName"), a.get("IDNumber"), a.get("CartNumber"), a.get("CartPP"), a.get("City")));

        // The success screen's button cancels the application, which must remove its record.
        done.findViewById(R.id.btn).performClick();
        waitFor("cancelled", done::isFinishing);
        assertTrue(JOINS.isEmpty());
        // Results go back innermost first, and the chooser screen finishes at the end of the
        // chain.
        back(person, done);
        back(car, person);
        back(join, car);
        back(choose, join);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void carBrandsStillLoadWhenTheScreenTurnsWhileLoading() {
        ActivityController<ChooseCar> c;
        // The screen is created and recreated while this thread holds the stub server's lock. The
        // brand load is meant to still be pending across the recreate.
        synchronized (StubServer.get()) {
            c = start(ChooseCar.class, null);
            c.recreate();
        }
        ExpandableListView brands = (ExpandableListView) c.get().findViewById(R.id.expandableListView);
        waitFor("brands", () -> brands.getExpandableListAdapter() != null);
        // The loading dialog must not stay showing once the recreated screen has its brands.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joinFormsOpenOnAFixWithoutCity() {
        // An empty city property plus a location restart gives the app a location with no city.
        // Both join forms must then open with an empty city field; the harness clears the property
        // afterwards.
        System.setProperty("stub.location.city", "");
        RuLaiApplication.Instance().reStartLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(start(JoinCarMassgerActivity.class, null).get(), R.id.add_car_city));
        assertEquals("", text(start(BasicInfoActivity.class, null).get(), R.id.text1));
    }

    @Test
    public void taxiDriverJoinsWithPhotos() throws IOException {
        VeriphoneActivity phone = start(VeriphoneActivity.class, null).get();
        phone(phone, "13900000022", R.id.adddriver_edittext, R.id.addcode_edittext, R.id.adddriver_code, R.id.adddriver_join);
        BasicInfoActivity info = child(phone, BasicInfoActivity.class);
        // Uploads an avatar through the avatar layout; it lands on the applicant as HeadPortrait.
        photo(info, R.id.layout);
        waitFor("avatar", () -> JOINS.get(0).containsKey("HeadPortrait"));
        type(info, R.id.name, "王五");
        type(info, R.id.text2, "天府出租汽车公司");
        type(info, R.id.edittext3, "川A8888T");
        type(info, R.id.edittext4, "CY001");
        info.findViewById(R.id.layout1).performClick();
        ChooseCity city = child(info, ChooseCity.class);
        ((ListView) city.findViewById(R.id.lvCity)).performItemClick(null, 1, 0);
        back(info, city);
        info.findViewById(R.id.btn).performClick();

        UpdataActivity photos = child(info, UpdataActivity.class);
        // The upload screen's buttons are reached by position within the page: children 0 and 1
        // take photos, and child 2 submits.
        ViewGroup page = (ViewGroup) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
        // Submitting before any photo gives the upload-both-licences toast.
        page.getChildAt(2).performClick();
        assertEquals("请上传驾驶证和行驶证照片", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            // photo() finds its button by id, so children 0 and 1 get ids 1 and 2 before each is
            // tapped.
            page.getChildAt(i).setId(i + 1);
            photo(photos, i + 1);
        }
        waitFor("photos", () -> JOINS.get(0).containsKey("DriverLlicenseMain") && JOINS.get(0).containsKey("DrivingLlicenseMain"));
        // Child 1's text changes to the car-licence-uploaded wording once the screen has updated.
        waitFor("shown", () -> ((TextView) page.getChildAt(1)).getText().toString().equals("行驶证已上传"));
        page.getChildAt(2).performClick();
        assertTrue(photos.isFinishing());
        Map<String, String> a = JOINS.get(0);
        // Valuation must be sent as 4. The city must be item 1 of city_list, matching the list
        // position tapped above.
        assertEquals(List.of("4", "王五", "天府出租汽车公司", "川A8888T", "CY001", city.getResources().getStringArray(R.array.city_list)[1]),
                List.of(a.get("Valuation"), a.get("DriverName"), a.get("TaxiCompany"), a.get("CartNumber"), a.get("CyzgNumber"), a.get("City")));
        back(info, photos);
        back(phone, info);
        // Finishing the phone screen chain must start TaxiSucActivity, whose button then cancels
        // the application.
        assertTrue(phone.isFinishing());
        TaxiSucActivity done = nextOld(TaxiSucActivity.class);
        done.findViewById(R.id.btn).performClick();
        waitFor("cancelled", done::isFinishing);
        assertTrue(JOINS.isEmpty());
    }

    @Test
    public void designatedDriverJoinsThenLooksUpTheInterview() {
        DaiJiaYyActivity lookup = start(DaiJiaYyActivity.class, null).get();
        type(lookup, R.id.idcard1, "510104198501011111");
        // Looking up an ID number with no application gives the not-signed-up toast, closes the
        // lookup and starts DaiJianActivity.
        lookup.findViewById(R.id.btn1).performClick();
        waitFor("not joined", () -> "您还没有报名，请先报名".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lookup.isFinishing());
        nextOld(DaiJianActivity.class);

        DaijianPhoneActivity phone = start(DaijianPhoneActivity.class, null).get();
        phone(phone, "13900000023", R.id.adddriver_edittext, R.id.addcode_edittext, R.id.adddriver_code, R.id.adddriver_join);
        DaiJianActivity form = child(phone, DaiJianActivity.class);
        type(form, R.id.name, "赵六");
        type(form, R.id.idcard, "510104198501011111");
        type(form, R.id.driverNO, "510100001");
        type(form, R.id.spcphone, "13900000099");
        // Months count from zero as in the date picker, so year 2010 with month 0 shows up later
        // as 2010-01.
        pickDate(form, R.id.drivertime, 2010, 0, 15);
        form.findViewById(R.id.message).performClick();
        // Item 0 of the source chooser becomes the source text checked at the end.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        form.findViewById(R.id.wrokadd).performClick();
        ChooseCity city = child(form, ChooseCity.class);
        ((ListView) city.findViewById(R.id.lvCity)).performItemClick(null, 0, 0);
        back(form, city);
        // The form verifies the phone again with its own field ids, and submitting it opens
        // DaijianSucActivity.
        phone(form, "13900000023", R.id.phone, R.id.code, R.id.btn_code, R.id.btn);
        child(form, DaijianSucActivity.class);

        lookup = start(DaiJiaYyActivity.class, null).get();
        type(lookup, R.id.idcard1, "510104198501011111");
        lookup.findViewById(R.id.btn1).performClick();
        DaiJiaYyActivity shown = lookup;
        waitFor("interview", () -> shown.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
        // The booking is expected for the next day at 10:00:00, with name, phone, licence month
        // and source as entered.
        assertEquals(List.of("赵六", "13900000023", "2010-01", "微信推广", LocalDate.now().plusDays(1) + " 10:00:00"), List.of(text(shown, R.id.name1),
                text(shown, R.id.phone), text(shown, R.id.time), text(shown, R.id.message), text(shown, R.id.yytime)));
    }
}
