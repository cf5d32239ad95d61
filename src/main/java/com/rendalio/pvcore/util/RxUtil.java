/*
 * Holds shared RxJava 2 helpers. Transformers move subscription work onto the io scheduler and
 * deliver results on the Android main thread, or hold the screen on for the life of a stream. Base
 * subscriber and observer classes let callers implement only the callbacks they need, with a
 * shared onEnd hook after completion or error. RetryDelayFlowable drives retryWhen with a capped,
 * delayed retry, and RxTransformer lets the thread scheduling be injected instead of called
 * statically.
 */
package com.rendalio.pvcore.util;

import android.app.Activity;

import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableOperator;
import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import timber.log.Timber;

public final class RxUtil {

    /**
     * ===============================
     * Schedulers
     */

    public static <T> ObservableTransformer<T, T> composeObservableThreads() {
        // subscribeOn places the upstream work on an io thread, and observeOn moves every later
        // signal to the main thread, so downstream operators and the subscriber run on the UI
        // thread.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> composeFlowableThreads() {
        return flowable -> flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> composeSingleThreads() {
        return single -> single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer composeCompletableThreads() {
        return completable -> completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ===============================
     * Screen Awake
     */

    public static <T> SingleTransformer<T, T> keepActivityAwakeSingle(Activity activity) {
        // The keep-screen-on flag is set when the Single is subscribed, and doFinally clears it
        // after success, error or disposal, so a stream that is disposed early still releases it.
        return single -> single
                .doOnSubscribe(disposable -> ViewUtil.lockScreenAwake(activity))
                .doFinally(() -> ViewUtil.unlockScreenAwake(activity));
    }

    public static CompletableTransformer keepActivityAwakeCompletable(Activity activity) {
        return completable -> completable
                .doOnSubscribe(disposable -> ViewUtil.lockScreenAwake(activity))
                .doFinally(() -> ViewUtil.unlockScreenAwake(activity));
    }

    public static <T> FlowableTransformer<T, T> keepActivityAwakeFlowable(Activity activity) {
        return flowable -> flowable
                .doOnSubscribe(subscription -> ViewUtil.lockScreenAwake(activity))
                .doFinally(() -> ViewUtil.unlockScreenAwake(activity));
    }

    /**
     * ===============================
     * Subscribers
     */

    @SuppressWarnings("EmptyMethod")
    public static class SwallowAllSingleObserver<T> extends DisposableSingleObserver<T> {

        /**
         * Both callbacks ignore their signal, so this observer drops any error from the Single
         * without logging it; it is only useful for keeping a fire-and-forget subscription
         * disposable.
         */
        @Override
        public void onSuccess(T t) {
            //Swallow
        }

        @Override
        public void onError(Throwable e) {
            //Swallow
        }
    }

    @SuppressWarnings("EmptyMethod")
    public static class SwallowAllSubscriber<T> extends DisposableSubscriber<T> {

        @Override
        public void onNext(T t) {
            //Swallow
        }

        @Override
        public void onError(Throwable t) {
            //Swallow
        }

        @Override
        public void onComplete() {
            //Swallow
        }
    }

    @SuppressWarnings("EmptyMethod")
    public static class SwallowAllCompletableObserver extends DisposableCompletableObserver {

        @Override
        public void onComplete() {
            //Swallow
        }

        @Override
        public void onError(Throwable t) {
            //Swallow
        }
    }

    public abstract static class OnNextSubscriber<T> extends DisposableSubscriber<T> {

        public OnNextSubscriber() {
        }

        /**
         * The error is logged with the concrete subclass name, and then onEnd runs, so onEnd is
         * reached on both terminal paths.
         */
        @Override
        public void onError(Throwable e) {
            Timber.e(e, "%s received error.", getClass().getName());
            onEnd();
        }

        @Override
        public void onComplete() {
            onEnd();
        }

        /**
         * Override hook, empty by default. It runs once after onComplete or after a logged
         * onError, never after disposal alone.
         */
        public void onEnd() {

        }
    }

    /**
     * Operator that hands each item to {@link #onNext(Subscriber, Object)} and passes errors and completion
     * straight through to the downstream subscriber.
     *
     * @param <T>
     */
    public abstract static class OnNextOperatorFlowable<T> implements FlowableOperator<T, T> {

        /**
         * Wraps the downstream subscriber in a new subscriber that the upstream feeds. Each item
         * goes to the abstract onNext, which decides what, if anything, to pass on.
         */
        @Override
        public Subscriber<? super T> apply(Subscriber<? super T> o) {
            final Subscriber<? super T> subscriber = o;

            return new DisposableSubscriber<T>() {
                @Override
                protected void onStart() {
                    // The downstream gets a Subscription whose request amounts are ignored;
                    // cancelling it disposes this wrapper, and that stops the signals that follow.
                    subscriber.onSubscribe(new Subscription() {
                        @Override
                        public void request(long n) {
                        }

                        @Override
                        public void cancel() {
                            dispose();
                        }
                    });
                    // super.onStart() from DisposableSubscriber requests Long.MAX_VALUE from
                    // upstream, so items arrive unbounded no matter what the downstream requests.
                    super.onStart();
                }

                @Override
                public void onNext(T t) {
                    // The isDisposed checks here and below drop any signal that arrives after the
                    // downstream has cancelled.
                    if (!isDisposed()) {
                        OnNextOperatorFlowable.this.onNext(subscriber, t);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (!isDisposed()) {
                        subscriber.onError(t);
                    }
                }

                @Override
                public void onComplete() {
                    if (!isDisposed()) {
                        subscriber.onComplete();
                    }
                }
            };
        }

        /**
         * Receives each upstream item along with the downstream subscriber. The implementation may
         * emit zero, one or several values to o, or none at all.
         */
        public abstract void onNext(Subscriber<? super T> o, T next);
    }

    /**
     * Represents an RX subscriber that is only concerned with receiving a result, does not do anything with the result.
     *
     * @param <T>
     */
    public abstract static class OnResultSubscriber<T> extends DisposableSubscriber<T> {

        /**
         * onComplete is a no-op, so subclasses only implement onNext and onError.
         */
        @Override
        public void onComplete() {

        }
    }

    /**
     * Represents an RX observer that is only concerned with receiving a result, does not do anything with the result.
     *
     * @param <T>
     */
    public abstract static class OnResultObserver<T> extends DisposableObserver<T> {

        @Override
        public void onComplete() {

        }
    }


    /**
     * Represents an RX observer that logs errors and calls {@link #onEnd()} on completion or error.
     *
     * @param <T>
     */
    public abstract static class OnNextObserver<T> extends DisposableObserver<T> {

        /**
         * Same contract as OnNextSubscriber, but for Observables: the error is logged, then onEnd
         * runs.
         */
        @Override
        public void onError(Throwable e) {
            Timber.e(e, "%s received error.", getClass().getName());
            onEnd();
        }

        @Override
        public void onComplete() {
            onEnd();
        }

        public void onEnd() {

        }
    }

    /**
     * Meant for retryWhen. Each upstream error either schedules a resubscription after delayMillis
     * or ends the stream with an error once the retry cap is hit.
     */
    public static class RetryDelayFlowable implements Function<Flowable<? extends Throwable>, Publisher<?>> {
        /**
         * Counts errors across every resubscription and is never reset, so one instance must serve
         * only one chain.
         */
        private int count;

        private final int max;
        private final int delayMillis;

        public RetryDelayFlowable(int max, int delayMillis) {
            this.max = max;
            this.delayMillis = delayMillis;
        }

        @Override
        public Publisher<?> apply(Flowable<? extends Throwable> errors) {
            return errors.flatMap(e -> {
                // With max = 3, the first error makes count 1 and the second makes it 2, and both
                // retry; the third makes it 3 and fails. That gives three attempts in all. When
                // max <= 0 the && stops before ++count, so it retries without end.
                if (max > 0 && ++count >= max) {
                    Timber.d("Error: Max retries reached, throwing");
                    return Flowable.error(new Exception("Max Retry limit reached. count = " + count));
                }
                Timber.d("Error: Restarting with a new flowable");
                // The timer emits a single value after the delay, and that value is what makes
                // retryWhen resubscribe.
                return Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
            });
        }
    }


    /**
     * Lets callers hold the scheduling as an object, so another implementation can change the
     * threads without touching call sites.
     */
    public interface RxTransformer {
        <T> ObservableTransformer<T, T> composeObservableThreads();

        <T> FlowableTransformer<T, T> composeFlowableThreads();

        <T> SingleTransformer<T, T> composeSingleThreads();

        CompletableTransformer composeCompletableThreads();
    }

    /**
     * Applies the same io-to-main scheduling as the static compose methods above.
     */
    public static class DefaultRxTransformer implements RxTransformer {

        @Override
        public <T> ObservableTransformer<T, T> composeObservableThreads() {
            return observable -> observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableTransformer composeCompletableThreads() {
            return completable -> completable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public <T> FlowableTransformer<T, T> composeFlowableThreads() {
            return flowable -> flowable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public <T> SingleTransformer<T, T> composeSingleThreads() {
            return single -> single.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
