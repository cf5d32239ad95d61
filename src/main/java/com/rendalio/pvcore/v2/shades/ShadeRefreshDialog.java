/*
 * Shows a progress dialog that cannot be dismissed by the back key. Through the selected hub's
 * API, it refreshes the battery and then the signal strength of each shade id in shadeRefreshList,
 * one shade at a time. currentShadeRefreshId is the cursor: startRefreshing either ends the dialog
 * or issues the two requests for that shade. Each success moves the cursor on via getNextShadeId
 * and loops back into startRefreshing until the cursor is -1. Cancel sets cancelling, which stops
 * the loop at its next step, and refreshFailed lets a cancel that comes after an error close the
 * dialog at once.
 */
package com.rendalio.pvcore.v2.shades;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.RxDialogFragment;

import java.util.ArrayList;

public class ShadeRefreshDialog extends RxDialogFragment {

  ArrayList<Integer> shadeRefreshList = new ArrayList<>();
  Integer currentShadeRefreshId = -1;
  Boolean cancelling = false;
  Boolean refreshFailed = false;

  /**
   * Throws on an empty list, since the cursor starts at its first id; the given list object itself
   * is kept as the queue.
   */
  public static ShadeRefreshDialog newInstance(ArrayList<Integer> shadeIds) {
    ShadeRefreshDialog dialog = new ShadeRefreshDialog();
    dialog.shadeRefreshList = shadeIds;
    dialog.currentShadeRefreshId = shadeIds.get(0);

    return dialog;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    MaterialDialog dialog = (MaterialDialog) new MaterialDialog.Builder(getContext())
        .cancelable(false)
        .autoDismiss(false)
        .title(R.string.refresh_all_shades)
        .content(R.string.refreshing_shade)
        .progress(true, 0)
        .negativeText(R.string.cancel)
        .onNegative((dialog1, which) -> cancelRefresh())
        .build();

    // When the dialog is rebuilt after Cancel was pressed, the Cancel button stays disabled.
    if (cancelling) {
      dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
    }
    return dialog;
  }

  @Override public void onResume() {
    super.onResume();

    // The screen is kept on only while this fragment is resumed; onPause clears the flag again.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // If we are resuming, check if we should start. If there is a -1, we must have been
    // just created so start from index zero. Otherwise we were just resuming, so start
    // from current/last index
    if (currentShadeRefreshId == -1) {
      currentShadeRefreshId = getNextShadeId();
    }

    // Each resume issues the requests for the shade under the cursor again rather than moving past
    // it.
    startRefreshing();
  }

  @Override public void onPause() {
    super.onPause();

    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public void startRefreshing() {
    // Check cancelled and id, -1 means there are none or we are finished
    if (cancelling || currentShadeRefreshId == -1) {
      endRefresh();
    } else {
      refreshCurrentShade();
    }
  }

  private void refreshCurrentShade() {
    Hub hub = HubManager.getInstance().getSelectedHub();
    if (hub != null) {
      RendaLioApi api = hub.getActiveApi();

      MaterialDialog dialog = (MaterialDialog) getDialog();
      // The shown position is one-based: for the list [12, 7, 30] with cursor 7, indexOf gives 1,
      // so the text ends in 2/3.
      int i = shadeRefreshList.indexOf(currentShadeRefreshId) + 1;
      String progress = String.format("%s %d/%d", getString(R.string.refreshing_shade), i,
          shadeRefreshList.size());
      dialog.getContentView().setText(progress);
      refreshFailed = false;

      // Signal strength is requested only after the battery call succeeds; if either fails,
      // refreshNext is not called and the cursor stays put.
      addDisposable(api
          .refreshShadeBattery(currentShadeRefreshId)
          .flatMap(t -> api.refreshShadeSignalStrength(currentShadeRefreshId))
          .compose(RxUtil.composeSingleThreads())
          .subscribe(t -> refreshNext(),
              e -> {
                refreshFailed = true;
                LifeCycleDialogs.showErrorDialog(e, getActivity());
                // After an error the loop stops and waits: it closes here only if Cancel was
                // already pressed, otherwise a later cancelRefresh closes it.
                if (cancelling) {
                  endRefresh();
                }
              }));
    }
  }

  private void refreshNext() {
    currentShadeRefreshId = getNextShadeId();

    startRefreshing();
  }

  private void cancelRefresh() {
    cancelling = true;
    ((MaterialDialog) getDialog()).getActionButton(DialogAction.NEGATIVE).setEnabled(false);
    // Without an error a request is still running, and its success path reaches startRefreshing,
    // which sees cancelling and ends the dialog.
    if (refreshFailed) {
      endRefresh();
    }
  }

  private void endRefresh() {
    dismiss();
  }

  private Integer getNextShadeId() {
    Integer id = -1;
    if (shadeRefreshList.size() > 0) {
      if (currentShadeRefreshId == -1) {
        return shadeRefreshList.get(0);
      }
      // With [12, 7, 30], cursor 7 gives 30 and cursor 30 gives -1; an id not in the list also
      // gives -1, which ends the run.
      int n = shadeRefreshList.indexOf(currentShadeRefreshId);
      if (n > -1) {
        n++;
        if (n < shadeRefreshList.size()) {
          return shadeRefreshList.get(n);
        }
      }
    }
    return id;
  }
}
