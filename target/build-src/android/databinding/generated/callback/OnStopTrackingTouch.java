package android.databinding.generated.callback;

public final class OnStopTrackingTouch implements android.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch {
    public interface Listener {
        void _internalCallbackOnStopTrackingTouch(
            int sourceId
            , android.widget.SeekBar callbackArg_0);
    }
    final Listener mListener;
    final int mSourceId;
    public OnStopTrackingTouch(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onStopTrackingTouch(android.widget.SeekBar callbackArg_0) {
        mListener._internalCallbackOnStopTrackingTouch(
            mSourceId
            , callbackArg_0);
    }
}
