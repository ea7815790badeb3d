/*
 * Robolectric tests for the screens reached from the main screen's more tab and from the login
 * screen's web links: the ranking list, the traffic map, the embedded web pages and the join
 * form's photo upload. Most tests sign driver 13800000001 in through fromMoreTab, which taps a
 * more-tab button and returns the activity that tap starts. Backend data is seeded on StubServer
 * before the screen opens, so the screen's first request already sees it. get reads the stub
 * server over plain HTTP, and rows counts list rows without the pull-to-refresh headers. joinForm
 * leaves an album pick pending, which pick then answers, so the two must run in that order.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordemex.driver.activity.JoinVebViewAct;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.activity.RankingListAct;
import com.tordemex.driver.activity.TrafficAct;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.model.jsonbean.Ranking;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.wxapi.WXEntryActivity;
import com.tordemex.stubserver.Backend;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreTest extends Harness {

    /**
     * Waits for the login screen to finish, takes the MainActivity it started and opens the more
     * tab. It then taps the requested button once that button exists in the tree and returns
     * whatever activity the tap started, cast to the type the caller asks for.
     */
    private static <T extends Activity> T fromMoreTab(int button, Class<T> type) {
        LoginActivity login = login("13800000001", "123456", true);
        waitFor("login", login::isFinishing);
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.to_more).performClick();
        // The button is looked up again after the tab click, because its view can appear later
        // than the click that shows the tab.
        waitFor("more tab", () -> main.findViewById(button) != null);
        main.findViewById(button).performClick();
        return next(type);
    }

    /**
     * Asserts the status first. HttpURLConnection throws from getInputStream for error codes, so
     * the body is read from the error stream when the status is 400 or above.
     */
    private static byte[] get(String url, int status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(status, c.getResponseCode());
        return (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
    }

    private static int rows(RankingListAct a) {
        // Only the wrapped adapter is counted, so header views the pull-to-refresh list adds above
        // the rows never add to the total.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lvEval)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void rankingShowsPodiumPagedListAndOwnRank() {
        // Seeds ten more drivers with rating 3. "139000000" plus 10 through 19 gives eleven-digit
        // numbers such as 13900000010.
        for (int i = 10; i < 20; i++) {
            Backend.Driver d = new Backend.Driver();
            d.Tel = "139000000" + i;
            d.RealName = "王师傅" + i;
            d.CarNo = "川C000" + i;
            d.Rating = 3;
            StubServer.get().addDriver(d);
        }
        RankingListAct a = fromMoreTab(R.id.tv_rank_btn, RankingListAct.class);
        waitFor("ranking", () -> text(a, R.id.tvCurrentRanking).length() > 0);
        // Masking as the assertions expect it: a name keeps its first character and stars the
        // rest, so "王师傅10" becomes "王****". A plate keeps its first two and last two characters,
        // so 川C12345 becomes "川C***45".
        assertEquals("您当前排名：1", text(a, R.id.tvCurrentRanking));
        assertEquals("张**", text(a, R.id.tvFirstName));
        assertEquals("1单", text(a, R.id.tvFirstOrderCount));
        assertEquals("川C***45", text(a, R.id.tvFirstCarNum));
        assertEquals("李**", text(a, R.id.tvSecondName));
        assertEquals("王****", text(a, R.id.tvThirdName));
        // Ten seeded drivers plus the two already on the stub make 12. Three go on the podium and
        // 9 are left for the list: 7 on the first page and 2 more after a pull-up.
        assertEquals(7, rows(a));

        // The refresh callbacks are called directly with null instead of through a gesture.
        a.onPullUpToRefresh(null);
        waitFor("page 2", () -> rows(a) == 9);
        // A pull-down reloads page one and replaces the rows rather than appending, so the count
        // drops from 9 back to 7.
        a.onPullDownToRefresh(null);
        waitFor("page 1 again", () -> rows(a) == 7);
        assertEquals("张**", text(a, R.id.tvFirstName));
    }

    @Test
    public void rankingRowWithoutAvatarShowsTheDefaultOneWhenReused() {
        // Only the driver ending in 12 gets an avatar file. The rest get an empty string, so the
        // list holds one row with an avatar and one without.
        for (int i = 10; i < 14; i++) {
            Backend.Driver d = new Backend.Driver();
            d.Tel = "139000000" + i;
            d.RealName = "王师傅" + i;
            d.Avatar = i == 12 ? "driver1.png" : "";
            StubServer.get().addDriver(d);
        }
        RankingListAct a = fromMoreTab(R.id.tv_rank_btn, RankingListAct.class);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lvEval)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("ranking", () -> rows.getCount() == 3);
        assertFalse(((Ranking) rows.getItem(1)).getAvatar().isEmpty());
        // A null convertView inflates a fresh row. The same row is passed back as convertView
        // below, so the check covers a recycled row and not a new one.
        View row = rows.getView(1, null, list);
        ImageView head = row.findViewById(R.id.imgHead);
        // Waits until the avatar load has replaced the default drawable, so the later reset to the
        // default can be seen.
        waitFor("avatar", () -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.rulai_icon);
        assertTrue(((Ranking) rows.getItem(2)).getAvatar().isEmpty());
        // Binding the row without an avatar onto the recycled view must put the default drawable
        // back rather than keep the previous avatar.
        rows.getView(2, row, list);
        assertEquals(R.drawable.rulai_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rankingWithoutSessionShowsNoRankAndEmptyPodium() {
        // Built without any login, so the ranking request fails. The screen must then show the
        // no-rank text, a network toast, a hidden podium and no rows.
        RankingListAct a = Robolectric.buildActivity(RankingListAct.class).setup().get();
        waitFor("reply", () -> text(a, R.id.tvCurrentRanking).length() > 0);
        assertEquals("您目前暂无排名", text(a, R.id.tvCurrentRanking));
        assertEquals("网络连接失败，请检查您网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvFirstName).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.viewCenter).getVisibility());
        assertEquals(0, rows(a));
    }

    @Test
    public void rankingShowsTheThirdLeaderThatARefreshBrings() {
        // With only the two stub drivers the third podium slot stays invisible. Adding one driver
        // and pulling down must fill that slot and show its view.
        RankingListAct a = fromMoreTab(R.id.tv_rank_btn, RankingListAct.class);
        waitFor("ranking", () -> text(a, R.id.tvCurrentRanking).length() > 0);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvThirdName).getVisibility());
        Backend.Driver d = new Backend.Driver();
        d.Tel = "13900000010";
        d.RealName = "王师傅";
        d.CarNo = "川C00010";
        StubServer.get().addDriver(d);
        a.onPullDownToRefresh(null);
        waitFor("third leader", () -> text(a, R.id.tvThirdName).length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvThirdName).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewThird).getVisibility());
    }

    @Test
    public void trafficMapCentresOnDriverTurnsWithHeadingAndReturns() {
        // The rotation-vector sensor is added to the shadow SensorManager before the screen opens,
        // so the activity finds it when it registers its listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        TrafficAct a = fromMoreTab(R.id.tv_road_condition_btn, TrafficAct.class);
        BaiduMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        BDLocation me = RuLaiApplication.Instance().getCurrentLocation();
        assertTrue(map.isTrafficEnabled());
        // The map must open with the traffic layer on, at zoom 17, centred on the application's
        // current location.
        assertEquals(17f, map.getMapStatus().zoom, 0);
        assertEquals(me.getLatitude(), map.getMapStatus().target.latitude, 1e-9);
        assertEquals(me.getLongitude(), map.getMapStatus().target.longitude, 1e-9);

        // s = sin(-45°) ≈ -0.7071, so the event carries z = -0.7071 with scalar part 0.7071. That
        // is a quarter turn about the vertical axis, which the screen must report as heading 90
        // within half a degree.
        float s = (float) Math.sin(Math.toRadians(-45));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[]{0, 0, s, -s})
                .setTimestamp(1).build());
        assertEquals(90f, map.getLocationData().direction, 0.5f);
        // A heading change only moves the direction; the location marker keeps the driver's
        // latitude.
        assertEquals(me.getLatitude(), map.getLocationData().latitude, 1e-9);

        View back = a.findViewById(R.id.btnReturn2Origin);
        // Pans north by 0.004 and then 0.01 degrees. The return button must stay gone after the
        // first pan and show after the second; the 0.0045 in the assertion only tells the two
        // cases apart.
        for (double north : new double[]{0.004, 0.01}) {
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(me.getLatitude() + north, me.getLongitude())).build()));
            // Idling the main looper lets the animated status change and the map's status listener
            // run before the button is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(north < 0.0045 ? View.GONE : View.VISIBLE, back.getVisibility());
        }
        // The return button recentres on the driver at zoom 17 and hides itself again.
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(me.getLatitude(), map.getMapStatus().target.latitude, 1e-9);
        assertEquals(17f, map.getMapStatus().zoom, 0);
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void webPageOpensBehindLoginThenHonourAndShareAreIntercepted() throws Exception {
        // The guide page loads through the external-login URL with the saved token and the return
        // path URL-encoded: %2FDriver%2FGuide is /Driver/Guide.
        MoreVebViewAct a = fromMoreTab(R.id.tv_guide_btn, MoreVebViewAct.class);
        WebView web = a.findViewById(R.id.wvMore);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://page.driverapp.example/auth/externalLogin?token=" + SpUtils.getAuthorization(a)
                + "&returnUrl=%2FDriver%2FGuide", url);
        // The same URL is fetched from the stub server to check that the page it serves is the
        // guide.
        assertTrue(new String(get(url, 200), StandardCharsets.UTF_8).contains("<h1>司机指南</h1>"));
        assertEquals("如来使用指南", text(a, R.id.tvTitle));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The honour link is intercepted and opens RankingListAct. The share link with type=1 is
        // intercepted and ends with the toast for the circle target.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://page.driverapp.example/Driver/Honour"));
        next(RankingListAct.class);
        assertTrue(client.shouldOverrideUrlLoading(web, "http://page.driverapp.example/Driver/ShareReturnUrl?type=1"
                + "&returnUrl=http%3A%2F%2Fpage.driverapp.example%2FDriver%2FRecommend&title=T&content=C"));
        waitFor("share result", () -> "WEIXIN_CIRCLE 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webPageRules() throws Exception {
        // With no session the token is empty. The stub still serves the page with an empty token
        // but answers 401 to an unknown token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_low_txt).performClick();
        MoreVebViewAct a = next(MoreVebViewAct.class);
        WebView web = a.findViewById(R.id.wvMore);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://page.driverapp.example/auth/externalLogin?token=&returnUrl=%2FPassenger%2FSpecialUserTreaty", url);
        get(url, 200);
        get(url.replace("token=", "token=stale"), 401);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // With a query string the honour link is not intercepted, and the guide link is not
        // intercepted either.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://page.driverapp.example/Driver/Honour?x=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://page.driverapp.example/Driver/Guide"));
        // A share link with type=0 reports success for the other target.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://page.driverapp.example/Driver/ShareReturnUrl?type=0&returnUrl=u&title=T&content=C"));
        waitFor("share result", () -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // The manifest must declare WXEntryActivity so that the package manager can resolve it.
        assertNotNull(a.getPackageManager().resolveActivity(new Intent().setClassName(a, WXEntryActivity.class.getName()), 0));
    }

    /**
     * Passes the WebView back through a one-element array used as an out-parameter. Opens the join
     * page from the login screen and fetches that page's HTML. The client must intercept the first
     * /Home/Index2?ID= link in it, which shows the photo chooser, and the album button is then
     * tapped.
     */
    private static JoinVebViewAct joinForm(WebView[] web) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_driver_join_btn).performClick();
        JoinVebViewAct a = next(JoinVebViewAct.class);
        web[0] = a.findViewById(R.id.wvMore);
        String page = new String(get(a.getIntent().getStringExtra("url"), 200), StandardCharsets.UTF_8);
        // Group 1 captures the whole href value, query string included.
        Matcher link = Pattern.compile("href=\"([^\"]*/Home/Index2\\?ID=[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], link.group(1)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromAlbum).performClick();
        return a;
    }

    /**
     * Writes the bytes to a cache file and delivers the result for the last activity started for
     * result, with that file's URI as data.
     */
    private static void pick(JoinVebViewAct a, byte[] photo, int result) throws Exception {
        File f = new File(a.getCacheDir(), "licence.jpg");
        Files.write(f.toPath(), photo);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, result,
                new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void joinFormUploadsPhotoAndTellsThePage() throws Exception {
        WebView[] web = new WebView[1];
        JoinVebViewAct a = joinForm(web);
        String page = a.getIntent().getStringExtra("url");
        assertEquals(page, shadowOf(web[0]).getLastLoadedUrl()); // the bridge waits for the page
        // onPageFinished is called by hand because the page never really finishes loading here.
        // The client answers by loading a javascript: URL that installs the script.
        shadowOf(web[0]).getWebViewClient().onPageFinished(web[0], page);
        assertTrue(shadowOf(web[0]).getLastLoadedUrl().startsWith("javascript:var script"));
        byte[] photo = {1, 2, 3, 4};
        pick(a, photo, Activity.RESULT_OK);
        waitFor("callback", () -> shadowOf(web[0]).getLastLoadedUrl().startsWith("javascript:UploadCallback"));
        // The callback carries '1', a lowercase hex-and-dash id, and an http URL. The URL must
        // contain the id and serve exactly the uploaded bytes.
        Matcher cb = Pattern.compile("javascript:UploadCallback\\('1','([-0-9a-f]+)','(http://[^']+)'\\)")
                .matcher(shadowOf(web[0]).getLastLoadedUrl());
        assertTrue(cb.matches());
        assertTrue(cb.group(2).contains(cb.group(1)));
        assertArrayEquals(photo, get(cb.group(2), 200));

        // The download link is intercepted and finishes the join activity.
        assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], "http://page.driverapp.example/Home/Download"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void joinFormPickCancelledOrEmptyPhotoDoesNotTellThePage() throws Exception {
        WebView[] web = new WebView[1];
        JoinVebViewAct a = joinForm(web);
        String before = shadowOf(web[0]).getLastLoadedUrl();
        // A cancelled pick leaves the chooser dialog showing. A zero-byte photo is refused with a
        // toast. Neither case loads a new URL into the page.
        pick(a, new byte[]{1}, Activity.RESULT_CANCELED);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromAlbum).performClick();
        pick(a, new byte[0], Activity.RESULT_OK);
        waitFor("upload refused", () -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, shadowOf(web[0]).getLastLoadedUrl());
    }
}
