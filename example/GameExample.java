/*
 * Drives the SDK core and both channel plugins end to end inside a Robolectric activity, printing
 * every PluginResult instead of asserting. SkynetCache is bound to the activity first and filled
 * with the values BaiduSdk reads. Each plugin call then gets its own labelled handler from print.
 * BridetraSdk reports login and pay only once the screen it started has been built, so
 * openStartedScreen must follow those two calls.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.idreamsky.plugin.BaiduSdk;
import com.bridetra.idreamsky.plugin.BridetraSdk;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, run under Robolectric (mvn -B test -Pexample): it loads the SDK core, drives the
 * two channel plugins and prints what they report. A run, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private Activity game;

    @Test
    public void run() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Must come before any plugin call: SkynetCacheTest shows that SkynetCache.get() throws
        // until get(Context) has run.
        SkynetCache cache = SkynetCache.get(game);
        cache.setCurrentActivity(game);
        System.out.println("user agent: " + cache.getUserAgent());
        System.out.println("channel id: " + cache.getChannelId() + ", sdk version: " + cache.getSdkVersion());
        // BaiduSdkTest shows that init reports ERROR when these are missing, for example without
        // BAIDU_EXCHANGE_RATIO.
        cache.put("BAIDU_APP_ID", "123456");
        cache.put("BAIDU_APP_KEY", "example-key");
        cache.put("BAIDU_EXCHANGE_RATIO", "100");
        cache.put("orientation", "0");

        BaiduSdk baidu = new BaiduSdk();
        baidu.init(game, new HashMap<String, Object>(), print("baidu init"));
        baidu.showLoginView(game, null, print("baidu login"));
        baidu.setGamePauseHandler(print("baidu ad page"));
        baidu.onResume(game);
        baidu.onPause(game);
        baidu.onStop(game);
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("orderId", "example-order-1");
        order.put("productName", "100 gems");
        // BaiduSdkTest expects 12.9 to be charged as 1200 cents at ratio 100, with the fraction
        // dropped; 99999 is refused with a toast and CANCEL.
        order.put("wapMoney", 12.9f);
        baidu.pay(game, order, print("baidu pay 12.9"));
        order.put("wapMoney", 99999f);
        baidu.pay(game, order, print("baidu pay 99999"));
        baidu.logout(game, print("baidu logout"));
        baidu.exit(game, print("baidu exit"));
        baidu.onDestroy(game);

        BridetraSdk bridetra = new BridetraSdk();
        // "true" picks landscape; BridetraSdkTest shows that null, "" and "false" give portrait.
        bridetra.init(game, "example-app", "example-key", "true", print("bridetra init"));
        bridetra.login(game, print("bridetra login"));
        openStartedScreen();
        bridetra.pay(game, "example-order-2", 12.9f, "gold", "100 gems", print("bridetra pay"));
        openStartedScreen();
        bridetra.logout(print("bridetra logout"));
        bridetra.exit(game, print("bridetra exit"));
    }

    /** Opens the screen a plugin started, as Android would. */
    private void openStartedScreen() {
        // Takes and removes the newest started intent; when there is none it is null and the next
        // line throws NullPointerException.
        Intent intent = shadowOf(game).getNextStartedActivity();
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each result is printed once, prefixed by the call's label, as "label: STATUS message".
     */
    private static PluginResultHandler print(final String call) {
        return new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                System.out.println(call + ": " + result.getStatus() + " " + result.getMessage());
            }
        };
    }
}
