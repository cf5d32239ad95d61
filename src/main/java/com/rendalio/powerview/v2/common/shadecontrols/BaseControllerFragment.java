/*
 * Base for fragments that show and edit one shade's position. newInstance maps a numeric shade
 * type to a controls subclass, creates it by reflection and passes the type, starting position and
 * enabled flag as arguments; onCreate reads them back, or takes the enabled flag and position from
 * saved state after recreation. Subclasses bind views in onViewCreated, call restoreViewState once
 * all their controls are laid out, and report user changes through notifyShadePositionChanged to
 * the registered listener. Position and enabled state live here so they survive view recreation
 * and can be set before any view exists.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.rendalio.powerview.data.api.models.ShadePosition;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * Contains the logic for the various shade control types.
 */
public abstract class BaseControllerFragment extends Fragment {

    /**
     * Bundle key for the enabled flag, used in both the arguments and the saved instance state.
     */
    public static String ENABLED = "enabled";
    /**
     * Argument key for the starting position; saved state uses the separate key "position"
     * instead.
     */
    public static String SHADE_POSITION = "shade_position";
    public static String SHADE_TYPE = "shade_type";
    /**
     * Listener told of user position changes; while it is null, changes are not reported.
     */
    OnUpdateShadePositionListener mCallback;
    /**
     * Read from the arguments in onCreate, so it stays 0 until then.
     */
    private int mShadeType;

    private boolean mControlsEnabled = true;
    /**
     * Null until set or until getPosition fills it with the subclass default.
     */
    private ShadePosition mPosition;

