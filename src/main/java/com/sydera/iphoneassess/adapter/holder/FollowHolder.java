/*
 * Binds one user row of a follow list: round avatar, gender icon, nickname, count of liked apps
 * and a follow toggle. A tap posts to the follow or unfollow endpoint with the stored uid and the
 * row's user id. Only a reply whose "error" is "0" changes the UserItem's is_attention flag and
 * the button text, so the shown state follows the server rather than the tap. Taps within 2000 ms
 * of the last accepted one are dropped.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.UserItem;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowHolder {
    /**
     * User of the current row; follow and unfollow get the tapped user, and their replies change
     * the button only while that user is still bound here.
     */
    UserItem item;
    private Context context;
    /**
     * Id of the logged-in user, read once from ConfigUtil in the constructor and sent as userId in
     * every request.
     */
    private String uid;
    ImageView avatarView;
    ImageView genderView;
    private TextView nicknameText;
    private TextView countText;
    private TextView followButton;
    private boolean enabled=true;
    /**
     * Time in ms of the last accepted tap; it starts at 0, so the first tap always passes.
     */
    long lastClickTime=0;


    public void bind(UserItem item, int position, Context context) {
        this.item = item;
        bindItem(item, position, context);
    }

    public FollowHolder(View view) {
        nicknameText = ViewUtils.findView(view, R.id.tv_guan_name);
        countText = ViewUtils.findView(view, R.id.tv_guan_num);
        followButton = ViewUtils.findView(view, R.id.tv_guan);
        avatarView = ViewUtils.findView(view, R.id.touxiang);
        genderView = ViewUtils.findView(view, R.id.tv_guan_gender);
        uid = ConfigUtil.getString("uid");
    }

    private void bindItem(final UserItem item, int position, Context context) {

        Glide.with(context).load(item.getAvatar()).placeholder(R.drawable.gray_circle).error(R.drawable.gray_circle).
                transform(new CircleTransform(context)).
                crossFade().into(avatarView);

        ViewUtils.setText(nicknameText, item.getNickname());

        // is_attention "1" means the row's user is already followed.
        if ("1".equals(item.getIs_attention())) {
            ViewUtils.setText(followButton, "√已关注");
        } else {
            ViewUtils.setText(followButton, "+关注");
        }
        // Only "boy" gets the male icon; "girl" and any other value, including null, get the
        // female icon.
        if ("girl".equals(item.getGender())){
            genderView.setBackgroundResource(R.drawable.ico_female);
        }else if("boy".equals(item.getGender())){
            genderView.setBackgroundResource(R.drawable.ico_male);
        }else{
            genderView.setBackgroundResource(R.drawable.ico_female);
        }
        ViewUtils.setText(countText, "喜欢" + item.getCollectionGames() + "款应用");
        // A new listener is set on every bind and captures this bind's item.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap at 10000 ms is accepted and stored; a tap at 11500 is ignored (1500 is not
                // above 2000); a tap at 12100 is accepted. The time is stored when the request is
                // sent, not when the reply arrives.
                if(System.currentTimeMillis() - lastClickTime > 2000){
                    // Chooses by the current flag, which the callbacks flip on success, so the
                    // next accepted tap sends the opposite request.
                    if ("1".equals(item.getIs_attention())) {
                        unfollow(item);
                    } else {
                        follow(item);
                    }
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });
    }

    private void follow(final UserItem item) {
        // The request carries userId (the logged-in user) and attention_userId (the row's user).
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", uid);
        map.put("attention_userId", item.getUserid());
        HttpUtils.post(ApiUrls.FOLLOW_URL, map, new JsonCallback<String>(context, null) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing "error" key makes getString throw JSONException, which is logged;
                    // that case and any value other than "0" leave flag and button unchanged.
                    String error = jsonObject.getString("error");
                    if ("0".equals(error)) {
                        item.setIs_attention("1");
                        if (item == FollowHolder.this.item) {
                            followButton.setText("√已关注");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Message what 1 marks the item followed and 2 marks it not followed; other values are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    item.setIs_attention("1");

                    break;
                case 2:
                    item.setIs_attention("0");
                    break;
            }
        }
    };

    private void unfollow(final UserItem item) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", uid);
        map.put("attention_userId", item.getUserid());
        // Mirror of follow: success sets the flag to "0" and the text back to +关注.
        HttpUtils.post(ApiUrls.UNFOLLOW_URL, map, new JsonCallback<String>(context, null) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String error = jsonObject.getString("error");
                    if ("0".equals(error)) {
                        item.setIs_attention("0");
                        if (item == FollowHolder.this.item) {
                            followButton.setText("+关注");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
