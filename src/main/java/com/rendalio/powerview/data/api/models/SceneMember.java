/*
 * SceneMember holds one entry of a scene: a shade with target positions or a repeater with a
 * color, told apart by the type code. It is Parcelable, and the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. The nested classes carry members in and out: Get*
 * and Post*Response hold received data, NewSceneMember subclasses and PostSceneMemberRequest build
 * creation payloads, and the Api*Wrapper classes convert a SceneMember into an outgoing object.
 * The wrappers pick a NoPosition or WithPosition subclass by whether positions is null, and
 * WithPosition picks dual or single position type by getPosKind2.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import timber.log.Timber;

/**
 * getId and setId are the HDUnique members; every other accessor is a plain field getter or
 * setter.
 */
public class SceneMember implements Parcelable, HDUnique {

	/**
	 * This is the same value the no-arg constructor puts in id; shadeId and repeaterId also start
	 * at -1.
	 */
	public static final int DEFAULT_ID      = -1;

	/**
	 * These codes go in type, which starts as TYPE_SHADE; nothing in this class checks a member's
	 * other fields against it.
	 */
	public static final int TYPE_SHADE      = 0;
	public static final int TYPE_REPEATER   = 1;

	private int id;
	private int sceneId;
	private int shadeId = -1;
	/**
	 * This may stay null; the wrappers below check it for null to decide whether outgoing objects
	 * carry a positions field at all.
	 */
	private ShadePosition positions;

	private int type = TYPE_SHADE;
	private int repeaterId = -1;
	private HDColor color;



	public SceneMember() {
		id = -1;
	}

