package com.fenriro.sdk.player;

import android.content.Context;
import android.util.Size;
import android.view.Choreographer;

import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectActivatedListener;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.effect_player.EffectPlayerPlaybackState;
import com.fenriro.sdk.effect_player.JsCallback;
import com.fenriro.sdk.input.IInput;
import com.fenriro.sdk.internal.utils.Logger;
import com.fenriro.sdk.manager.FenriroSdkTouchListener;
import com.fenriro.sdk.output.IOutput;
import com.fenriro.sdk.player.render_thread.RenderThread;
import com.fenriro.sdk.render_target.IRenderTarget;
import com.fenriro.sdk.render_target.OpenGLRenderTarget;
import com.fenriro.sdk.scene.RenderBackendType;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FullImageFormat;
import com.fenriro.sdk.types.Rotation;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * The player is used to render the effect.
 * You connect it with input e.g. camera and display it e.g. in some kind of TextureView or send to
 * somewhere to record video.
 * <p>
 * You should always call {@link #close()} when you finish to work with the Player.
 */
@SuppressWarnings("JavaDoc")
public class Player extends VerifyCloseable {
    /**
     * When you don't specify frames per second during initialization of the Player, it will use our default.
     */
    private static final int DEFAULT_FPS = 33;

    /**
     * Initial size of the effect player surface.
     */
    private static final Size DEFAULT_SIZE = new Size(720, 1280);

    static FenriroSdkTouchListener createTouchListener(Context context, Player player) {
        return new FenriroSdkTouchListener(context, player.mEffectPlayer);
    }

    /**
     * In our SDK we have 2 modes:
     * LOOP and MANUAL
     * <p>
     * LOOP you need if you want to render the effect in the loop, this is the default mode
     * MANUAL you need if you want to render the effect on call render method
     */
    public enum RenderMode {
        /**
         * Render in the loop
         */
        LOOP,

        /**
         * Manual render on call {@link #render()}
         */
        MANUAL
    }

    private EffectPlayer mEffectPlayer;
    private Effect mCurrentEffect = null;

    private final RenderThread mRenderThread;
    private IInput mInput;
    private IRenderTarget mRenderTarget;
    private final ArrayList<IOutput> mOutputs = new ArrayList<>();
    private final Drawer mDrawer;
    private RenderMode mRenderMode = RenderMode.LOOP;
    private IRenderStatusCallback mRenderCallback;

    /**
     * Construct a Player with {@link #DEFAULT_FPS} frames per second.
     * If you want to specify frames per second use {@link #Player(int)}
     */
    public Player() {
        this(DEFAULT_FPS);
    }

    /**
     * {@code fps} frames per second.
     */
    public Player(int fps) {
        super("Player");
        EffectPlayer.setRenderBackend(RenderBackendType.OPENGL);

        mRenderCallback = null;

        mEffectPlayer = Objects.requireNonNull(EffectPlayer.create(EffectPlayerConfiguration.create(DEFAULT_SIZE.getWidth(), DEFAULT_SIZE.getHeight())));

        mRenderThread = new RenderThread();
        mRenderThread.startAndGetHandler();
        // The Drawer only schedules draw() onto the render thread. draw() itself never runs on the
        // Choreographer thread.
        mDrawer = new Drawer(fps, mRenderThread, this::draw);
        // The render target and surface are created on the render thread. The constructor blocks
        // until that is done.
        final Boolean created = runOnRenderThreadAndGetResult(() -> {
            mRenderTarget = new OpenGLRenderTarget(mEffectPlayer, DEFAULT_SIZE);
            // The surface starts at DEFAULT_SIZE and is resized to match the first frame that
            // carries data.
            mEffectPlayer.surfaceCreated(DEFAULT_SIZE.getWidth(), DEFAULT_SIZE.getHeight());
            return Boolean.TRUE;
        });
        if (created == null) {
            mRenderThread.getHandler().sendShutdown();
            throw new IllegalStateException("Failed to create the render target");
        }
    }

    /**
     * Synchronized so that use(), addOutput() and removeOutput() cannot swap the input or outputs
     * in the middle of a frame. It runs on the render thread, from the Drawer in LOOP mode or from
     * render() in MANUAL mode.
     */
    private synchronized Boolean draw() {
        // True whenever playback is not ACTIVE (for example paused or stopped). Such frames are
        // skipped and reported with gpuTimeNs -1.
        boolean isPlaybackInactive = mEffectPlayer.getPlaybackState() != EffectPlayerPlaybackState.ACTIVE;
        final boolean isDrawSkipped =
                isPlaybackInactive || mOutputs.size() == 0 || mInput == null;
        if (isDrawSkipped) {
            notifyRenderStatus(false, -1);
            // draw is skipped
            return Boolean.FALSE;
        }

        // The render target must be active before the frame is drawn and before the outputs read
        // from it.
        mRenderTarget.activate();

        // Throws if the input has no frame processor. The popped frame data may be null, and then
        // the surface keeps its last size.
        FrameData frameData = Objects.requireNonNull(mInput.frameProcessor()).pop().getFrameData();
        mRenderTarget.setFrameTimeNanos(mInput.getFrameTimeNanos());
        if (frameData != null) {
            // Runs before mRenderTarget.resize() so that the target picks up any surface size
            // changed by this frame.
            resize(frameData.getFullImgFormat());
        }
        mRenderTarget.resize();

        final long gpuTimeNs = mEffectPlayer.drawWithExternalFrameData(frameData);
        // A negative value means the frame was not scheduled. It goes to the callback unchanged,
        // and the outputs are not presented.
        if (gpuTimeNs < 0) {
            // Frame was not scheduled
            notifyRenderStatus(false, gpuTimeNs);
            return Boolean.FALSE;
        }

        // Iterates over a copy, so an output that changes the list while presenting does not
        // disturb this loop.
        for (IOutput output : getOutputs()) {
            output.present(mRenderTarget);
        }

        notifyRenderStatus(true, gpuTimeNs);
        // draw was scheduled
        return Boolean.TRUE;
    }

    private synchronized ArrayList<IOutput> getOutputs() {
        return (ArrayList<IOutput>) mOutputs.clone();
    }

    private void notifyRenderStatus(boolean rendered, long gpuTimeNs) {
        // Reads the field once, so a concurrent setRenderStatusCallback(null) between the check
        // and the call cannot cause a null call.
        final IRenderStatusCallback renderCallback = mRenderCallback;
        if (renderCallback != null) {
            renderCallback.onFrameRendered(rendered, gpuTimeNs);
        }
    }

    private void resize(FullImageFormat format) {
        final Rotation orientation = format.getOrientation();
        boolean isWidthHeightKept =
                orientation == Rotation.DEG_0 || orientation == Rotation.DEG_180;

        // Width and height are kept for DEG_0 and DEG_180 and exchanged for other rotations. For
        // example, a 1280x720 frame at DEG_90 gives a 720x1280 surface.
        int w = isWidthHeightKept ? format.getWidth() : format.getHeight();
        int h = isWidthHeightKept ? format.getHeight() : format.getWidth();
        final com.fenriro.sdk.types.Size size = mEffectPlayer.effectManager().effectSize();
        // The surface and effect size change only when the frame size differs, not on every frame.
        if (size.getWidth() != w || size.getHeight() != h) {
            mEffectPlayer.surfaceChanged(w, h);
            mEffectPlayer.effectManager().setEffectSize(w, h);
        }
    }

    private void runOnRenderThread(Runnable f) {
        // If current Thread is equal to mRenderThread, run
        // immediately or just send to mRenderThread a message to run f.
        if (mRenderThread.getId() == Thread.currentThread().getId()) {
            f.run();
        } else {
            mRenderThread.getHandler().sendRunnable(f);
        }
    }

    private <T> T runOnRenderThreadAndGetResult(Callable<T> f) {
        RunnableFuture<T> future = new FutureTask<>(f);
        runOnRenderThread(future);
        T result = null;
        try {
            result = future.get();
        } catch (ExecutionException | InterruptedException e) {
            // On failure or interrupt the result stays null, and callers must handle that.
            Logger.wtf(mTag, e);
        }
        return result;
    }

    private void runOnRenderThreadSync(Runnable f) {
        RunnableFuture<?> future = new FutureTask<>(f, null);
        runOnRenderThread(future);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            Logger.wtf(mTag, e);
        }
    }

    /**
     * Set a render status callback.
     *
     * @param callback - callback for render statistic
     */
    public void setRenderStatusCallback(IRenderStatusCallback callback) {
        mRenderCallback = callback;
    }

    /**
     * Use instance of {@link IInput} as data source.
     * This should be used together with {@link #use(IOutput)}
     *
     * @param input - {@link IInput}
     */
    @SuppressWarnings("ConstantConditions")
    public synchronized void use(IInput input) {
        // The previous input is detached before the new one is attached. Passing null only
        // detaches.
        if (mInput != null) {
            mInput.detach();
            mInput = null;
        }
        if (input != null) {
            mInput = input;
            mInput.attach();
            mEffectPlayer.setFrameProcessor(Objects.requireNonNull(mInput.frameProcessor()));
        }
    }

    /**
     * Use {@code source} as the data source and {@code output} as the recipient
     * of the effect player rendering.
     *
     * @param source data source for input texture
     * @param output output for effect player
     */
    public void use(IInput source, IOutput output) {
        use(source);
        use(output);
    }

    /**
     * Use {@code source} as the data source and {@code outputs} as the recipients
     * of the effect player rendering.
     *
     * @param source data source for input texture
     * @param outputs outputs for effect player
     */
    public void use(IInput source, IOutput[] outputs) {
        use(source);
        use(outputs);
    }

    /**
     * Use the instance of {@link IOutput} as the recipient of the effect player rendering
     *
     * @param output the recipient of the effect player
     */
    public void use(IOutput output) {
        use(new IOutput[]{output});
    }

    /**
     * Use the array of instances of {@link IOutput} as the recipient of the effect player rendering
     *
     * @param outputs the recipients of the effect player
     */
    public synchronized void use(IOutput[] outputs) {
        // Replaces the whole output list. Passing null leaves no outputs, so every draw is
        // skipped. Duplicates are added once.
        mOutputs.clear();
        if (outputs != null) {
            for (IOutput output : outputs) {
                if (!mOutputs.contains(output)) {
                    mOutputs.add(output);
                }
            }
        }
    }

    /**
     * Render manually. It works only if is render mode {@link RenderMode#MANUAL} is set
     */
    @SuppressWarnings("ConstantConditions")
    public boolean render() {
        if (mRenderMode != RenderMode.MANUAL) {
            throw new RuntimeException("Cannot render manually in not `MANUAL` render mode.");
        }
        // Blocks until draw() finishes on the render thread. Returns false when the frame was
        // skipped, was not scheduled, or the wait failed.
        return Boolean.TRUE.equals(runOnRenderThreadAndGetResult(this::draw));
    }

    /**
     * Use to add a new instance of {@link IOutput} to every new frame received from {@link IInput} for rendering effect.
     * Does nothing if the output is already added.
     *
     * @param output the recipient of the effect player
     */
    public synchronized void addOutput(IOutput output) {
        if (!mOutputs.contains(output)) {
            mOutputs.add(output);
        }
    }

    /**
     * Use to remove instance of {@link IOutput} from chain for rendering the effect
     *
     * @param output the recipient of the effect player
     */
    public synchronized void removeOutput(IOutput output) {
        mOutputs.remove(output);
    }

    /**
     * Release player.
     * <p>
     * After calling this method this player should be discarded
     */
    @Override
    public void close() {
        // Stops new draws from being queued before the teardown is queued.
        mDrawer.unregister();

        synchronized (this) {
            final IInput input = mInput;
            if (input != null) {
                input.detach();
                mInput = null;
            }
        }

        // Teardown runs on the render thread after any draw already queued there. mEffectPlayer is
        // null afterwards, so the player cannot be used again.
        runOnRenderThreadSync(() -> {
            synchronized (this) {
                mOutputs.clear();
            }
            mEffectPlayer.playbackStop();
            mRenderTarget.destroy();
            mEffectPlayer.surfaceDestroyed();
            mEffectPlayer = null;
            // The shutdown is requested from within this task, so the task itself still completes
            // and the waiting caller is released.
            mRenderThread.getHandler().sendShutdown();
            super.close();
        });
    }

    /**
     * Execute JavaScript on loaded effect. It's just a proxy to {@link Effect#evalJs(String, JsCallback)}
     * method. You can refer to its documentation for more information.
     * The {@link Effect} object for this method is retrieved from {@link Player#load} or {@link Player#loadAsync}
     * call, so you need to wait until the effect is loaded before calling the {@code evalJs(..)} method.
     * You can get the loaded effect from {@link IEffectActivatedCallback#onEffectActivated(Effect)}
     * method of {@link IEffectActivatedCallback} instance set to
     * {@link Player#loadAsync(String, IEffectActivatedCallback)}.
     */
    public void evalJs(String script, JsCallback callback) {
        final Effect current = mCurrentEffect;
        if (current != null) {
            current.evalJs(script, callback);
        } else {
            Logger.e(mTag, "Can't call evalJs(..) method because the effect hasn't loaded yet.");
        }
    }

    /**
     * @return EffectPlayer which is used inside Player
     */
    public EffectPlayer getEffectPlayer() {
        return mEffectPlayer;
    }

    /**
     * Set render mode. By default, an instant of Player works in render mode {@link RenderMode#LOOP}
     *
     * @param renderMode render mode {@link RenderMode}
     */
    public void setRenderMode(RenderMode renderMode) {
        if (mRenderMode == renderMode) {
            return;
        }

        mRenderMode = renderMode;

        if (mRenderMode == RenderMode.MANUAL) {
            //if was set RenderMode.MANUAL then should disable loop rendering
            mDrawer.unregister();

        } else if (mRenderMode == RenderMode.LOOP) {
            // The PAUSED check runs on the render thread, so it sees any play or pause request
            // queued earlier. If the player is paused here, play() registers the loop later.
            final EffectPlayerPlaybackState state =
                    runOnRenderThreadAndGetResult(() -> mEffectPlayer.getPlaybackState());
            // if EffectPlayer state is PAUSED - omit register #Drawer#
            // Since frame will not be rendered, so looping render make no sense.
            // It will be corrected on next call of play method.
            if (state != EffectPlayerPlaybackState.PAUSED) {
                mDrawer.register();
            }
        }
    }

    /**
     * Synchronously load the effect specified by {@code path}.
     *
     * @param path Path to effect.
     * @return Effect.
     * @see Player#loadAsync(String, IEffectActivatedCallback)
     */
    public Effect load(String path) {
        mCurrentEffect = runOnRenderThreadAndGetResult(() -> mEffectPlayer.effectManager().load(path));
        return mCurrentEffect;
    }

    /**
     * Asynchronously load the effect specified by {@code path}.
     *
     * @param path Path to effect.
     * @see Player#load(String)
     */
    public Effect loadAsync(String path) {
        return loadAsync(path, null);
    }

    /**
     * Asynchronously load the effect specified by {@code path} and then
     * it will invoke the given callback {@code callback} when the effect is
     * activated. The given parameter of the callback is
     * the activated {@link Effect} object, so it will be {@code null} if it's not the
     * same instance that is loaded from this method.
     *
     * @param path     Path to effect.
     * @param callback callback {@link IEffectActivatedCallback}
     * @see Player#load(String)
     */
    public Effect loadAsync(String path, IEffectActivatedCallback callback) {
        mCurrentEffect = callback != null
                ? new EffectActivatedListenerImpl(mEffectPlayer, path, callback).getEffect()
                : mEffectPlayer.effectManager().loadAsync(path);
        return mCurrentEffect;
    }

    /**
     * Start rendering effect.
     */
    public void play() {
        runOnRenderThread(() -> {
            mEffectPlayer.playbackPlay();
        });
        if (mRenderMode == RenderMode.LOOP) {
            // Only LOOP mode draws on every display frame. In MANUAL mode frames are drawn only by
            // render().
            mDrawer.register();
        }
    }

    /**
     * Pause rendering effect.
     */
    public void pause() {
        // Unregistered first so no new draws are queued. Any draws already queued are skipped once
        // playback is no longer ACTIVE.
        mDrawer.unregister();
        runOnRenderThread(() -> {
            mEffectPlayer.playbackPause();
        });
    }

    /**
     * Set volume of the effect sounds.
     *
     * @param volume effect volume
     */
    public void setEffectVolume(float volume) {
        mEffectPlayer.effectManager().setEffectVolume(volume);
    }

    private static class EffectActivatedListenerImpl implements EffectActivatedListener {
        private final EffectPlayer mEffectPlayer;
        private final Effect mEffect;
        private final IEffectActivatedCallback mCallback;

        public EffectActivatedListenerImpl(EffectPlayer player, String path, IEffectActivatedCallback callback) {
            mEffectPlayer = player;
            mCallback = callback;

            // The listener is added before loading starts, so an activation that happens during
            // loadAsync() is not missed.
            mEffectPlayer.effectManager().addEffectActivatedListener(this);
            mEffect = player.effectManager().loadAsync(path);
        }

        public Effect getEffect() {
            return mEffect;
        }

        @Override
        public void onEffectActivated(String effectName) {
            // mEffect is still null if activation is reported during loadAsync() in the
            // constructor. In that case the manager's current effect is used instead.
            Effect effect = mEffect != null ? mEffect : mEffectPlayer.effectManager().current();
            // The callback receives null when the activated effect's url is not this effect's
            // name.
            if (effect != null && !effect.url().equals(effectName)) {
                effect = null;
            }
            mCallback.onEffectActivated(effect);
            // The listener is one-shot. It removes itself after the first activation, even if the
            // callback received null.
            mEffectPlayer.effectManager().removeEffectActivatedListener(this);
        }
    }

    private static class Drawer implements Choreographer.FrameCallback {
        private final Runnable mDrawTask;
        private final RenderThread mRenderThread;
        private final long doFrameInterval;
        private long mLastDoFrameNanos;

        public Drawer(int fps, RenderThread thread, Runnable drawTask) {
            // Integer nanoseconds per frame. At the default 33 fps this is 30,303,030 ns. An fps
            // of 0 throws ArithmeticException.
            doFrameInterval = 1000000000 / fps;
            mRenderThread = thread;
            mDrawTask = drawTask;
        }

        @Override
        public void doFrame(long currentTimeNanos) {
            // mLastDoFrameNanos starts at 0, so the first callback always draws. Display frames
            // that arrive sooner than the interval are dropped.
            if (currentTimeNanos - mLastDoFrameNanos >= doFrameInterval) {
                mLastDoFrameNanos = currentTimeNanos;
                mRenderThread.getHandler().sendDraw(mDrawTask);
            }
            // Re-post to keep receiving frame callbacks
            register();
        }

        public void register() {
            // Choreographer.getInstance() returns the instance of the calling thread, which must
            // have a Looper. register() and unregister() therefore act on that thread's
            // Choreographer.
            Choreographer.getInstance().postFrameCallback(this);
        }

        public void unregister() {
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    /**
     * Callback to check how much time the frame has been rendering
     */
    @FunctionalInterface
    public interface IRenderStatusCallback {
        void onFrameRendered(boolean status, long gpuTimeNs);
    }

    /**
     * Callback to check whether the effect has just been activated.
     */
    @FunctionalInterface
    public interface IEffectActivatedCallback {
        void onEffectActivated(Effect effect);
    }
}
