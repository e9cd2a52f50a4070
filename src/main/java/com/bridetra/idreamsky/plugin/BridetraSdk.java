/*
 * Adapts a plugin host's init, login, pay, logout and exit calls onto DkPlatform, and reports each
 * outcome to the host's PluginResultHandler as a PluginResult. init configures and initializes the
 * platform, then registers the floating-window callback. login and pay launch platform activities
 * whose JSON replies are parsed by LoginCallback and PayCallback. The handler stored by login is
 * shared with SuspendWindowCallback, so later floating-window events reach the same listener.
 */
package com.bridetra.idreamsky.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.DKPaycenterActivity;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

public class BridetraSdk implements ProguardMethod {

    private static final String TAG = "BridetraSdk";

    /**
     * Set by each login call and read by SuspendWindowCallback. It stays null until login has run,
     * and each later login replaces it.
     */
    PluginResultHandler loginListener;

    public void init(Activity activity, String appId, String appKey, String land,
                     PluginResultHandler callback) {
        DkPlatformSettings settings = new DkPlatformSettings();
        settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        settings.setAppid(appId);
        settings.setAppkey(appKey);

        int orient = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
        // Only "true" in any letter case, such as "TRUE", gives landscape; any other value,
        // including null, gives portrait.
        if ("true".equalsIgnoreCase(land)) {
            orient = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orient = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
        }
        settings.setOrient(orient);

        DkPlatform.init(activity, settings);
        // Each init registers a new SuspendWindowCallback bound to this instance, so
        // floating-window events reach whichever handler the latest login stored.
        setDkSuspendWindowCallBack();

        // OK is reported as soon as DkPlatform.init returns, because this method has no failure
        // branch.
        if (callback != null) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    private void setDkSuspendWindowCallBack() {
        DkPlatform.setDKSuspendWindowCallBack(new SuspendWindowCallback(this));
    }

    public void login(Activity activity, PluginResultHandler callback) {
        loginListener = callback;

        Bundle bundle = new Bundle();
        // The same function_code key carries 1001 here and 2001 in getRechargeIntent, which tells
        // the two launches apart.
        bundle.putInt("function_code", 1001);
        Intent intent = new Intent(activity, DKContainerActivity.class);
        intent.putExtras(bundle);
        DkPlatform.invokeActivity(activity, intent, new LoginCallback(this, callback));
    }

    public void pay(Activity activity, String orderId, float kubiNum, String gamebiName,
                    String proName, PluginResultHandler callback) {
        // orderId 订单号，作为 cp_order_id 传入
        // proName 支付描述，为空时传 "none"

        if (TextUtils.isEmpty(proName))
            proName = "none";

        // The cast truncates toward zero, so 12.9 becomes 12 and 0.5 becomes 0; only the upper
        // bound is checked below.
        int amount = (int) kubiNum;

        // Amounts of 99999 or more are refused: the user sees a toast, the host receives CANCEL
        // and no activity is launched. An amount of 99998 still goes through.
        if (amount >= 99999) {
            Toast.makeText(activity, "指定金额不能大于99999", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
            }
        } else {
            // The exchange ratio is fixed at 1.
            DkPlatform.invokeActivity(activity, getRechargeIntent(activity, amount, 1, gamebiName, orderId, proName),
                    new PayCallback(this, callback));
        }
    }

    private Intent getRechargeIntent(Activity activity, int amount, int exchangeRatio,
                                     String gamebiName, String strOrderId, String proName) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 2001);
        // Numbers are sent as decimal strings, so an amount of 100 becomes "100".
        bundle.putString("cp_amount", "" + amount);
        bundle.putString("cp_exchange_ratio", "" + exchangeRatio);
        bundle.putString("cp_order_id", strOrderId);
        bundle.putString("cp_pay_desc", proName);
        bundle.putString("cp_gamebi_name", gamebiName);
        Intent intent = new Intent(activity, DKPaycenterActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Reports OK as soon as the platform logout call returns, whatever that call did.
     */
    public void logout(PluginResultHandler callback) {
        DkPlatform.doDKUserLogout();

        if (callback != null) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    /**
     * Destroys the platform for this activity, then reports OK without checking any outcome.
     */
    public void exit(Activity activity, PluginResultHandler cb) {
        DkPlatform.destroy(activity);
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }
}