	/**
	 * The read order must match writeToParcel field for field (id, sceneId, shadeId, positions,
	 * type, repeaterId, color); a swap shifts every later value. A null positions or color written
	 * by writeParcelable is read back as null.
	 */
	public SceneMember(Parcel in) {
		this.setId(in.readInt());
		this.setSceneId(in.readInt());
		this.setShadeId(in.readInt());
		this.setPositions(in.readParcelable(ShadePosition.class.getClassLoader()));
		this.setType(in.readInt());
		this.setRepeaterId(in.readInt());
		this.setColor(in.readParcelable(HDColor.class.getClassLoader()));
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getShadeId() {
		return shadeId;
	}

	public void setShadeId(int shadeId) {
		this.shadeId = shadeId;
	}

	public ShadePosition getPositions() {
		return positions;
	}

	public void setPositions(ShadePosition positions) {
		this.positions = positions;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRepeaterId() {
		return repeaterId;
	}

	public void setRepeaterId(int repeaterId) {
		this.repeaterId = repeaterId;
	}

	public HDColor getColor() {
		return color;
	}

	public void setColor(HDColor color) {
		this.color = color;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Any field added or reordered here needs the same change in the Parcel constructor, or
	 * unparcelled members get wrong values.
	 */
	@Override
	public void writeToParcel(Parcel to, int flags) {
		to.writeInt(this.getId());
		to.writeInt(this.getSceneId());
		to.writeInt(this.getShadeId());
		to.writeParcelable(this.getPositions(), flags);
		to.writeInt(this.getType());
		to.writeInt(this.getRepeaterId());
		to.writeParcelable(this.getColor(), flags);
	}

	/**
	 * Android reads SceneMember from a Parcel through this creator, which simply calls the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<SceneMember> CREATOR = new Parcelable.Creator<SceneMember>() {
		@Override
		public SceneMember createFromParcel(Parcel in) {
			return new SceneMember(in);
		}

		@Override
		public SceneMember[] newArray(int size) {
			return new SceneMember[size];
		}
	};

	/**
	 * This holds a single member and a member list side by side, with no logic linking them.
	 */
	public static class GetSceneMember {

		SceneMember sceneMember;
		List<SceneMember> sceneMemberData;

		public SceneMember getSceneMember() {
			return sceneMember;
		}

		public void setSceneMember(SceneMember sceneMember) {
			this.sceneMember = sceneMember;
		}

		public List<SceneMember> getSceneMemberData() {
			return sceneMemberData;
		}

		public void setSceneMemberData(List<SceneMember> sceneMemberData) {
			this.sceneMemberData = sceneMemberData;
		}
	}

	public static class GetSceneMembers {

		private List<Integer> sceneMemberIds;
		private List<SceneMember> sceneMemberData;

		public List<Integer> getSceneMemberIds() {
			return sceneMemberIds;
		}

		public void setSceneMemberIds(List<Integer> sceneMemberIds) {
			this.sceneMemberIds = sceneMemberIds;
		}

		public List<SceneMember> getSceneMemberData() {
			return sceneMemberData;
		}

		public void setSceneMemberData(List<SceneMember> sceneMemberData) {
			this.sceneMemberData = sceneMemberData;
		}
	}

	/**
	 * type defaults to TYPE_SHADE in every subclass, NewRepeaterSceneMember included; nothing here
	 * changes it.
	 */
	public static class NewSceneMember {
		public int sceneId;
		public int type = TYPE_SHADE;
	}

	public static class NewShadeSceneMember extends NewSceneMember {
		public int shadeId;
		public Shade.ApiShadePosition positions;
	}

	public static class NewRepeaterSceneMember extends NewSceneMember {
		public int repeaterId;
		public HDColor color;
	}

	/**
	 * The field is typed as the base class, so either a shade or a repeater payload fits.
	 */
	public static class PostSceneMemberRequest {
		public NewSceneMember sceneMember;

		public PostSceneMemberRequest(NewSceneMember newSceneMember) {
			this.sceneMember = newSceneMember;
		}
	}

	public static class PostSceneMemberResponse {
		public SceneMember sceneMember;
	}

	public static class PostSceneMemberGroupResponse {
		private List<Integer> sceneMemberIds;

		public List<Integer> getSceneMemberIds() {
			return sceneMemberIds;
		}

		public void setSceneMemberIds(List<Integer> sceneMemberIds) {
			this.sceneMemberIds = sceneMemberIds;
		}
	}

	public static class ApiCreateSceneMemberReturnWrapper {
		private ApiSceneMemberReturnWrapper sceneMember;

		public ApiSceneMemberReturnWrapper getSceneMember() {
			return sceneMember;
		}

		public void setSceneMember(ApiSceneMemberReturnWrapper sceneMember) {
			this.sceneMember = sceneMember;
		}
	}

	/**
	 * Unlike ApiSceneMemberWithPosition, this keeps the raw ShadePosition rather than converting
	 * it to a Shade.ApiShadePosition.
	 */
	public static class ApiSceneMemberReturnWrapper extends ApiSceneMember {
		private ShadePosition positions;

		public ApiSceneMemberReturnWrapper() {}

		/**
		 * super copies id, sceneId and shadeId; positions is then copied as the same reference,
		 * null included.
		 */
		public ApiSceneMemberReturnWrapper(SceneMember sceneMember) {
			super(sceneMember);
			this.setPositions(sceneMember.getPositions());
		}

		public ShadePosition getPositions() {
			return positions;
		}

		public void setPositions(ShadePosition positions) {
			this.positions = positions;
		}
	}

	public static class ApiSceneMemberWrapper {
		private ApiSceneMember sceneMember;

		/**
		 * For example, a member with null positions becomes ApiSceneMemberNoPosition, and one with
		 * positions becomes ApiSceneMemberWithPosition; the chosen subclass is stored under the
		 * base type.
		 */
		public ApiSceneMemberWrapper(SceneMember sceneMember) {
			if (sceneMember.getPositions() == null) {
				this.setSceneMember(new ApiSceneMemberNoPosition(sceneMember));
			} else {
				this.setSceneMember(new ApiSceneMemberWithPosition(sceneMember));
			}
		}

		public ApiSceneMember getSceneMember() {
			return sceneMember;
		}

		public void setSceneMember(ApiSceneMember sceneMember) {
			this.sceneMember = sceneMember;
		}
	}

	public static class ApiGroupSceneMemberWrapper {
		private ApiGroupSceneMember sceneMember;

		/**
		 * Same choice as ApiSceneMemberWrapper but with group variants, which carry no shadeId;
		 * each branch logs its choice through Timber at debug level.
		 */
		public ApiGroupSceneMemberWrapper(SceneMember sceneMember) {
			if (sceneMember.getPositions() == null) {
				Timber.d("NO POSITION");
				this.setSceneMember(new ApiGroupSceneMemberNoPosition(sceneMember));
			} else {
				Timber.d("WITH POSITION");
				this.setSceneMember(new ApiGroupSceneMemberWithPosition(sceneMember));
			}
		}

		public ApiGroupSceneMember getSceneMember() {
			return sceneMember;
		}

		public void setSceneMember(ApiGroupSceneMember sceneMember) {
			this.sceneMember = sceneMember;
		}
	}

	/**
	 * It carries only id, sceneId and shadeId; type, repeaterId and color are not copied into any
	 * subclass.
	 */
	public abstract static class ApiSceneMember {
		private int id;
		private int sceneId;
		private int shadeId;

		public ApiSceneMember() {

		}

		/**
		 * Generates an ApiSceneMember from a SceneMember
		 *
		 * @param from The scene member object to create from
		 */
		public ApiSceneMember(SceneMember from) {
			this.setId(from.getId());
			this.setSceneId(from.getSceneId());
			this.setShadeId(from.getShadeId());
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getSceneId() {
			return sceneId;
		}

		public void setSceneId(int sceneId) {
			this.sceneId = sceneId;
		}

		public int getShadeId() {
			return shadeId;
		}

		public void setShadeId(int shadeId) {
			this.shadeId = shadeId;
		}
	}

	/**
	 * Group members copy only sceneId and id from the source; there is no no-arg constructor, so
	 * every subclass must pass a SceneMember.
	 */
	public abstract static class ApiGroupSceneMember {
		private int id;
		private int sceneId;

		public ApiGroupSceneMember(SceneMember from) {
			this.setSceneId(from.getSceneId());
			this.setId(from.getId());
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getSceneId() {
			return sceneId;
		}

		public void setSceneId(int sceneId) {
			this.sceneId = sceneId;
		}
	}

	/**
	 * This class allows us to support *not* sending position over when a shade
	 * doesn't have a position. It's recommended that you use
	 * {@link ApiSceneMemberWrapper} to instantiate the correct child class.
	 */
	public static class ApiSceneMemberNoPosition extends ApiSceneMember {
		/**
		 * It adds nothing to the base, so its outgoing object has just id, sceneId and shadeId.
		 */
		public ApiSceneMemberNoPosition(SceneMember sceneMember) {
			super(sceneMember);
		}
	}

	public static class ApiGroupSceneMemberNoPosition extends ApiGroupSceneMember {
		public ApiGroupSceneMemberNoPosition(SceneMember from) {
			super(from);
		}
	}

	public static class ApiSceneMemberWithPosition extends ApiSceneMember {
		private Shade.ApiShadePosition positions;

		/**
		 * Precondition: from.getPositions() must be non-null, or getPosKind2 throws a
		 * NullPointerException; ApiSceneMemberWrapper only calls this after checking.
		 */
		public ApiSceneMemberWithPosition(SceneMember from) {
			super(from);
			ShadePosition position = from.getPositions();
			// A nonzero second position kind, such as 2, selects the dual type; 0 selects the
			// single type.
			if (position.getPosKind2() != 0) {
				this.setPositions(new Shade.ApiShadePositionDualType(position));
			} else {
				this.setPositions(new Shade.ApiShadePositionSingleType(position));
			}
		}

		public Shade.ApiShadePosition getPositions() {
			return positions;
		}

		public void setPositions(Shade.ApiShadePosition positions) {
			this.positions = positions;
		}
	}

	/**
	 * Extending the NoPosition class makes every instance also an ApiGroupSceneMemberNoPosition,
	 * inheriting id and sceneId from it.
	 */
	public static class ApiGroupSceneMemberWithPosition extends ApiGroupSceneMemberNoPosition {
		private Shade.ApiShadePosition positions;

		/**
		 * It has the same non-null positions precondition and the same dual or single choice as
		 * ApiSceneMemberWithPosition.
		 */
		public ApiGroupSceneMemberWithPosition(SceneMember from) {
			super(from);
			ShadePosition position = from.getPositions();
			if (position.getPosKind2() != 0) {

				this.setPositions(new Shade.ApiShadePositionDualType(position));
			} else {
				this.setPositions(new Shade.ApiShadePositionSingleType(position));
			}
		}

		public Shade.ApiShadePosition getPositions() {
			return positions;
		}

		public void setPositions(Shade.ApiShadePosition positions) {
			this.positions = positions;
		}
	}

}
