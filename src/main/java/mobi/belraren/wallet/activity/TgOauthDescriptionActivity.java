/*
 * Shows a fixed guide layout; initView and setListener are empty, so the screen does nothing
 * beyond displaying it.
 */
package mobi.belraren.wallet.activity;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;

/**
 * 功能指引页面
 */
public class TgOauthDescriptionActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tg_oauth_description;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
    }
}
