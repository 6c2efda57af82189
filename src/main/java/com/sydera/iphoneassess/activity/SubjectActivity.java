/*
 * Hosts a SubjectFragment list under a title taken from the "title" extra; EmptyUtils.isNotEmpty
 * makes an empty extra fall back to the resource as well.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.fragment.home.SubjectFragment;
import com.sydera.iphoneassess.util.EmptyUtils;

/**
 * 精选专题页面：标题取传入的 title（没有时用“精选专题”），标题栏下是专题列表。
 */
public class SubjectActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitleText(EmptyUtils.isNotEmpty(title) ? title : getString(R.string.subject_title));
        // Only a fresh start adds the fragment; after recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.banner_base_content, new SubjectFragment()).commit();
        }
    }
}
