/*
 * Shows the user's profile in four tappable rows. onCreate first shows the saved nickname from
 * ConfigUtil, then loadProfile posts the user id and crc and, when error is "0", replaces all four
 * fields and redraws. Tapping a row opens UpdateUserfoActivity with that field's current value.
 * Its result carries one changed field, which is stored and redrawn. showProfile reads only the
 * four String fields, so every change goes through them.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：显示保存的资料（昵称、性别、签名、手机号），点一项打开 UpdateUserfoActivity 修改，
 * 改好后显示它返回的新值。
 */
public class UserSettingActivity extends BannerBaseActivity implements View.OnClickListener {

    /**
     * Request code that links results in onActivityResult to the editor started by onClick.
     */
    private static final int REQUEST_UPDATE = 1;

    private TextView nameTv, sexTv, signTv, phoneTv;
    /**
     * Raw values behind the rows; sex holds the server's gender value or "boy"/"girl" after an
     * edit, and null means it is not yet known.
     */
    private String nickname, sex, sign, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_setting);
        setTitleText(getString(R.string.user_setting_title));
        nameTv = (TextView) findViewById(R.id.user_setting_name_tv);
        sexTv = (TextView) findViewById(R.id.user_setting_sex_tv);
        signTv = (TextView) findViewById(R.id.user_setting_sign_tv);
        phoneTv = (TextView) findViewById(R.id.user_setting_phone_tv);
        nameTv.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        signTv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        nickname = ConfigUtil.getString("un");
        // Drawing before the request gives an immediate screen with only the nickname; sex, sign
        // and phone show their empty forms until loadProfile returns.
        showProfile();
        loadProfile();
    }

    private void loadProfile() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        params.put("crc", ConfigUtil.getString("crc"));
        HttpUtils.post(ApiUrls.USER_PROFILE, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // error is compared as a string, and getString converts a numeric 0 to "0", so
                // both forms match. Any other value leaves the saved values on screen.
                if ("0".equals(object.getString("error"))) {
                    JSONObject data = object.getJSONObject("data");
                    nickname = data.getString("nickname");
                    sex = data.getString("gender");
                    sign = data.getString("sign");
                    phone = data.getString("phone");
                    showProfile();
                }
            }
        });
    }

    private void showProfile() {
        nameTv.setText(getString(R.string.user_setting_name, nickname));
        // A null sex shows blank, "boy" shows the male string, and any other non-null value, such
        // as "girl", shows the female string.
        sexTv.setText(getString(R.string.user_setting_sex, sex == null ? "" : getString("boy".equals(sex) ? R.string.user_setting_male : R.string.user_setting_female)));
        signTv.setText(getString(R.string.user_setting_sign, signText()));
        phoneTv.setText(getString(R.string.user_setting_phone, phoneText()));
    }

    private String signText() {
        // An empty or null sign shows a placeholder text instead.
        return EmptyUtils.isEmpty(sign) ? getString(R.string.user_setting_no_sign) : sign;
    }

    /**
     * An empty or null phone shows a placeholder text instead.
     */
    private String phoneText() {
        return EmptyUtils.isEmpty(phone) ? getString(R.string.user_setting_no_phone) : phone;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, UpdateUserfoActivity.class);
        // Each row sends its own extra key; the last branch handles phoneTv, since only the four
        // rows register this listener.
        if (v == nameTv) {
            intent.putExtra("name", nickname);
        } else if (v == sexTv) {
            intent.putExtra("sex", sex == null ? "" : sex);
        } else if (v == signTv) {
            // The displayed text is sent, so an empty sign reaches the editor as the placeholder
            // string.
            intent.putExtra("mark", signText());
        } else {
            intent.putExtra("phonenum", phoneText());
        }
        startActivityForResult(intent, REQUEST_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_UPDATE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the first matching key is applied, so each result is expected to carry a single
        // changed field.
        if (data.hasExtra("nickname")) {
            nickname = data.getStringExtra("nickname");
        } else if (data.hasExtra("sex")) {
            // The editor returns "1" for male; any other value becomes "girl", which matches the
            // "boy" check in showProfile.
            sex = "1".equals(data.getStringExtra("sex")) ? "boy" : "girl";
        } else if (data.hasExtra("sign")) {
            sign = data.getStringExtra("sign");
        } else if (data.hasExtra("phone")) {
            phone = data.getStringExtra("phone");
        }
        showProfile();
    }
}
