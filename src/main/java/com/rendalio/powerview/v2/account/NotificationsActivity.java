/*
 * Lets the signed-in user turn the promotional and operational email flags on or off. refreshView
 * copies both flags from the cached user profile into two switches. Flipping a switch shows a
 * saving dialog and sends a one-flag update to the account API. On success the returned user data
 * replaces the cache and the view refreshes. On failure the error is shown and a refresh puts the
 * switch back to the cached value.
 */
package com.rendalio.powerview.v2.account;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RUserData;
import com.rendalio.powerview.data.api.account.RemoteService;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

public class NotificationsActivity extends SimpleNavActivity {
  @BindView(R.id.promo_switch) Switch promotionalSwitch;
  @BindView(R.id.utility_switch) Switch utilitySwitch;

  /**
   * Shared account singleton. Its user profile supplies the state shown in the switches and
   * receives the data returned by each update.
   */
  HDAccountManager accountManager = HDAccountManager.getInstance();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setChildContent(R.layout.v2_activity_account_notifications);
    ButterKnife.bind(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshView();
  }

  void refreshView() {
    // With no profile or no user data this returns early, so the switches keep their current state
    // and get no listeners from this call.
    if (accountManager.getUserProfile() == null || accountManager.getUserProfile().getUserData() == null) {
      return;
    }
    RUserData userProfile = accountManager.getUserProfile().getUserData();
    // The listener is removed before setChecked and reattached after it. Otherwise setting the
    // cached value would fire onCheckedChanged and send a needless update, and each response's
    // refresh could send another.
    promotionalSwitch.setOnCheckedChangeListener(null);
    promotionalSwitch.setChecked(userProfile.isNewsletterFlag());
    promotionalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        togglePromoSwitch(isChecked);
      }
    });

    utilitySwitch.setOnCheckedChangeListener(null);
    utilitySwitch.setChecked(userProfile.isOperationalEmailFlag());
    utilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        toggleUtilitySwitch(isChecked);
      }
    });
  }

  /**
   * Sends only the newsletter flag change. The server's response, not the switch, becomes the new
   * cached state.
   */
  void togglePromoSwitch(Boolean checked) {
    LifeCycleDialogs.showSavingDialog(NotificationsActivity.this);
    RemoteService.PutUserDataRequest request = new RemoteService.PutUserDataRequest();
    request.user.newsletterFlag = checked;
    // Registered through addSubscription so the request belongs to this activity's set of
    // subscriptions.
    addSubscription(accountManager.getApi().updateUserData(request)
        .compose(RxUtil.<RemoteService.PutUserDataResponse>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<RemoteService.PutUserDataResponse>() {
          @Override
          public void onError(Throwable e) {
            // The cache was not updated on failure, so refreshing puts the switch back to the
            // cached flag.
            LifeCycleDialogs.showErrorDialog(e, NotificationsActivity.this);
            refreshView();
          }

          @Override
          public void onNext(RemoteService.PutUserDataResponse version) {
            LifeCycleDialogs.dismissDialog(NotificationsActivity.this);
            // The response's user replaces the cached user data before refreshView reads it back
            // into the switches.
            accountManager.getUserProfile().setUserData(version.user);
            refreshView();
          }
        })
    );
  }

  /**
   * Works like togglePromoSwitch but for operationalEmailFlag; both paths end in refreshView, so a
   * change to one should be matched in the other.
   */
  void toggleUtilitySwitch(Boolean checked) {
    LifeCycleDialogs.showSavingDialog(NotificationsActivity.this);
    RemoteService.PutUserDataRequest request = new RemoteService.PutUserDataRequest();
    request.user.operationalEmailFlag = checked;
    addSubscription(accountManager.getApi().updateUserData(request)
        .compose(RxUtil.<RemoteService.PutUserDataResponse>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<RemoteService.PutUserDataResponse>() {
          @Override
          public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, NotificationsActivity.this);
            refreshView();
          }

          @Override
          public void onNext(RemoteService.PutUserDataResponse version) {
            LifeCycleDialogs.dismissDialog(NotificationsActivity.this);
            accountManager.getUserProfile().setUserData(version.user);
            refreshView();
          }
        })
    );
  }
}
