/*
 * Walks a logged-in driver through the profile screens under Robolectric. Each change is checked
 * against the StubServer Driver record d, whose fields the waits poll as the app writes them.
 * Screens form a chain: each child is taken from its parent with child() and later closed with
 * back(). refused() ends by logging in again, so it must run before the successful uploads on the
 * same screen.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.tordemex.GlobalShare;
import com.tordemex.activity.CarMassageActivity;
import com.tordemex.activity.ChooseCar;
import com.tordemex.activity.MessgeSucActivity;
import com.tordemex.activity.PersonalActivity;
import com.tordemex.activity.PersonalMassageActivity;
import com.tordemex.activity.SetComActivity;
import com.tordemex.driver.R;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.stubserver.Backend.Driver;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

/** Profile: avatar, company, personal documents and the car, through to MessgeSucActivity. */
public class OldProfileTest extends OldHarness {

    /**
     * Resets the toast record first, so a success toast from an earlier upload cannot satisfy this
     * wait. The wait needs both the key in the server's profile map and the success toast.
     */
    void upload(android.app.Activity a, int button, Map<String, String> profile, String key) throws IOException {
        ShadowToast.reset();
        photo(a, button);
        waitFor(key, () -> profile.containsKey(key) && ShadowToast.showedToast("上传成功"));
    }

    /** An upload while the session is lost: the spinner goes and the driver is told. */
    void refused(android.app.Activity a, int button) throws IOException {
        // Blanking the auth token and verify code leaves the request without a session, so the
        // server refuses it. The login at the end gives the following steps a session again.
        GlobalShare.setBasicAuth("");
        GlobalShare.setVerifyCode("");
        ShadowToast.reset();
        photo(a, button);
        waitFor("refused", () -> ShadowToast.showedToast("上传失败"));
        assertFalse(spinning());
        JavaHttpAPI.Login("13800000001", "123456");
    }

    @Test
    public void driverSendsAvatarCompanyDocumentsAndCar() throws IOException {
        JavaHttpAPI.Login("13800000001", "123456");
        Driver d = StubServer.get().driver("13800000001");
        String avatar = d.Avatar;
        PersonalActivity me = start(PersonalActivity.class, null).get();
        photo(me, R.id.layout1);
        waitFor("avatar", () -> !avatar.equals(d.Avatar));

        me.findViewById(R.id.layout6).performClick();
        SetComActivity company = child(me, SetComActivity.class);
        // Saving with the field still empty must raise the cannot-be-empty dialog without starting
        // a spinner. The dialog is dismissed before the name is typed.
        company.findViewById(R.id.right_title).performClick();
        waitFor("empty company", () -> dialog("内容不能为空") != null);
        assertFalse(spinning());
        ok(dialog("内容不能为空"));
        type(company, R.id.edittext, "天府出租汽车公司");
        company.findViewById(R.id.right_title).performClick();
        waitFor("company", company::isFinishing);
        back(me, company);
        assertEquals("天府出租汽车公司", text(me, R.id.textview5));

        me.findViewById(R.id.layout7).performClick();
        PersonalMassageActivity docs = child(me, PersonalMassageActivity.class);
        // The month argument is zero-based: 0 becomes month 01 in the stored value, as the wait
        // below expects.
        pickDate(docs, R.id.textview2, 2010, 0, 15);
        waitFor("licence date", () -> "2010-01-15T00:00:00".equals(d.profile.get("DrivingLicenceDate")));
        // The refused attempt on this button runs before the successful one, so the success also
        // shows the upload works after the re-login.
        refused(docs, R.id.btn_shenfenzheng);
        upload(docs, R.id.btn_shenfenzheng, d.profile, "HandIDCard");
        upload(docs, R.id.btn_jiashizheng1, d.profile, "DriverLlicenseMain");
        upload(docs, R.id.btn_jiashizheng2, d.profile, "DriverLlicenseDeputy");
        docs.findViewById(R.id.next).performClick();

        CarMassageActivity car = child(docs, CarMassageActivity.class);
        car.findViewById(R.id.layout1).performClick();
        ChooseCar brand = child(car, ChooseCar.class);
        ExpandableListView brands = (ExpandableListView) brand.findViewById(R.id.expandableListView);
        waitFor("brands", () -> brands.getExpandableListAdapter() != null);
        brands.expandGroup(2);
        // With groups 0 and 1 collapsed, flat positions 0 to 2 are the three group headers, so
        // position 3 is the first child of group 2.
        brands.performItemClick(null, 3, 0);
        back(car, brand);
        waitFor("brand", () -> "大众-朗逸".equals(d.CarBrandName));
        car.findViewById(R.id.textview4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor("colour", () -> "白色".equals(d.profile.get("CartColor")));
        // keys and buttons are parallel: button i uploads the photo stored under keys[i], so both
        // arrays must keep the same order and length.
        String[] keys = {"UserAndCartPhoto", "DrivingLlicenseMain", "DrivingLlicenseDeputy", "StrongRiskPhoto", "BusinessRisksPhoto"};
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};
        refused(car, R.id.btn2);
        for (int i = 0; i < keys.length; i++) upload(car, buttons[i], d.profile, keys[i]);
        assertEquals(d.profile.get("DrivingLlicenseMain"), GlobalShare.getUser().getDrivingLlicenseMain());
        assertEquals("2010-01-15T00:00:00", GlobalShare.getUser().getDrivingLicenceDate());
        // The image just shown must match, by width, the one a newly started CarMassageActivity
        // loads for image2.
        int shot = ((ImageView) car.findViewById(R.id.image2)).getDrawable().getIntrinsicWidth();
        ImageView stored = start(CarMassageActivity.class, null).get().findViewById(R.id.image2);
        waitFor("stored car licence", () -> stored.getDrawable().getIntrinsicWidth() == shot);
        car.findViewById(R.id.next).performClick();
        MessgeSucActivity sent = child(car, MessgeSucActivity.class);
        ((android.view.ViewGroup) sent.findViewById(android.R.id.content)).getChildAt(0).performClick();
        back(car, sent);
        back(docs, car);
        assertTrue(docs.isFinishing());
    }
}
