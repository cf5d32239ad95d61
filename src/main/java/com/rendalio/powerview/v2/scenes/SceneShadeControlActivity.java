/*
 * Hosts SceneShadeControlFragment to edit one shade's or one group's place in a scene. It loads
 * the scene, member and shade from the selected hub's SQL cache by ids taken from the launching
 * intent. onCreate hands the hub and scene to the fragment, and onResume passes member, shade and
 * group id through setDetails. The fragment reports membership changes back through the listener
 * methods. These write the current member id into the intent's EXTRA_SCENE_MEMBER_ID, so the
 * intent keeps up with the member after creations and deletions.
 */
package com.rendalio.powerview.v2.scenes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.ThemedNavActivity;

import java.util.List;

public class SceneShadeControlActivity extends ThemedNavActivity
    implements
    SceneShadeControlFragment.SceneShadeControlFragmentListener {

  public static final String EXTRA_SCENE_ID = "sceneId";
  public static final String EXTRA_SCENE_MEMBER_ID = "memberId";
  public static final String EXTRA_SHADE_ID = "shadeId";
  public static final String EXTRA_GROUP_ID = "groupId";

  @BindView(R.id.title_label) TextView shadeLabel;

  @Nullable SceneShadeControlFragment shadeControlFragment;

  Scene scene;
  SceneMember sceneMember;
  Shade selectedShade;
  /**
   * -1 means single-shade mode; any other value makes the fragment create or delete memberships
   * for the whole group.
   */
  int selectedGroupId = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.v2_activity_scene_shade_controls);
    ButterKnife.bind(this);
    setupThemeAndToolbar();

    // The cache lookups and the fragment wiring all happen only when a hub is selected.
    if (selectedHub != null) {
      HDCache sqlCache = selectedHub.getSqlCache();
      int sceneId = getIntent().getIntExtra(EXTRA_SCENE_ID, -1);
      int memberId = getIntent().getIntExtra(EXTRA_SCENE_MEMBER_ID, -1);
      int shadeId = getIntent().getIntExtra(EXTRA_SHADE_ID, -1);
      selectedGroupId = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);

      // Extras that are absent read as -1, and the matching field then stays null.
      if (sceneId != -1) scene = sqlCache.getScene(sceneId);
      if (memberId != -1) sceneMember = sqlCache.getSceneMember(memberId);
      if (shadeId != -1) selectedShade = sqlCache.getShade(shadeId);

      shadeControlFragment = (SceneShadeControlFragment) getSupportFragmentManager()
          .findFragmentById(R.id.shade_controls_fragment);
      shadeControlFragment.selectedHub = selectedHub;
      shadeControlFragment.scene = scene;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // The shade name is shown only in single-shade mode with a loaded shade; group mode, or a
    // missing shade, shows the all-shades string.
    if (selectedGroupId == -1 && selectedShade != null) {
      shadeLabel.setText(selectedShade.getDecodedName());
    } else {
      shadeLabel.setText(R.string.all_shades);
    }
    if (scene != null) setTheme(scene);
    if (shadeControlFragment != null) {
      shadeControlFragment.setDetails(sceneMember, selectedShade, selectedGroupId);
    }
  }

  @Override public void onSceneMemberCreated(SceneMember newMember) {
    sceneMember = newMember;
    this.getIntent().putExtra(EXTRA_SCENE_MEMBER_ID, sceneMember.getId());
  }

  @Override public void onSceneMembersCreated(List<SceneMember> members) {
    // Of the members created for a group, only the first is kept as the current member.
    sceneMember = members.get(0);
    this.getIntent().putExtra(EXTRA_SCENE_MEMBER_ID, sceneMember.getId());
  }

  @Override public void onSceneMemberDeleted() {
    sceneMember = null;
    // Writing -1 matches the default onCreate uses when the extra is absent.
    this.getIntent().putExtra(EXTRA_SCENE_MEMBER_ID, -1);
  }
}
