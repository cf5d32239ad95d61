/*
 * Base fragment for the shade control screens: it holds a shade type, a ShadePosition and an
 * enabled flag, and tells a registered listener when the user changes the position. The static
 * newInstance maps a numeric shade type to a control subclass and builds it through that
 * subclass's own static newInstance by reflection. It then attaches the type, position and enabled
 * flag as arguments. onCreate reads those arguments back, or the saved state on recreation.
 * Subclasses report when their views are laid out, and restoreViewState then reapplies the enabled
 * flag and position through the overridable setters so the views show them.
 */
package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.rendalio.pvcore.data.api.models.ShadePosition;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import timber.log.Timber;

public abstract class BaseControllerFragment extends Fragment {

	/**
	 * Argument and saved-state key for the shade type; ENABLED below is used as a key in both
	 * bundles.
	 */
	public static String SHADE_TYPE = "shade_type";
	public static String SHADE_POSITION = "shade_position";
	public static String ENABLED = "enabled";

	/**
	 * Listener told of position changes made through the controls; null until
	 * setUpdateShadePositionListener is called, and notifications are dropped while it is null.
	 */
	OnUpdateShadePositionListener mCallback;

	private int mShadeType;
	/**
	 * Current position; null until it is set or first asked for, when getPosition fills in the
	 * subclass default.
	 */
	private ShadePosition mPosition;
	private boolean mControlsEnabled = true;


	/**
	 * Returns the control fragment class for a shade type, or null when the type has no case or
	 * its case sets no class. For example, 8 gives TopDownBottomUpShadeControls, while 13, 45, 72
	 * and 100 give null.
	 */
	public static Class getControlClass(int shadeType) {
		Class klass = null;

		switch (shadeType) {
			case 1:
				klass = BottomUpShadeControls.class;
				break;
			case 2:
				klass = BottomUpShadeControls.class;
				break;
			case 3:
				klass = BottomUpShadeControls.class;
				break;
			case 4:
				klass = BottomUpShadeControls.class;
				break;
			case 5:
				klass = BottomUpShadeControls.class;
				break;
			case 6:
				klass = BottomUpShadeControls.class;
				break;
			case 7:
				klass = TopDownShadeControls.class;
				break;
			case 8:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 9:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 10:
				klass = BottomUpShadeControls.class;
				break;
			case 11:
				klass = LeftStackShadeControls.class;
				break;
			case 12:
				klass = RightStackShadeControls.class;
				break;
			case 13:
				break;
			case 14:
				klass = LeftStackShadeVane180Controls.class;
				break;
			case 15:
				klass = RightStackShadeVane180Controls.class;
				break;
			case 16:
				klass = SplitStackShadeVane180Controls.class;
				break;
			case 17:
				klass = BottomUpShadeControls.class;
				break;
			case 18:
				klass = BottomUpShadeVane90Controls.class;
				break;
			case 19:
				klass = BottomUpShadeControls.class;
				break;
			case 20:
				klass = LeftStackShadeControls.class;
				break;
			case 21:
				klass = RightStackShadeControls.class;
				break;
			case 22:
				klass = SplitStackShadeControls.class;
				break;
			case 23:
				klass = BottomUpShadeVane90Controls.class;
				break;
			case 24:
				klass = BottomUpShadeVane90Controls.class;
				break;
			case 25:
				klass = BottomUpShadeControls.class;
				break;
			case 26:
				klass = LeftStackShadeControls.class;
				break;
			case 27:
				klass = RightStackShadeControls.class;
				break;
			case 28:
				klass = SplitStackShadeControls.class;
				break;
			case 29:
				klass = BottomUpShadeControls.class;
				break;
			case 30:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 31:
				klass = BottomUpShadeControls.class;
				break;
			case 32:
				klass = BottomUpShadeControls.class;
				break;
			case 33:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 34:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 35:
				klass = BottomUpShadeControls.class;
				break;
			case 36:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 37:
				klass = BottomUpShadeControls.class;
				break;
			case 38:
				klass = BottomUpShadeVane90BlackoutControls.class;
				break;
			case 39:
				klass = BottomUpSlats180Controls.class;
				break;
			case 40:
				klass = BottomUpSlats180Controls.class;
				break;
			case 41:
				klass = BottomUpSlats180Controls.class;
				break;
			case 42:
				klass = BottomUpShadeControls.class;
				break;

			case 43:
				klass = BottomUpShadeTwistControls.class;
				break;
			case 44:
				klass = BottomUpShadeTwistControls.class;
				break;

			case 45:
			case 46:
				klass = null;
				break;
			case 47:
				klass = TopDownBottomUpShadeControls.class;
				break;
			case 48:
				break;
			case 49:
				klass = BottomUpShadeControls.class;
				break;
			case 50:
				klass = BottomUpShadeVane90Controls.class;
				break;
			case 51:
				klass = BottomUpShadeTiltAnywhereControls.class;
				break;
			case 52:
				klass = BottomUpShadeControls.class;
				break;
			case 53:
				klass = BottomUpShadeControls.class;
				break;
			case 54:
				klass = LeftStackShadeTiltAnywhereControls.class;
				break;
			case 55:
				klass = RightStackShadeTiltAnywhereControls.class;
				break;
			case 56:
				klass = SplitStackShadeTiltAnywhereControls.class;
				break;
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
				break;
			case 62:
				klass = BottomUpShadeTiltAnywhereControls.class;
				break;
			case 63:
				klass = CenterStackShadeTiltAnywhereControls.class;
				break;
			case 64:
				klass = TopDownShadeControls.class;
				break;
			case 65:
				klass = BottomUpShadeBlackoutControls.class;
				break;
			case 66:
				klass = BottomUpShutter180Controls.class;
				break;
			case 67:
				klass = TopDownArchShadeControls.class;
				break;
			case 68:
				break;
			case 69:
				klass = LeftStackShadeControls.class;
				break;
			case 70:
				klass = RightStackShadeControls.class;
				break;
			case 71:
				klass = SplitStackShadeControls.class;
				break;
			case 73:
				klass = BottomUpShadeControls.class;
				break;
			case 74:
				klass = LeftStackShadeTiltAnywhereControls.class;
				break;
			case 75:
				klass = RightStackShadeTiltAnywhereControls.class;
				break;
			case 76:
				klass = SplitStackShadeTiltAnywhereControls.class;
				break;
			case 78:
				klass = SplitStackShadeTiltAnywhereControls.class;
				break;
			case 79:
				klass = BottomUpShadeBlackoutControls.class;
				break;
		}

		return klass;
	}

