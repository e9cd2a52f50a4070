/*
 * Checks BridetraSdk against the DkPlatform classes in this package. Screens it starts are opened
 * through open, results are gathered in Results, and the floating-window and activity callbacks
 * are fired directly with JSON state codes.
 */
package com.bridetra.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridetra.idreamsky.plugin.BridetraSdk;
import com.bridetra.platform.controller.PayController;
import com.bridetra.platform.response.ResponseBuilder;
import com.bridetra.platform.type.EventType;
import com.bridetra.platform.type.ViewType;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.DKPaycenterActivity;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.Results;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** In the stand-in's package, to call the kept floating-window callback as the window would. */
@RunWith(RobolectricTestRunner.class)
public class BridetraSdkTest {
    private Activity game;
    private BridetraSdk sdk;
    private final Results results = new Results();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new BridetraSdk();
        // DkPlatform keeps static fields that the tests read, so it is destroyed before each test.
        DkPlatform.destroy(game);
    }

    @Test
    public void initChoosesOrientation() {
        // Only a case-insensitive "true" gives landscape: "TRUE" gives landscape, while null, ""
        // and "false" all give portrait.
        String[] lands = { "TRUE", null, "", "false" };
        int[] orients = { DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE,
                DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT, DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT,
                DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT };
        for (int i = 0; i < lands.length; i++) {
            results.list.clear();
            // init is repeated on one instance on each pass, and the orientation is read from the
            // login container that the next call starts.
            sdk.init(game, "app", "key", lands[i], results);
            assertEquals(List.of(Status.OK), results.statuses());
            sdk.login(game, null);
            assertEquals(orients[i], open(DKContainerActivity.class).getRequestedOrientation());
        }
    }

    @Test
    public void loginScreenAnswersOk() throws Exception {
        sdk.init(game, "app", "key", "true", null);
        sdk.login(game, results);
        // peek leaves the intent in place so that open can still take it; 1001 is the login
        // function code.
        Intent intent = shadowOf(game).peekNextStartedActivity();
        assertEquals(1001, intent.getIntExtra("function_code", 0));
        open(DKContainerActivity.class);
        // The OK arrives only once the container is set up, with JSON holding userId, sessionId
        // and a nickName of "player" followed by the userId.
        assertEquals(List.of(Status.OK), results.statuses());
        JSONObject json = new JSONObject((String) results.message(0));
        assertEquals(DkPlatform.userId, json.getString("userId"));
        assertEquals(DkPlatform.sessionId, json.getString("sessionId"));
        assertEquals("player" + DkPlatform.userId, json.getString("nickName"));

        results.list.clear();
        DkPlatform.getActivityCallBack().onResponse("{\"state_code\":1106}");
        DkPlatform.getActivityCallBack().onResponse("{\"state_code\":1004}");
        DkPlatform.getActivityCallBack().onResponse("{\"state_code\":1005}");
        // Activity callback codes: 1106 gives CANCEL, 1004 gives ERROR, and 1005 gives no report
        // at all.
        assertEquals(List.of(Status.CANCEL, Status.ERROR), results.statuses());
    }

    @Test
    public void payOpensPayCenterAndReportsItsAnswer() {
        sdk.init(game, "app", "key", "false", null);
        sdk.pay(game, "order-7", 12.9f, "gold", "", results);
        Bundle extras = shadowOf(game).peekNextStartedActivity().getExtras();
        assertEquals(2001, extras.getInt("function_code"));
        // 12.9 is sent as "12" at ratio "1", and the empty description is replaced by "none"; 2001
        // is the pay function code.
        assertEquals("12", extras.getString("cp_amount"));
        assertEquals("1", extras.getString("cp_exchange_ratio"));
        assertEquals("order-7", extras.getString("cp_order_id"));
        assertEquals("none", extras.getString("cp_pay_desc"));
        assertEquals("gold", extras.getString("cp_gamebi_name"));
        open(DKPaycenterActivity.class);
        // Opening the pay center without a payment already reports CANCEL; a later answer with
        // state_code 0 reports OK.
        assertEquals(List.of(Status.CANCEL), results.statuses());

        results.list.clear();
        DkPlatform.getActivityCallBack().onResponse(ResponseBuilder.getInstance().build(0, "paid", "order-7"));
        assertEquals(List.of(Status.OK), results.statuses());

        results.list.clear();
        sdk.pay(game, "order-8", 99999f, "gold", "gems", results);
        assertEquals("指定金额不能大于99999", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(Status.CANCEL), results.statuses());
        // 99999 is refused with a toast and CANCEL before any screen starts.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void floatingWindowWaitGoesToLatestLogin() {
        sdk.init(game, "app", "key", "true", null);
        // This 2005 arrives before any login, and neither handler records it.
        DkPlatform.suspendWindowCallBack.onResponse("{\"state_code\":2005}");
        Results first = new Results();
        sdk.login(game, first);
        sdk.login(game, results);
        DkPlatform.suspendWindowCallBack.onResponse("{\"state_code\":2005}");
        DkPlatform.suspendWindowCallBack.onResponse("{\"state_code\":2006}");
        // A 2005 after both logins reaches only the latest handler, as WAIT; 2006 reports nothing,
        // and the first login, whose screen was never opened, gets nothing.
        assertEquals(List.of(Status.WAIT), results.statuses());
        assertTrue(first.list.isEmpty());
    }

    @Test
    public void logoutAndExit() {
        sdk.init(game, "app", "key", "true", null);
        sdk.login(game, null);
        open(DKContainerActivity.class);
        sdk.logout(results);
        // logout clears DkPlatform.userId and exit clears its settings; each reports OK.
        assertNull(DkPlatform.userId);
        sdk.exit(game, results);
        assertNull(DkPlatform.getSettings());
        assertEquals(List.of(Status.OK, Status.OK), results.statuses());
    }

    @Test
    public void payControllerAnswersLatestAction() throws Exception {
        Answers old = new Answers();
        Answers latest = new Answers();
        // A controller with no started action ignores an order result.
        new PayController().onOrderCheckResult(true, "lost");
        PayController controller = new PayController();
        controller.startAction(2001, old);
        controller.startAction(2001, latest);
        // Starting a pay action logs "show default view" under ViewManager, and the second
        // startAction replaces the first one's callback.
        assertEquals("show default view", lastView());
        controller.onOrderCheckResult(true, "id-1");
        controller.onOrderCheckResult(false, "id-2");
        assertTrue(old.list.isEmpty());
        assertEquals(2, latest.list.size());
        JSONObject paid = new JSONObject(latest.list.get(0));
        assertEquals(0, paid.getInt("state_code"));
        assertEquals("id-1", paid.getString("cp_order_id"));
        JSONObject unpaid = new JSONObject(latest.list.get(1));
        // Paid answers carry state_code 0 and the order id, unpaid ones carry -1 and an empty id,
        // and all of them go to the latest callback.
        assertEquals(-1, unpaid.getInt("state_code"));
        assertEquals("", unpaid.getString("cp_order_id"));

        ViewType[] views = { ViewType.VT_PayKuBiView, ViewType.VT_PayAlipayView, ViewType.VT_PayTenPayView,
                ViewType.VT_PayBankCardView, ViewType.VT_PayMo9View, ViewType.VT_PayPhoneCardView,
                ViewType.VT_PayToyCardView, ViewType.VT_PayCreditcardView };
        // The view shown follows the event, not the view argument: event ordinal i shows views[i],
        // so views must hold one entry per EventType.
        for (EventType event : EventType.values()) {
            controller.showPayView(ViewType.VT_PayKuBiView, event, null, 0);
            assertEquals("show " + views[event.ordinal()], lastView());
        }
    }

    private Activity open(Class<? extends Activity> screen) {
        // Consumes the next started intent and fails if it targets another screen, then runs that
        // screen through setup so that its result is sent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String lastView() {
        // Throws IndexOutOfBoundsException when nothing has been logged under ViewManager.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ViewManager");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Keeps every raw JSON answer in arrival order.
     */
    static class Answers extends IDKSDKCallBack {
        final List<String> list = new ArrayList<String>();

        @Override
        public void onResponse(String result) {
            list.add(result);
        }
    }
}
