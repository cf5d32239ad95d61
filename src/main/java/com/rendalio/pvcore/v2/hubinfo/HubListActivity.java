/*
 * Shows the selected hub, its secondary hubs and the other known hubs, and lets the user open
 * details, switch hubs or reach the account screen. On each resume it starts remote and local
 * discovery and subscribes to two live streams: secondary hubs from the selected hub's SQL cache
 * and all hubs from the hub manager. Each emission refills its adapter. It also names any unnamed
 * secondary hubs on a local V2 hub and redraws the header. refreshView reads the shared
 * selectedHub, secondaryHubAdapter and secondaryHubsExpanded state, then invalidates the menu so
 * its prepare step resets the account item.
 */
package com.rendalio.pvcore.v2.hubinfo;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.models.SecondaryHub;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.receivers.HubLocalChannelReceiver;
import com.rendalio.pvcore.util.HubNavigationUtil;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.account.PowerViewAccountActivity;
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.common.recycler.HubComparator;
import com.rendalio.pvcore.v2.common.recycler.HubListAdapter;
import com.rendalio.pvcore.v2.setup.ConnectHubActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class HubListActivity extends StatefulNavActivity implements HubListAdapter.ItemClickListener,
   SecondaryHubAdapter.SecondaryHubAdapterListener
{
   public static final boolean COLD_START_ACTIVITIES = true;

   RecyclerView recyclerView;
   RecyclerView secondaryRecycler;

   View secondaryContainer;
   TextView currentHubName;
   TextView currentHubType;
   TextView secondaryCount;

   ImageView secondaryCaret;
   ImageView currentHubInfoImage;
   ImageView currentHubImage;
   ImageView secondaryLink;

   LinearLayout secondaryRecyclerContainer;
   /**
    * Toggled by OnClickSecondaryHub and read by refreshView to show or hide the secondary list and
    * flip the caret icon.
    */
   boolean secondaryHubsExpanded = false;

   HubManager hubManager = HubManager.getInstance();
   HDAccountManager accountManager = HDAccountManager.getInstance();

   private HubListAdapter adapter;
   private SecondaryHubAdapter secondaryHubAdapter;

   /**
    * A local hub opens HubDetailsActivity; any other hub opens HubDetailsInfoActivity.
    */
   void OnClickCurrentHub()
   {
      if (selectedHub.isLocal())
      {
         Intent hubDetails = new Intent(this, HubDetailsActivity.class);
         startActivity(hubDetails);
      }
      else
      {
         Intent hubDetailsInfo = new Intent(this, HubDetailsInfoActivity.class);
         startActivity(hubDetailsInfo);
      }
   }

   void OnClickTroubleshooting()
   {
      Intent troubleshoot = new Intent(this, ConnectHubActivity.class);
      startActivity(troubleshoot);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setChildContent(R.layout.activity_hub_list);

      ButterKnife.bind(this);

      adapter = new HubListAdapter(this);
      // One divider decorator is shared by both lists.
      RecyclerDividerItemDecorator dividerItemDecorator = new RecyclerDividerItemDecorator(this, RecyclerView.VERTICAL,
          getResources().getDrawable(R.drawable.recycler_divider));

      recyclerView.setAdapter(adapter);
      recyclerView.setHasFixedSize(true);
      recyclerView.addItemDecoration(dividerItemDecorator);

      secondaryHubAdapter = new SecondaryHubAdapter(this);
      secondaryRecycler.setAdapter(secondaryHubAdapter);
      // Unlike the main list, the secondary list is measured again when its contents change.
      secondaryRecycler.setHasFixedSize(false);
      secondaryRecycler.addItemDecoration(dividerItemDecorator);

      beginWifiScan();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      if (item.getItemId() == R.id.account_link)
      {
         Intent account = new Intent(this, PowerViewAccountActivity.class);
         startActivity(account);
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      getMenuInflater().inflate(R.menu.connect_to_hub, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu)
   {
      boolean result = super.onPrepareOptionsMenu(menu);

      MenuItem accountLink = menu.findItem(R.id.account_link);
      if (accountLink != null)
      {
         if (accountManager.getLoginCredentials() == null)
         {
            accountLink.setTitle(R.string.sign_in);
         }
         else
         {
            accountLink.setTitle(R.string.account);
         }

         // The account item is enabled for any non-local hub, and for a local hub only while that
         // hub is enabled.
         accountLink.setEnabled(!selectedHub.isLocal() || selectedHub.isEnabled());
      }

      return result;
   }

   @Override
   protected void onResume()
   {
      super.onResume();

      // Remote and local discovery start here; onPause stops only the local channel discovery.
      HDAccountManager.getInstance().discoverRemoteHubs();
      HubLocalChannelReceiver.getInstance().startDiscoveringLocalChannels();

      startLiveQuery();

      refreshData();
      refreshView();
   }

   @Override
   protected void onPause()
   {
      super.onPause();

      HubLocalChannelReceiver.getInstance().stopDiscoveringLocalChannels();
   }

   void startLiveQuery()
   {
      // Throws NullPointerException at once if no hub is selected. Each cached secondary-hub list
      // replaces the adapter's list and redraws the header, because the count and online state
      // shown there come from the adapter.
      addDisposable(Objects.requireNonNull(selectedHub).getSqlCache().liveQuerySecondaryHubs()
             .observeOn(AndroidSchedulers.mainThread()).subscribe(hubs -> {
         secondaryHubAdapter.setSecondaryHubs(hubs);
         refreshView();
      }));

      // other non-demo hubs, sorted, for the hub list
      addDisposable(hubManager.watchHubs()
          .flatMapSingle(hubs -> Observable.fromIterable(hubs)
                .filter(hub -> !hub.isDemo() && !hub.getSerialNumber().equals(selectedHub.getSerialNumber()))
                .toSortedList(HubComparator::getSort))
         .observeOn(AndroidSchedulers.mainThread())
         .subscribeWith(new RxUtil.OnNextObserver<List<Hub>>()
         {
            // Each emission is the full hub list minus demo hubs and the selected hub (matched by
            // serial number), sorted by HubComparator, and it replaces the adapter's contents on
            // the main thread.
            @Override
            public void onNext(List<Hub> newHubs)
            {
               adapter.update(newHubs);
            }
         }));
   }

   /**
    * Runs only for a local V2 hub. Example: of three secondary hubs two have names, so numUsed
    * reaches 2 before the rename step, and the unnamed hub gets the auto name built from 3 and is
    * sent back through updateSecondaryHub.
    */
   void refreshData()
   {
      if (selectedHub.isLocal() && selectedHub.isV2())
      {
         RendaLioApi api = selectedHub.getActiveApi();

         // An AtomicInteger gives the lambdas below a shared mutable counter, since captured
         // locals must be effectively final.
         AtomicInteger numUsed = new AtomicInteger();

         addDisposable(api.getAllSecondaryHubs()
                 .map(hubs -> {
                    for (SecondaryHub hub : hubs) {
                       if (hub.getName() != null && !hub.getName().isEmpty()) {
                          numUsed.incrementAndGet();
                       }
                    }
                    return hubs;
                 })
               .flatMapIterable(secondaryHubs -> secondaryHubs)
               .filter(secondaryHub -> secondaryHub.getName() == null || secondaryHub.getName().isEmpty())
               .flatMap(secondaryHub -> {
                  secondaryHub.encodeNameAndSet(getString(R.string.secondary_hub_auto_name, Integer.toString(numUsed.incrementAndGet())));
                  // Each renamed hub is written back with its own update call, and these results
                  // are merged into one stream.
                  return api.updateSecondaryHub(secondaryHub).toFlowable();
               })
              .compose(RxUtil.composeFlowableThreads())
              .subscribeWith(new RxUtil.SwallowAllSubscriber<>()));
      }
   }

   void refreshView()
   {
      HubNavigationUtil.reconnectDialog(this, true);

      // Falls back to the new-hub label when the decoded name is null or empty.
      String hubName = !TextUtils.isEmpty(selectedHub.getUserData().getHubDecodedName())
            ? selectedHub.getUserData().getHubDecodedName()
            : getString(R.string.new_hub);
      currentHubName.setText(hubName);

      // Any hub that is not V1 is shown as generation 2.
      if (selectedHub.isV1())
      {
         currentHubType.setText(R.string.hub_gen_1);
         currentHubImage.setImageResource(R.drawable.device_hub_gen_1);
      }
      else
      {
         currentHubType.setText(R.string.hub_gen_2);
         currentHubImage.setImageResource(R.drawable.device_hub_gen_2);
      }

      if (selectedHub.isLocal() || selectedHub.isRemote())
      {
         currentHubInfoImage.setVisibility(View.VISIBLE);
      }
      else
      {
         currentHubInfoImage.setVisibility(View.GONE);
      }

      // The secondary block appears only for a local hub that has at least one secondary hub.
      if (selectedHub.isLocal() && secondaryHubAdapter.getItemCount() > 0)
      {
         secondaryContainer.setVisibility(View.VISIBLE);
         String hubsText = null;
         String singularHub = getString(R.string.single_secondary_hub);

         // With 3 hubs the plural format string receives 3; with exactly 1 the singular text is
         // used as it is.
         if (secondaryHubAdapter.getItemCount() > 1)
         {
            String pluralHubs = getString(R.string.multiple_secondary_hubs);

            hubsText = String.format(pluralHubs, secondaryHubAdapter.getItemCount());
         }
         else
         {
            hubsText = singularHub;
         }

         secondaryCount.setText(hubsText);

         boolean allOnline = true;
         for (SecondaryHub hub : secondaryHubAdapter.getSecondaryHubs())
         {
            // A status of 0 counts as offline, and a single such hub switches the link icon to its
            // offline form.
            if (hub.getStatus() == 0)
            {
               allOnline = false;
            }
         }

         if (allOnline)
         {
            secondaryLink.setImageResource(R.drawable.device_linked_device);
         }
         else
         {
            secondaryLink.setImageResource(R.drawable.device_linked_device_offline);
         }

         if (selectedHub.isEnabled())
         {
            secondaryContainer.setAlpha(1.0f);
         }
         else
         {
            // A disabled hub dims the block; OnClickSecondaryHub also ignores taps in that state.
            secondaryContainer.setAlpha(0.6f);
         }
      }
      else
      {
         secondaryContainer.setVisibility(View.GONE);
      }

      if (secondaryHubsExpanded)
      {
         secondaryRecyclerContainer.setVisibility(View.VISIBLE);
         secondaryCaret.setImageResource(R.drawable.ic_collapse);
      }
      else
      {
         secondaryRecyclerContainer.setVisibility(View.GONE);
         secondaryCaret.setImageResource(R.drawable.ic_expand);
      }

      // Rebuilds the menu so onPrepareOptionsMenu works out the account item's title and enabled
      // state again.
      invalidateOptionsMenu();
   }

   void OnClickSecondaryHub()
   {
      if (selectedHub.isEnabled())
      {
         secondaryHubsExpanded = !secondaryHubsExpanded;

         refreshView();
      }
   }

   private void beginWifiScan()
   {
      Timber.d("beginWifiScan");

      // Gets the system service through the application context, so the WifiManager holds no
      // reference to this activity; a null manager skips the scan.
      WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null)
      {
         wifiManager.startScan();
      }
   }

   @Override
   public void connectToHub(Hub hub)
   {
      HubNavigationUtil.connectToHub(this, hub, true);
   }

   @Override
   public void blinkHubLights(Hub hub)
   {

   }

   @Override
   public void onSecondaryHubSelected(SecondaryHub secondaryHub)
   {
      // Only a local hub opens secondary hub details, passing the secondary hub's id under the key
      // hubId.
      if (selectedHub.isLocal())
      {
         Intent secondaryHubDetails = new Intent(this, SecondaryHubDetails.class);
         secondaryHubDetails.putExtra("hubId", secondaryHub.getId());
         startActivity(secondaryHubDetails);
      }
   }
}