    /**
     * Creates the appropriate {@link BaseControllerFragment} instance based on the specified
     * shade type.
     *
     * @param shadeType type of the shade
     * @param position the initial position of the shade
     * @param enabled true to enable clicking on the shade (false to observe only)
     * @return an instance of the BaseControllerFragment
     */
    public static BaseControllerFragment newInstance(int shadeType, ShadePosition position,
            boolean enabled) {
        Timber.d("new instance for shade controller type " + shadeType);
        Bundle args = new Bundle();
        args.putParcelable(SHADE_POSITION, position);
        args.putBoolean(ENABLED, enabled);
        args.putInt(SHADE_TYPE, shadeType);

        BaseControllerFragment f = null;
        // The chosen class must declare a public static no-argument newInstance method; getMethod
        // finds it, and invoke receives null because the method is static.
        Class clazz = getControlClass(shadeType);
        if (clazz != null) {
            try {
                Method method = clazz.getMethod("newInstance");
                f = (BaseControllerFragment) method.invoke(null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                f = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                f = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                f = null;
            }
        } else {
            f = null;
        }
        // A missing class or any reflection failure ends here, so a fragment is always returned;
        // for example shade type 13 maps to no class and yields BottomUpShadeVane90Controls.
        if (f == null) {
            f = BottomUpShadeVane90Controls.newInstance();
        }
        // Arguments are attached after construction to whichever fragment was chosen, so
        // subclasses need not handle them in their own newInstance.
        f.setArguments(args);

        return f;
    }

    /**
     * Returns the class associated with the shade type (which is used to instantiate
     * a new instance of the fragment)
     *
     * @param shadeType type of the shade
     * @return the class of the controllable shade; null if there are no controls for the shade type
     */
    public static Class getControlClass(int shadeType) {
        // Many types share one controls class. Types 13, 43, 45 to 48, 57 to 61 and 68, and any
        // value outside 1 to 71, return null.
        Class clazz = null;
        switch (shadeType) {
            case 1:
                clazz =  BottomUpShadeControls.class;
                break;
            case 2:
                clazz = BottomUpShadeControls.class;
                break;
            case 3:
                clazz = BottomUpShadeControls.class;
                break;
            case 4:
                clazz = BottomUpShadeControls.class;
                break;
            case 5:
                clazz = BottomUpShadeControls.class;
                break;
            case 6:
                clazz = BottomUpShadeControls.class;
                break;
            case 7:
                clazz = TopDownShadeControls.class;
                break;
            case 8:
                clazz = TopDownBottomUpShadeControls.class;
                break;
            case 9:
                clazz = TopDownBottomUpShadeControls.class;
                break;
            case 10:
                clazz = BottomUpShadeControls.class;
                break;
            case 11:
                clazz = LeftStackShadeControls.class;
                break;
            case 12:
                clazz = RightStackShadeControls.class;
                break;
            case 13:
                break;
            case 14:
                clazz = LeftStackShadeVane180Controls.class;
                break;
            case 15:
                clazz = RightStackShadeVane180Controls.class;
                break;
            case 16:
                clazz = SplitStackShadeVane180Controls.class;
                break;
            case 17:
                clazz = BottomUpShadeControls.class;
                break;
            case 18:
                clazz = BottomUpShadeVane90Controls.class;
                break;
            case 19:
                clazz = BottomUpShadeControls.class;
                break;
            case 20:
                clazz = LeftStackShadeControls.class;
                break;
            case 21:
                clazz = RightStackShadeControls.class;
                break;
            case 22:
                clazz = SplitStackShadeControls.class;
                break;
            case 23:
                clazz = BottomUpShadeVane90Controls.class;
                break;
            case 24:
                clazz = BottomUpShadeVane90Controls.class;
                break;
            case 25:
                clazz = BottomUpShadeControls.class;
                break;
            case 26:
                clazz = LeftStackShadeControls.class;
                break;
            case 27:
                clazz = RightStackShadeControls.class;
                break;
            case 28:
                clazz = SplitStackShadeControls.class;
                break;
            case 29:
                clazz = BottomUpShadeControls.class;
                break;
            case 30:
                clazz = TopDownBottomUpShadeControls.class;
                break;
            case 31:
                clazz = BottomUpShadeControls.class;
                break;
            case 32:
                clazz = BottomUpShadeControls.class;
                break;
            case 33:
                clazz = TopDownBottomUpShadeControls.class;
                break;
            case 34:
                clazz = TopDownBottomUpShadeControls.class;
                break;
            case 35:
                clazz = BottomUpShadeControls.class;
                break;
            case 36:
                clazz = TopDownBottomUpShadeControls.class;
                break;
            case 37:
                clazz = BottomUpShadeControls.class;
                break;
            case 38:
                clazz = BottomUpShadeVane90BlackoutControls.class;
                break;
            case 39:
                clazz = BottomUpSlats180Controls.class;
                break;
            case 40:
                clazz = BottomUpSlats180Controls.class;
                break;
            case 41:
                clazz = BottomUpSlats180Controls.class;
                break;
            case 42:
                clazz = BottomUpShadeControls.class;
                break;
            case 43:
                break;
            case 44:
                clazz = BottomUpShadeTwistControls.class;
                break;
            case 45:
                break;
            case 46:
                break;
            case 47:
                break;
            case 48:
                break;
            case 49:
                clazz = BottomUpShadeControls.class;
                break;
            case 50:
                clazz = BottomUpShadeVane90Controls.class;
                break;
            case 51:
                clazz = BottomUpShadeTiltAnywhereControls.class;
                break;
            case 52:
                clazz = BottomUpShadeTwistControls.class;
                break;
            case 53:
                clazz = BottomUpShadeControls.class;
                break;
            case 54:
                clazz = LeftStackShadeTiltAnywhereControls.class;
                break;
            case 55:
                clazz = RightStackShadeTiltAnywhereControls.class;
                break;
            case 56:
                clazz = SplitStackShadeTiltAnywhereControls.class;
                break;
            case 57:
                break;
            case 58:
                break;
            case 59:
                break;
            case 60:
                break;
            case 61:
                break;
            case 62:
                clazz = BottomUpShadeTiltAnywhereControls.class;
                break;
            case 63:
                clazz = CenterStackShadeTiltAnywhereControls.class;
                break;
            case 64:
                clazz = TopDownShadeControls.class;
                break;
            case 65:
                clazz = BottomUpShadeBlackoutControls.class;
                break;
            case 66:
                clazz = BottomUpShutter180Controls.class;
                break;
            case 67:
                clazz = TopDownShadeControls.class;
                break;
            case 68:
                break;
            case 69:
                clazz = LeftStackShadeControls.class;
                break;
            case 70:
                clazz = RightStackShadeControls.class;
                break;
            case 71:
                clazz = SplitStackShadeControls.class;
                break;

            default:
                clazz = null;
        }
        return clazz;
    }

    public int getShadeType() {
        return mShadeType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shade type always comes from the arguments because it is never written to saved
        // state, so the arguments must be present, as newInstance ensures.
        mShadeType = getArguments().getInt(SHADE_TYPE);
        // After recreation the saved flag and position take priority over the original arguments,
        // so changes made while the fragment was running are kept.
        if (savedInstanceState != null) {
            mControlsEnabled = savedInstanceState.getBoolean(ENABLED);
            mPosition = savedInstanceState.getParcelable("position");
        } else {
            // Defaults to enabled when the argument is absent.
            mControlsEnabled = getArguments().getBoolean(ENABLED, true);
            mPosition = getArguments().getParcelable(SHADE_POSITION);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the subclass's annotated view fields; subclasses must call this super method
        // before touching those views.
        ButterKnife.bind(this, view);
    }

    /**
     * Implemented by the host to receive positions the user picks in the controls.
     */
    public interface OnUpdateShadePositionListener {
        void onShadePositionUpdated(ShadePosition position);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(ENABLED, mControlsEnabled);
        // Stored under "position", the key onCreate reads back from saved state.
        savedInstanceState.putParcelable("position", mPosition);
    }

    public void setUpdateShadePositionListener(OnUpdateShadePositionListener listener) {
        mCallback = listener;
    }

    /**
     * Lazily fills in the subclass default so callers never receive null; the returned object is
     * the stored one, not a copy.
     */
    public ShadePosition getPosition() {
        if (mPosition == null) {
            mPosition = getDefaultPosition();
        }
        return mPosition;
    }

    public void setPosition(ShadePosition mPosition) {
        // A null position is replaced by the subclass default, so this method never stores null.
        if (mPosition == null) {
            Timber.d("use default shade position");
            mPosition = getDefaultPosition();
        }
        this.mPosition = mPosition;
    }

    /** Sets the position to the default or default construction value */
    public void setToDefaultPosition() {
        // Goes through setPosition so subclass overrides also update their views.
        setPosition(getDefaultPosition());
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        mControlsEnabled = controlsEnabled;
    }

    public boolean isControlsEnabled() {
        return mControlsEnabled;
    }

    /**
     * Does nothing without a listener; position must not be null because it is logged through
     * toString.
     */
    protected void notifyShadePositionChanged(ShadePosition position) {
        if (mCallback != null) {
            Timber.d("notifyShadePosition changed " + position.toString());
            mCallback.onShadePositionUpdated(position);
        }
    }

    /**
     * After views are laid out in onViewCreated(), callers should restore the enabled and position
     * of the shade views by calling this method.
     *
     * @see #allControlsAreLaidOut()
     */
    protected void restoreViewState() {
        // Called from each control's layout callback, and only the last one to finish passes this
        // check. Re-applying the stored values through the overridable setters lets subclasses
        // push them onto the now-measured views.
        if (allControlsAreLaidOut()) {
            setControlsEnabled(isControlsEnabled());
            setPosition(getPosition());
        }
    }

    /** Implemented by subclasses to check when all sliders are laid out. */
    protected abstract boolean allControlsAreLaidOut();

    /** Returns a default position of the shade; used if adapters restore from non-saved state */
    public abstract ShadePosition getDefaultPosition();

}
