/*
 * Tests the profile settings screen and its edit screen against the stub server. A user id and
 * name are put in `ConfigUtil` before launch. The signature row opens the edit screen for a result
 * with only that field shown. Sending returns the new signature, and the settings screen displays
 * it. A fresh settings screen then shows the value the server kept. The second test checks that
 * gender is only returned when it changes, as a code.
 */
package com.sydera.iphoneassess.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingActivityTest extends AppTestBase {

    /** Sends the edit screen's form and waits until it closes. */
    private static ShadowActivity send(UpdateUserfoActivity edit) {
        // The screen closes only after the send completes, so the helper polls `isFinishing`
        // before the result is read.
        edit.findViewById(R.id.title_layout_send_iv).performClick();
        waitUntil(edit::isFinishing);
        return shadowOf(edit);
    }

    @Test
    public void aProfileEditReachesTheServerAndComesBackToTheSettings() {
        // The name is shown at once from the stored value, while the gender needs `waitUntil`
        // because it arrives later.
        ConfigUtil.putString("uid", "90003");
        ConfigUtil.putString("un", "老王");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("昵称：老王", text(settings, R.id.user_setting_name_tv));
        waitUntil(() -> text(settings, R.id.user_setting_sex_tv).equals("性别：男"));
        // The 签名： prefix is stripped so the shown text can be compared with the `mark` extra.
        String shownSign = text(settings, R.id.user_setting_sign_tv).substring("签名：".length());
        String newSign = "爱玩赛车";

        // the signature row opens the edit screen for a result, with just that field
        settings.findViewById(R.id.user_setting_sign_tv).performClick();
        // The shadow only records the intent; the test builds the edit screen itself from it
        // below.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UpdateUserfoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(shownSign, started.intent.getStringExtra("mark"));

        UpdateUserfoActivity edit = Robolectric.buildActivity(UpdateUserfoActivity.class, started.intent).setup().get();
        // Only the signature field is offered: the name row is gone and the mark layout shows.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_setname).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.user_set_marklayout).getVisibility());
        ((EditText) edit.findViewById(R.id.user_set_markEt)).setText(newSign);
        ShadowActivity result = send(edit);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(newSign, result.getResultIntent().getStringExtra("sign"));

        // Delivers the result to the settings screen's result handler by hand, since no real
        // activity stack exists.
        shadowOf(settings).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        assertEquals("签名：" + newSign, text(settings, R.id.user_setting_sign_tv));

        // the server kept it: a new settings screen shows it
        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Waits because this screen reads the signature from the server, not from the result
        // above.
        waitUntil(() -> text(again, R.id.user_setting_sign_tv).equals("签名：" + newSign));
    }

    @Test
    public void anUnchangedGenderIsNotSentNorReturned() {
        // A different user id from the first test, so the two tests use separate server profiles.
        ConfigUtil.putString("uid", "90002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserfoActivity.class);
        intent.putExtra("sex", "boy");
        intent.putExtra("mark", "赛车爱好者");
        UpdateUserfoActivity edit = Robolectric.buildActivity(UpdateUserfoActivity.class, intent).setup().get();
        // The `boy` extra shows as gender code 1.
        assertEquals("1", text(edit, R.id.user_set_gender));
        ((EditText) edit.findViewById(R.id.user_set_markEt)).setText("周末赛车");
        Intent back = send(edit).getResultIntent();
        assertEquals("周末赛车", back.getStringExtra("sign"));
        // The gender was never touched, so the result carries the sign only.
        assertFalse(back.hasExtra("sex"));

        // the other gender is a change, and is returned as its code
        UpdateUserfoActivity edit2 = Robolectric.buildActivity(UpdateUserfoActivity.class, intent).setup().get();
        // The same intent is reused, so this screen starts as boy too, and choosing the female row
        // is a change that comes back as 0.
        edit2.findViewById(R.id.user_sex_femal_layout).performClick();
        Intent back2 = send(edit2).getResultIntent();
        assertEquals("0", back2.getStringExtra("sex"));
    }
}