	/**
	 * Always returns a fragment: a null class or any reflection failure falls back to a
	 * BottomUpShadeVane90Controls, which still gets the requested type in its arguments.
	 */
	public static BaseControllerFragment newInstance(int shadeType, ShadePosition position, boolean enabled) {
		Timber.d("new instance for shade controller type " + shadeType);

		Bundle args = new Bundle();
		args.putInt(SHADE_TYPE, shadeType);
		args.putParcelable(SHADE_POSITION, position);
		args.putBoolean(ENABLED, enabled);

		Class klass = getControlClass(shadeType);
		BaseControllerFragment controlFragment = null;
		if (klass != null) {
			try {
				// getMethod finds only a public no-argument newInstance, and invoke(null) calls it
				// as a static method.
				Method m = klass.getMethod("newInstance");
				controlFragment = (BaseControllerFragment) m.invoke(null);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		if (controlFragment == null) {
			controlFragment = BottomUpShadeVane90Controls.newInstance();
		}

		controlFragment.setArguments(args);

		return controlFragment;
	}

	public int getShadeType() {
		return mShadeType;
	}

	/****************************************************
	 * Fragment methods
	 ****************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assumes arguments were set, as newInstance does; the type is always taken from them,
		// even when restoring.
		mShadeType = getArguments().getInt(SHADE_TYPE);

		// Saved state wins over the arguments so that changes made after creation survive
		// recreation.
		if (savedInstanceState != null) {
			mControlsEnabled = savedInstanceState.getBoolean(ENABLED);
			mPosition = savedInstanceState.getParcelable("position");
		} else {
			// An argument bundle without ENABLED leaves the controls enabled.
			mControlsEnabled = getArguments().getBoolean(ENABLED, true);
			mPosition = getArguments().getParcelable(SHADE_POSITION);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(ENABLED, mControlsEnabled);
		// Stored under "position", the key onCreate reads on restore, not under SHADE_POSITION.
		outState.putParcelable("position", mPosition);
	}

	/****************************************************
	 * Virtual methods to be overridden in subclasses
	 ****************************************************/

	protected void notifyShadePositionChanged(ShadePosition position) {
		// Passes a user-made change on to the listener; the position must not be null while a
		// listener is set, since it is logged through toString.
		if (mCallback != null) {
			Timber.d("notifyShadePosition changed " + position.toString());
			mCallback.onShadePositionUpdated(position);
		}
	}

	/**
	 * Subclasses return true once every view they need has been laid out, which gates
	 * restoreViewState.
	 */
	protected abstract boolean allControlsAreLaidOut();

	/****************************************************
	 * Public core methods
	 ****************************************************/

	public interface OnUpdateShadePositionListener {
		void onShadePositionUpdated(ShadePosition position);
	}

	public void setUpdateShadePositionListener(OnUpdateShadePositionListener listener) {
		mCallback = listener;
	}

	public ShadePosition getPosition() {
		// Lazy default: the first call without a stored position stores and returns the subclass
		// default, so later calls return that same object.
		if (mPosition == null) {
			mPosition = getDefaultPosition();
		}

		return mPosition;
	}

	public void setPosition(ShadePosition position) {
		// Null means reset to the default rather than clear the position.
		if (position == null) {
			Timber.d("use default shade position");
			position = getDefaultPosition();
		}
		mPosition = position;
	}

	public void setToDefaultPosition() {
		setPosition(getDefaultPosition());
	}

	public abstract ShadePosition getDefaultPosition();

	public void setControlsEnabled(boolean enabled) {
		mControlsEnabled = enabled;
	}

	public boolean isControlsEnabled() {
		return mControlsEnabled;
	}

	protected void restoreViewState() {
		// Runs from each laid-out callback, and nothing is applied until the last view reports.
		// Passing the current values back through the setters lets subclass overrides push them
		// into their views.
		if (allControlsAreLaidOut()) {
			setControlsEnabled(isControlsEnabled());
			setPosition(getPosition());
		}
	}
}
