/*
 * Puts either the logged-in or the logged-out account fragment in view_container, chosen from the
 * account manager's connection status each time the activity resumes. Signing in or out on another
 * screen therefore changes what is shown on return.
 */
package com.rendalio.pvcore.v2.account;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.v2.common.SimpleNavActivity;

public class PowerViewAccountActivity extends SimpleNavActivity {
    /**
     * These tags are used both to add the fragments and to find them again; a fragment already
     * present under the tag for the current status is left in place.
     */
    private static final String LOGGED_IN_FRAGMENT = "account_info_fragment";
    private static final String LOGGED_OUT_FRAGMENT = "account_signup_fragment";

    HDAccountManager accountManager = HDAccountManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    void refreshView() {
        // If logged in, show AccountLoggedInFragment, else AccountLoggedOutFragment
        if (accountManager.getAccountStatus() == HDAccountManager.AccountStatus.CONNECTED) {
            AccountLoggedInFragment loggedInFragment = (AccountLoggedInFragment) getSupportFragmentManager()
                .findFragmentByTag(LOGGED_IN_FRAGMENT);

            // A new fragment is created only when none is found under the tag, so repeated resumes
            // in the same status add nothing. replace also removes the other status's fragment.
            // Example: resuming logged out after having been connected finds no logged-out
            // fragment and swaps one in.
            if (loggedInFragment == null) {
                loggedInFragment = AccountLoggedInFragment.Companion.newInstance();
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_container, loggedInFragment, LOGGED_IN_FRAGMENT)
                    .commit();
            }
        } else {
            AccountLoggedOutFragment loggedOutFragment = (AccountLoggedOutFragment) getSupportFragmentManager()
                .findFragmentByTag(LOGGED_OUT_FRAGMENT);

            if (loggedOutFragment == null) {
                loggedOutFragment = AccountLoggedOutFragment.Companion.newInstance();
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_container, loggedOutFragment, LOGGED_OUT_FRAGMENT)
                    .commit();
            }
        }
    }
}
