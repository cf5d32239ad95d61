/*
 * Runs the middle step of adding a scene controller: it asks the active hub to start discovery,
 * waits three seconds, then polls the hub's RF network until it reports a scene controller id. A
 * found controller gets a default numbered name and is saved to the hub, and Next then opens the
 * details screen for its id. Every callback reads and updates the shared int searchState, and each
 * outcome path sets that state before calling refreshView to pick which of the searching, found
 * and failed panels is shown.
 */
package com.rendalio.powerview.v2.accessories.scenecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.RfNetwork;
import com.rendalio.powerview.data.api.models.SceneController;
import com.rendalio.powerview.util.ApiUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class AddDiscoverSceneControllerActivity extends StatefulNavActivity
{

    @BindView(R.id.discovering_state)
    View discoveringView;
    @BindView(R.id.discovered_state)
    View successView;
    @BindView(R.id.failed_state)
    View failView;
    @BindView(R.id.next_button)
    Button nextButton;

    /**
     * Set locally in nameNewController before the hub save returns, then replaced by the hub's
     * reply, so Next always has an id to pass once it is visible.
     */
    SceneController foundController;

    public static int SEARCH_STATE_DEFAULT = -1;
    public static int SEARCH_STATE_SEARCHING = 0;
    public static int SEARCH_STATE_SUCCESS = 1;
    public static int SEARCH_STATE_FAILED = 2;

    /**
     * Stays DEFAULT only until the first startDiscovery call, so onResume starts discovery once
     * per activity instance, and later resumes just redraw the current state.
     */
    int searchState = SEARCH_STATE_DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_add_discover_scene_controller);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (searchState == SEARCH_STATE_DEFAULT)
        {
            startDiscovery();
        }
        refreshView();
    }

    void refreshView()
    {
        // All four views are hidden first so each state only has to turn on its own views; DEFAULT
        // leaves everything hidden.
        discoveringView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        if (searchState == SEARCH_STATE_SEARCHING)
        {
            discoveringView.setVisibility(View.VISIBLE);
        }
        else if (searchState == SEARCH_STATE_SUCCESS)
        {
            successView.setVisibility(View.VISIBLE);
            // Next is shown only on success, and nameNewController fills foundController in the
            // same main-thread step, before any tap can arrive.
            nextButton.setVisibility(View.VISIBLE);
        }
        else if (searchState == SEARCH_STATE_FAILED)
        {
            failView.setVisibility(View.VISIBLE);
        }
    }

    void startDiscovery()
    {
        Timber.d("startDiscovery");
        // Entering SEARCHING before the request lets Retry from the failed panel switch straight
        // back to the searching view.
        searchState = SEARCH_STATE_SEARCHING;
        refreshView();
        // The start request's reply is held three seconds by delay before onNext begins polling; a
        // failed start shows an error dialog and the failed panel.
        addSubscription(selectedHub.getActiveApi().startSceneControllerDiscovery()
                .delay(3, TimeUnit.SECONDS)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<ResponseBody>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, AddDiscoverSceneControllerActivity.this);
                        failDiscovery();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        pollDiscovery();
                    }
                }));
    }

    void pollDiscovery()
    {
        Timber.d("pollDiscovery");
        // retryWhen resubscribes according to RxUtil.RetryDelay(30, 1000); only an error that the
        // retry handler passes on reaches onError and marks the search failed.
        addSubscription(selectedHub.getActiveApi().getRfNetwork()
                .compose(RxUtil.composeThreads())
                .lift(new ApiUtil.HubStatusOperator())
                .retryWhen(new RxUtil.RetryDelay(30, 1000))
                .subscribe(new RxUtil.OnResultObserver<RfNetwork>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, AddDiscoverSceneControllerActivity.this);
                        failDiscovery();
                    }

                    @Override
                    public void onNext(RfNetwork rfNetwork)
                    {
                        // A positive id means a controller was found; 0 or a negative value ends
                        // in the failed state without polling again.
                        if (rfNetwork.getSceneControllerId() > 0)
                        {
                            searchState = SEARCH_STATE_SUCCESS;
                            refreshView();
                            nameNewController(rfNetwork.getSceneControllerId());
                        }
                        else
                        {
                            failDiscovery();
                        }
                    }
                }));
    }

    void failDiscovery()
    {
        searchState = SEARCH_STATE_FAILED;
        refreshView();
    }

    void nameNewController(int id)
    {
        // The new controller is numbered one past the cached count: with two controllers cached,
        // its name is the default name string, a space, and 3.
        int existingControllers = selectedHub.getSqlCache().getSceneControllers().size();
        String name = getString(R.string.default_scene_controller_name) + " " + (existingControllers+1);
        SceneController controller = new SceneController();
        controller.setId(id);
        controller.encodeNameAndSet(name);
        foundController = controller;

        // The saving dialog is dismissed only on success; on error the error dialog appears
        // instead, and searchState stays SUCCESS, so Next remains available.
        LifeCycleDialogs.showSavingDialog(this);
        addSubscription(selectedHub.getActiveApi().updateSceneController(controller)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<SceneController>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, AddDiscoverSceneControllerActivity.this);
                    }

                    @Override
                    public void onNext(SceneController controller)
                    {
                        LifeCycleDialogs.dismissDialog(AddDiscoverSceneControllerActivity.this);
                        foundController = controller;
                    }
                }));

    }

    @OnClick(R.id.retry_button)
    void OnClickRetry()
    {
        // Retry restarts the whole start-then-poll sequence from whatever state the screen is in.
        startDiscovery();
    }

    @OnClick(R.id.next_button)
    void OnClickNext()
    {
        // After a successful save, foundController is the hub's returned object; finish removes
        // this screen, so Back from the details screen does not rerun discovery.
        Intent nextIntent = new Intent(this, SceneControllerDetailsActivity.class);
        nextIntent.putExtra(SceneControllerDetailsActivity.EXTRA_SCENE_CONTROLLER_ID, foundController.getId());
        startActivity(nextIntent);
        finish();
    }

}
