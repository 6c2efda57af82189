/*
 * Edits the user's profile fields named by the intent extras: nickname, gender, signature and
 * phone number. A row is shown and filled only when its extra is present. The gender taps store
 * "1" or "0" in genderText. On send, each field is copied into its member only when it differs
 * from the extra and passes its check. All four members and the stored uid are then posted. When
 * the server answers error "0", the first non-empty changed field is returned as the activity
 * result and the screen closes.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.emoji.EmojiInputFilter;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.LogUtil2;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class UpdateUserfoActivity extends BannerBaseActivity implements
        View.OnClickListener {
    private LinearLayout nameLayout, sexLayout, markLayout, mobileLayout;
    private RelativeLayout maleLayout, femaleLayout;
    private TextView maleText, femaleText, genderText;
    private TextView sendButton;

    private EditText nameEdit, markEdit, mobileEdit;

    /**
     * These stay null until send and are set only for changed fields. Unchanged fields are put
     * into the request as null.
     */
    private String nickname, sex, sign, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_update_userinfo);

        // 初始化控件
        this.initViews();

        // 填充页面各个字段
        this.fillFields();

        setTitleText("资料修改");
        showSendButton();
        setRightIconVisibility(View.GONE);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        nameLayout = (LinearLayout) this.findViewById(R.id.ll_setname);
        sexLayout = (LinearLayout) this.findViewById(R.id.user_sexlayout);
        markLayout = (LinearLayout) this.findViewById(R.id.user_set_marklayout);
        mobileLayout = (LinearLayout) this
                .findViewById(R.id.user_set_mobilelayout);
        maleLayout = (RelativeLayout) this
                .findViewById(R.id.user_sex_male_layout);
        femaleLayout = (RelativeLayout) this
                .findViewById(R.id.user_sex_femal_layout);
        maleText = (TextView) this.findViewById(R.id.user_set_male_sexTv);
        femaleText = (TextView) this.findViewById(R.id.user_set_femalsexTv);
        sendButton = (TextView) this.findViewById(R.id.title_layout_send_iv);
        markEdit = (EditText) this.findViewById(R.id.user_set_markEt);
        mobileEdit = (EditText) this.findViewById(R.id.user_set_mobileEt);
        genderText = (TextView) this.findViewById(R.id.user_set_gender);
        nameEdit = ViewUtils.findView(this, R.id.et_set_name);

        // 设置点击事件
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The signature is capped at 16 characters and the nickname at 6. Emoji input is passed
        // through EmojiInputFilter for both.
        markEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new EmojiInputFilter()});
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new EmojiInputFilter()});
    }

    /**
     * 填充页面各个字段
     */
    public void fillFields() {
        // This local nickname shadows the field; fillFields only fills the views.
        String nickname = getIntent().getStringExtra("name");
        String usersex = getIntent().getStringExtra("sex");
        String usermark = getIntent().getStringExtra("mark");
        String userphone = getIntent().getStringExtra("phonenum");
        if (nickname != null) {
            nameLayout.setVisibility(View.VISIBLE);
            nameEdit.setText(nickname);
            nameEdit.setSelection(nameEdit.getText().length());
            nameEdit.setHint("请输入您的昵称（最多6个字符）");
        } else {
            nameLayout.setVisibility(View.GONE);
        }

        if (usersex == null) {
            sexLayout.setVisibility(View.GONE);
        } else {
            sexLayout.setVisibility(View.VISIBLE);
            // "boy" checks male and stores "1". Any other non-null value checks female and stores
            // "0".
            if ("boy".equals(usersex)) {
                maleText.setBackgroundResource(R.drawable.checkbox_checked);
                genderText.setText("1");
            } else {
                femaleText.setBackgroundResource(R.drawable.checkbox_checked);
                genderText.setText("0");
            }
        }
        if (usermark == null) {
            markLayout.setVisibility(View.GONE);
        } else {
            markLayout.setVisibility(View.VISIBLE);
            // The placeholder text counts as no signature, so the edit stays empty.
            if (!"添加签名".equals(usermark)) {
                markEdit.setText(usermark);
                markEdit.setSelection(markEdit.getText().length());
            }
        }
        if (userphone == null) {
            mobileLayout.setVisibility(View.GONE);
        } else {
            mobileLayout.setVisibility(View.VISIBLE);
            // Likewise, the no-phone placeholder leaves the phone edit empty.
            if (!"未绑定手机号码".equals(userphone)) {
                mobileEdit.setText(userphone);
                mobileEdit.setSelection(mobileEdit.getText().length());
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_send_iv:
                // A field that is unchanged or fails its check keeps its earlier value, which is
                // null unless a previous send set it.
                if (this.isNameChanged()) {
                    nickname = nameEdit.getText()
                            .toString().trim();
                }
                if (this.isSexChanged()) {
                    sex = genderText.getText().toString();
                }
                if (this.isMarkChanged()) {
                    sign = markEdit.getText().toString().trim();
                }
                if (this.isPhoneChanged()) {
                    phone = mobileEdit.getText().toString().trim();
                }
                // The request is sent even when no field changed.
                this.submitUserInfo();
                break;
            case R.id.user_sex_male_layout:
                maleText.setBackgroundResource(R.drawable.checkbox_checked);
                genderText.setText("1");
                // Each tap clears the other box with a transparent background, so only one gender
                // looks checked.
                femaleText.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case R.id.user_sex_femal_layout:
                femaleText.setBackgroundResource(R.drawable.checkbox_checked);
                genderText.setText("0");
                maleText.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            default:
                break;
        }
    }

    /**
     * 判断用户呢称是否更改,是则返回true
     */
    private boolean isNameChanged() {
        String usernameNew = nameEdit.getText().toString()
                .trim();
        // An empty nickname never counts as a change. Clearing the name therefore leaves nickname
        // null.
        return !(usernameNew.equals(getIntent().getStringExtra("name")))
                && !"".equals(usernameNew);
    }

    /**
     * 判断用户性别是否更改,是则返回true
     */
    private boolean isSexChanged() {
        // genderText stays empty unless an extra or a tap set it, and empty never counts as a
        // change.
        String sexNew = genderText.getText().toString();
        // The extra is "boy" for male; it is compared as the same code "1"/"0" as genderText.
        return !("".equals(sexNew)) && !(sexNew.equals("boy".equals(getIntent()
                .getStringExtra("sex")) ? "1" : "0"));
    }

    /**
     * 判断用户签名是否更改,是则返回true
     */
    private boolean isMarkChanged() {
        String usignNew = markEdit.getText().toString().trim();
        // An empty signature is never sent. Text equal to the original extra, including its
        // placeholder, also counts as unchanged.
        return !(usignNew.equals(getIntent().getStringExtra("mark")))
                && !"".equals(usignNew);
    }

    /**
     * 判断用户绑定手机号是否更改,是则返回true
     */
    private boolean isPhoneChanged() {
        String phoneNew = mobileEdit.getText().toString()
                .trim();
        // A new number counts only if it differs from the extra and is an 11-character value
        // starting with 1 that matches this pattern. Otherwise it is silently left out.
        Pattern pattern = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        return !(phoneNew.equals(getIntent().getStringExtra("phonenum")))
                && pattern.matcher(phoneNew).matches();
    }

    /**
     * 请求服务器，更改用户信息
     */
    private void submitUserInfo() {
        // Null values for unchanged fields go into the map as is.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userNickName", nickname);
        params.put("userGender", sex);
        params.put("userSign", sign);
        params.put("userPhone", phone);
        params.put("userId", ConfigUtil.getString("uid"));
        // Errors, cancellation and completion are ignored, so a failed request leaves the screen
        // open with no message.
        HttpUtils.post(ApiUrls.UPDATE_USER_INFO, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String error = object.getString("error");
                    if ("0".equals(error)) {
                        Intent it = new Intent(UpdateUserfoActivity.this,
                                UserSettingActivity.class);
                        // Only the first non-empty member is returned, checked in the order
                        // nickname, sex, sign, phone. Example: after changing both sign and phone,
                        // only sign comes back. With none set, no result is set but the screen
                        // still closes.
                        if (EmptyUtils.isNotEmpty(nickname)) {
                            it.putExtra("nickname", nickname);
                            setResult(RESULT_OK, it);
                        } else if (EmptyUtils.isNotEmpty(sex)) {
                            it.putExtra("sex", sex);
                            setResult(RESULT_OK, it);
                        } else if (EmptyUtils.isNotEmpty(sign)) {
                            it.putExtra("sign", sign);
                            setResult(RESULT_OK, it);
                        } else if (EmptyUtils.isNotEmpty(phone)) {
                            it.putExtra("phone", phone);
                            setResult(RESULT_OK, it);
                        }
                        finish();
                    } else {
                        // A non-zero error code is only logged, and the screen stays open.
                        LogUtil2.logError("updateuserinfo", "errorcode:" + error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
}
