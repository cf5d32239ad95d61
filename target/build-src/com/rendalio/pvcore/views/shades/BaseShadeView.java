package com.rendalio.pvcore.views.shades;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rendalio.pvcore.data.api.models.ShadePosition;

/**
 * Base class for all shade view classes for this app.
 */
public abstract class BaseShadeView extends RelativeLayout {
    private OnShadePositionChangedListener mOnShadePositionChangedListener;
    private OnViewLaidOutListener mOnViewLaidOutListener;

    boolean mEnabled;

    public BaseShadeView(Context context) {
        super(context);
    }

    public BaseShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseShadeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseShadeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls {@link #moveShade(float)} with a fraction of 0.5f
     */
    public void half() {
        moveShade(.5f);
    }

    /**
     * Calls {@link #moveShade(float)} with a fraction of 1.0f
     */
    public void open() {
        moveShade(1f);
    }

    /**
     * Calls {@link #moveShade(float)} with a fraction of 0
     */
    public void close() {
        moveShade(0);
    }

    /**
     * Sets shade position according to a {@link ShadePosition} object.
     */
    public void setPosition(ShadePosition shadePosition) {
        int position = shadePosition.getPosition1();

        if (position < 0)
            position = 0;
        else if (position > 65535)
            position = 65535;

        moveShade(position / 65535f);
    }

    public abstract void moveShade(float openFraction);

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setEnabled(boolean newVisibility) {
        if (newVisibility) {
            setAlpha(1);
        } else {
            setAlpha(0.3f);
        }

        mEnabled = newVisibility;
    }

    /**
     * Notifies any view layout listeners.
     */
    protected void notifyViewLaidOut() {
        if (mOnViewLaidOutListener != null) {
            mOnViewLaidOutListener.onViewLaidOut();
        }
    }

    protected abstract void notifyShadePositionChanged();

    /**
     * Sets the listener to receive shade position change events.
     */
    public void setOnShadePositionChangedListener(
            OnShadePositionChangedListener onShadePositionChangedListener) {
        mOnShadePositionChangedListener = onShadePositionChangedListener;
    }

    /**
     * @return the current shade position change event listener, or null if not set.
     */
    protected OnShadePositionChangedListener getOnShadePositionChangedListener() {
        return mOnShadePositionChangedListener;
    }

    /**
     * Sets the listener that should be notified when the shade object inside of this container
     * view is laid out to its final
     * position and dimensions.
     */
    public void setOnViewLaidOutListener(OnViewLaidOutListener onViewLaidOutListener) {
        mOnViewLaidOutListener = onViewLaidOutListener;
    }

    /**
     * @return the registered listener to be called when the shade object inside of this container
     * view is laid out to its final
     * position and dimensions, or null if not set.
     */
    protected OnViewLaidOutListener getOnViewLaidOutListener() {
        return mOnViewLaidOutListener;
    }

    /**
     * When any certain shade view is ready and completely laid out, this callback is called to
     * signal such event.
     */
    public interface OnViewLaidOutListener {
        void onViewLaidOut();
    }

    /**
     * Callback that is received when the shade position has changed.
     */
    public interface OnShadePositionChangedListener {
        void onShadePositionChanged(ShadePosition shadePosition);
    }

}
