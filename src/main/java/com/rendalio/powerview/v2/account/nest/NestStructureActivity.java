/*
 * Lets the user pick which Nest structure the selected hub links to, then saves that choice and
 * opens the Nest details screen. Every resume refreshes the hub's integrations and fetches the
 * account's structures for the hub serial into the list adapter. The adapter reports selection
 * changes through Callback, and those changes gate the continue button. Saving writes the
 * structure id into the integrations object cached on the hub and sends that whole object back
 * with putIntegrations.
 */
package com.rendalio.powerview.v2.account.nest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RNestStructure;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.Nest;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.List;

import timber.log.Timber;

public class NestStructureActivity extends StatefulNavActivity implements NestStructureListAdapter.Callback{

    HDAccountManager accountManager = HDAccountManager.getInstance();
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.button_continue) Button continueButton;

    NestStructureListAdapter mAdapter;

    @OnClick(R.id.button_continue)
    void OnContinueClicked() {
        // saveStructure reads the selection without a null check, so a click with nothing selected
        // does nothing.
        if (mAdapter.getSelectedStructure() != null) {
            saveStructure();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.fragment_nest_structure);

        ButterKnife.bind(this);

        // Stays disabled until onSelectedStructureChanged reports a non-null structure.
        continueButton.setEnabled(false);

        mAdapter = new NestStructureListAdapter(this);
        mAdapter.setCallback(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both calls run on every resume, so coming back to this screen fetches the structures
        // again and shows the loading dialog again.
        refreshDataFromHub();
        loadStructures();
    }

    private void refreshDataFromHub() {
        // Errors from this refresh are swallowed, so it never shows a dialog or stops the
        // structure load.
        addSubscription(
                selectedHub.getActiveApi().getIntegrations()
                        .compose(RxUtil.<Integrations>composeThreads())
                        .subscribe(new RxUtil.SwallowAll())
        );
    }

    void loadStructures() {

        // On a result this dialog is dismissed; on failure the error dialog is shown in its place.
        LifeCycleDialogs.showLoadingDialog(this);

        addSubscription(
                accountManager.getApi().getNestStructures(selectedHub.getSerialNumber())
                        .compose(RxUtil.<List<RNestStructure>>composeThreads())
                        .subscribe(new RxUtil.OnResultObserver<List<RNestStructure>>() {
                            @Override
                            public void onError(Throwable e) {
                                LifeCycleDialogs.showErrorDialog(e, NestStructureActivity.this);
                            }

                            @Override
                            public void onNext(List<RNestStructure> structures) {
                                LifeCycleDialogs.dismissDialog(NestStructureActivity.this);
                                // The fetched list is stored on the hub info as well as shown in
                                // the list.
                                selectedHub.getHubInfo().availableNestStructures = structures;
                                mAdapter.setNestStructures(structures);
                            }
                        })
        );
    }

    void saveStructure() {

        String structureId = mAdapter.getSelectedStructure().getStructure_id();

        Integrations integrations = selectedHub.getHubInfo().integrations;

        // Creates the Nest entry the first time a structure is linked. An existing entry keeps its
        // other settings, and only the structure id changes.
        if (integrations.getNest() == null) {
            integrations.setNest(new Nest());
        }

        integrations.getNest().setSelectedStructure(structureId);

        LifeCycleDialogs.showSavingDialog(this);

        // The cached integrations are changed before the request and are not restored if it fails.
        addSubscription(
                selectedHub.getActiveApi().putIntegrations(integrations)
                        .compose(RxUtil.<Integrations>composeThreads())
                        .subscribe(new RxUtil.OnResultObserver<Integrations>() {
                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                                LifeCycleDialogs.showErrorDialog(e, NestStructureActivity.this);
                            }

                            @Override
                            public void onNext(Integrations integrations) {
                                LifeCycleDialogs.dismissDialog(NestStructureActivity.this);
                                goToDetails();
                            }
                        })
        );
    }

    /**
     * This screen finishes first. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
     * NestDetailsActivity in the task before the details screen is shown.
     */
    void goToDetails() {
        finish();
        Intent intent = new Intent(this, NestDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public void onSelectedStructureChanged(RNestStructure selectedStructure) {
        if (selectedStructure == null) {
            continueButton.setEnabled(false);
        } else {
            continueButton.setEnabled(true);
        }
    }
}
