/*
 * Shows the app name followed by its version, under a titled bar whose divider line is hidden.
 */
package com.sx.edu.xabmanage.activity.regist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.AppUtil;
import com.sx.edu.xabmanage.R;

public class AboutUsActivity extends BaseActivity {
    private TextView tv_app_name;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("关于我们",true);
        mTitleBarView.setDivingLineVisibility(View.GONE);
        tv_app_name = $(R.id.tv_app_name);
        // Joins the app name, a space, "v" and the version name: name X with version 1.2 gives "X
        // v1.2".
        tv_app_name.setText(getResources().getText(R.string.app_name)+" v"+ AppUtil.getAppVersionName(mContext));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
