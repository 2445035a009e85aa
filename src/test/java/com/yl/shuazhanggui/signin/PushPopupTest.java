/*
 * Tests of a payment notice delivered through the push service to the signed-in cashier's alias.
 * The delivery records a start of HuaWeiActivity, which the test launches from that intent. With
 * voice on, it posts a notification on channel "yl", speaks the summary and finishes. Storing "1"
 * under sound_options turns voice off, and then nothing is posted. setUp signs in first, so the
 * session token and cashier number exist when the alias is built.
 */
package com.yl.shuazhanggui.signin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.push.HuaWeiActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A payment notice pushed through a phone vendor's channel opens HuaWeiActivity, which posts and speaks it when voice is on. */
@RunWith(RobolectricTestRunner.class)
public class PushPopupTest {
    private CloudPushService push;
    private String alias;

    @Before
    public void setUp() {
        App.aSecondLater();
        push = PushServiceFactory.getCloudPushService();
        push.pushChannelOn = true;   // as on a fresh device (another test may have turned it off)
        App.signIn();   // binds this device to the shop's and the cashier's aliases
        // The cashier alias is the session token followed by the cashier number; deliver must
        // target it for the notice to arrive.
        alias = CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num();
    }

    @Test
    public void withVoiceOnTheNoticeIsPostedAndSpoken() {
        HuaWeiActivity popup = open("微信收款88.00元");
        // get(0) expects at least one posted notification and fails with an exception if none was
        // posted.
        Notification posted = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("收款通知", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("微信收款88.00元", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("yl", posted.getChannelId());
        assertEquals("微信收款88.00元", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void withVoiceOffTheNoticeOnlyOpens() {
        // "1" under sound_options is the setting these tests use for voice off.
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "sound_options", "1");
        open("支付宝收款12.00元");
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
    }

    private HuaWeiActivity open(String summary) {
        // Arguments are the alias, the activity to open, the title, the summary and extras holding
        // the order id.
        push.deliver(RuntimeEnvironment.getApplication(), alias, HuaWeiActivity.class.getName(), "收款通知",
                summary, Collections.singletonMap("orderid", "100000000001"));
        return App.start(HuaWeiActivity.class, App.waitForStarted(HuaWeiActivity.class));
    }

    private static NotificationManager manager() {
        // The notification shadow lists what the app posted through this manager.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
