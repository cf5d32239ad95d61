package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.CountryUtil;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

/**
 * Base setup activity which shows and dismisses progress and error dialogs and offers the setup help menu.
 */
public class SetupNavActivity extends StatefulNavActivity {

    MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        bar.setTitle(R.string.new_setup);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help_wizard) {
            goToSetupHelpURL();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (CountryUtil.supportLinksAvailable()) {
            getMenuInflater().inflate(R.menu.setup_wizard_help, menu);
        }

        return true;
    }

    public void showLoadDialog() {
        dismissProgressDialog();
        View customView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);

        ProgressBar progressBar = ButterKnife.findById(customView, R.id.progressBar);

        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        mProgressDialog = new MaterialDialog.Builder(this).customView(customView, false).show();
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showSaveDialog(@StringRes int resId) {
        dismissProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(resId)
                .progress(true, 0)
                .autoDismiss(true)
                .show();
    }

    public void showErrorDialog() {
        dismissProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(R.string.could_not_complete_request)
                .positiveText(R.string.ok)
                .autoDismiss(true)
                .show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean shouldRestartWhenHubNull() {
        return false;
    }

    public void goToSetupHelpURL() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CountryUtil.getSetupWizardHelpURL()));
        startActivity(intent);
    }
}
