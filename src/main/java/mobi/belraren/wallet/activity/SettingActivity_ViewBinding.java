/*
 * Binds the settings screen's widgets from an inflated view into SettingActivity's fields with
 * ButterKnife, and routes taps on ten rows and controls to the activity's handler methods. The
 * constructor does all lookups and listener registration in one pass, and keeps a second reference
 * to each clickable view. unbind() must then be called once to null the activity's fields and
 * detach those listeners. Every lookup is required, so a layout lacking any listed id fails when
 * the binding is built instead of leaving a field null.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.view.MyToolBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private SettingActivity target;

  /**
   * Kept apart from the target's own fields so that unbind() can still detach this listener after
   * those fields are cleared. The same holds for the other view fields below.
   */
  private View viewAlertSettingItem;

  private View viewChangeColorSettingItem;

  private View viewLanguageSettingItem;

  private View viewCurrencyUnitSettingItem;

  private View viewTermsOfServiceSettingItem;

  private View viewPrivacyPolicySettingItem;

  private View viewCheckForUpdatesSettingItem;

  private View viewLogInOrOutTelegram;

  private View viewDevelopSettingItem;

  private View viewCheckBox;

  /**
   * source is the root searched for each id. A missing id, or a view of the wrong class, makes the
   * Utils helper throw, with the quoted field description as context.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvAlertSetting = Utils.findRequiredViewAsType(source, R.id.tv_alert_setting, "field 'tvAlertSetting'", TextView.class);
    // Each clickable item goes through the same four steps. It is found once as a plain View, cast
    // for the typed field, stored in a view field, and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_alert_setting_item, "field 'llAlertSettingItem' and method 'alertClick'");
    target.llAlertSettingItem = Utils.castView(view, R.id.ll_alert_setting_item, "field 'llAlertSettingItem'", LinearLayout.class);
    viewAlertSettingItem = view;
    // The listener is debounced, so a second tap that arrives before the first has been processed
    // is dropped instead of calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.alertClick();
      }
    });
    target.tvChangeColorSetting = Utils.findRequiredViewAsType(source, R.id.tv_change_color_setting, "field 'tvChangeColorSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_color_setting_item, "field 'llChangeColorSettingItem' and method 'changeColorClick'");
    target.llChangeColorSettingItem = Utils.castView(view, R.id.ll_change_color_setting_item, "field 'llChangeColorSettingItem'", LinearLayout.class);
    viewChangeColorSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeColorClick();
      }
    });
    target.tvLanguageSelect = Utils.findRequiredViewAsType(source, R.id.tv_language_select, "field 'tvLanguageSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_language_setting_item, "field 'llLanguageSettingItem' and method 'languageClick'");
    target.llLanguageSettingItem = Utils.castView(view, R.id.ll_language_setting_item, "field 'llLanguageSettingItem'", LinearLayout.class);
    viewLanguageSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.languageClick();
      }
    });
    target.tvCurrencyUnitSelect = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit_select, "field 'tvCurrencyUnitSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_currency_unit_setting_item, "field 'llCurrencyUnitSettingItem' and method 'unitClick'");
    target.llCurrencyUnitSettingItem = Utils.castView(view, R.id.ll_currency_unit_setting_item, "field 'llCurrencyUnitSettingItem'", LinearLayout.class);
    viewCurrencyUnitSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_terms_of_service_setting_item, "field 'llTermsOfServiceSettingItem' and method 'termsOfServiceClick'");
    // This item and the privacy policy item are cast to TextView, not LinearLayout, so the layout
    // must declare them as a TextView or a subclass of it.
    target.llTermsOfServiceSettingItem = Utils.castView(view, R.id.ll_terms_of_service_setting_item, "field 'llTermsOfServiceSettingItem'", TextView.class);
    viewTermsOfServiceSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsOfServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy_setting_item, "field 'llPrivacyPolicySettingItem' and method 'privacyPolicyClick'");
    target.llPrivacyPolicySettingItem = Utils.castView(view, R.id.ll_privacy_policy_setting_item, "field 'llPrivacyPolicySettingItem'", TextView.class);
    viewPrivacyPolicySettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.privacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_for_updates_setting_item, "field 'llCheckForUpdatesSettingItem' and method 'updatesClick'");
    target.llCheckForUpdatesSettingItem = Utils.castView(view, R.id.ll_check_for_updates_setting_item, "field 'llCheckForUpdatesSettingItem'", LinearLayout.class);
    viewCheckForUpdatesSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updatesClick();
      }
    });
    // These two text fields get no listener, so they need no view field; unbind() only has to null
    // them.
    target.tvCheckForUpdatesVersion = Utils.findRequiredViewAsType(source, R.id.tv_check_for_updates_version, "field 'tvCheckForUpdatesVersion'", TextView.class);
    target.tvLatestAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_app_version, "field 'tvLatestAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_log_in_or_out_telegram, "field 'tvLogInOrOutTelegram' and method 'loginClick'");
    target.tvLogInOrOutTelegram = Utils.castView(view, R.id.tv_log_in_or_out_telegram, "field 'tvLogInOrOutTelegram'", TextView.class);
    viewLogInOrOutTelegram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick();
      }
    });
    // There is no cast here because the field takes a generic View, so any widget type under this
    // id is accepted.
    view = Utils.findRequiredView(source, R.id.ll_develop_setting_item, "field 'developSettingItem' and method 'developSettingClick'");
    target.developSettingItem = view;
    viewDevelopSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.developSettingClick();
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
    target.mGreenRedFallLayout = Utils.findRequiredViewAsType(source, R.id.ll_green_red_fall, "field 'mGreenRedFallLayout'", RelativeLayout.class);
    // The checkbox gets a click listener rather than a checked-change listener. checked()
    // therefore runs only on taps, not when the checked state is set in code.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox' and method 'checked'");
    target.mCheckBox = Utils.castView(view, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    viewCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so that this.target can be cleared before the fields
    // are reset. Any later call then fails the null check.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled, so the activity no longer holds the views
    // after unbinding.
    target.tvAlertSetting = null;
    target.llAlertSettingItem = null;
    target.tvChangeColorSetting = null;
    target.llChangeColorSettingItem = null;
    target.tvLanguageSelect = null;
    target.llLanguageSettingItem = null;
    target.tvCurrencyUnitSelect = null;
    target.llCurrencyUnitSettingItem = null;
    target.llTermsOfServiceSettingItem = null;
    target.llPrivacyPolicySettingItem = null;
    target.llCheckForUpdatesSettingItem = null;
    target.tvCheckForUpdatesVersion = null;
    target.tvLatestAppVersion = null;
    target.tvLogInOrOutTelegram = null;
    target.developSettingItem = null;
    target.toolBar = null;
    target.mGreenRedFallLayout = null;
    target.mCheckBox = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners capture
    // target, so leaving them attached would keep the activity reachable from its views.
    viewAlertSettingItem.setOnClickListener(null);
    viewAlertSettingItem = null;
    viewChangeColorSettingItem.setOnClickListener(null);
    viewChangeColorSettingItem = null;
    viewLanguageSettingItem.setOnClickListener(null);
    viewLanguageSettingItem = null;
    viewCurrencyUnitSettingItem.setOnClickListener(null);
    viewCurrencyUnitSettingItem = null;
    viewTermsOfServiceSettingItem.setOnClickListener(null);
    viewTermsOfServiceSettingItem = null;
    viewPrivacyPolicySettingItem.setOnClickListener(null);
    viewPrivacyPolicySettingItem = null;
    viewCheckForUpdatesSettingItem.setOnClickListener(null);
    viewCheckForUpdatesSettingItem = null;
    viewLogInOrOutTelegram.setOnClickListener(null);
    viewLogInOrOutTelegram = null;
    viewDevelopSettingItem.setOnClickListener(null);
    viewDevelopSettingItem = null;
    viewCheckBox.setOnClickListener(null);
    viewCheckBox = null;
  }
}
