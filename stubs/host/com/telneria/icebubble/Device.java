/*
 * Stand-in for the phone that runs IceBubble. Robolectric hosts MainActivity; this class plays the
 * device's GL thread on the activity's AndroidGraphics (a GL10 that draws nothing,
 * onSurfaceCreated, onSurfaceChanged with the surface size, then onDrawFrame once a frame) and
 * its touch screen and keys (MotionEvents and KeyEvents on the game view), at a display's 60
 * frames a second. While the activity pauses or is destroyed, both of which wait for the GL
 * thread, frames come from a second thread.
 */
package com.telneria.icebubble;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.telneria.gpgame.GameHelperApi;
import com.topgame.sdk.ad.LoopFullAd;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	/**
	 * A GL10 that draws nothing; glGetString answers a name so libGDX can log it.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					Class<?> type = method.getReturnType();
					if (type == String.class) {
						return "stand-in";
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					return null;
				}
			});

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AndroidGraphics graphics;
	public final int width, height;
	long downTime;
	static final long FRAME_NANOS = 1000000000L / 60;
	long lastFrame;

	Device(int width, int height) {
		this.width = width;
		this.height = height;
		// Music cannot load under Robolectric until it is told what each data source holds.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// One JVM runs many starts in one Robolectric sandbox: static state from the last start is
		// cleared, as a new process would have it.
		GameHelperApi.signedIn = false;
		GameHelperApi.bestScore = 0;
		LoopFullAd.loadCount = 0;
		LoopFullAd.showCount = 0;
		NotificationService.has_start = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// The game's own static state, once Gdx.app is this activity.
		Assets.assetManager = new AssetManager();
		Utilities.info = null;
		Settings.prefs = Gdx.app.getPreferences(Settings.pref_file);
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, width, height);
	}

	/**
	 * Starts MainActivity on a surface of the given size.
	 */
	public static Device start(int width, int height) {
		return new Device(width, height);
	}

	public IceBubble game() {
		return IceBubble.game;
	}

	public Screen screen() {
		return IceBubble.game.getScreen();
	}

	/**
	 * One frame of the GL thread, then whatever the activity's thread has queued. Frames come at
	 * most 60 a second, as a display's refresh paces them.
	 */
	public void frame() {
		long wait = lastFrame + FRAME_NANOS - System.nanoTime();
		if (wait > 0) {
			LockSupport.parkNanos(wait);
		}
		lastFrame = System.nanoTime();
		// Draws on the caller's thread, unlike a device, whose GL thread draws apart from the
		// activity's thread.
		graphics.onDrawFrame(GL);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Draws frames until the condition holds or the seconds run out; answers the condition.
	 */
	public boolean drawUntil(Callable<Boolean> condition, float seconds) throws Exception {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.call()) {
			if (System.nanoTime() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	public void drawFor(float seconds) throws Exception {
		drawUntil(() -> false, seconds);
	}

	/**
	 * Touches are given in stage coordinates (y up) and sent in surface pixels (y down).
	 */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x * width / Settings.WIDTH,
				height - y * height / Settings.HEIGH, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void touchDown(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchDragged(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void touchUp(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	public void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	public View view() {
		return graphics.getView();
	}

	public void pause() throws Exception {
		whileDrawing(() -> controller.pause());
	}

	/**
	 * AndroidGraphics.pause() (and destroy(), when the activity finishes) waits for the GL thread
	 * to draw a frame, so one draws from here while the activity's call runs.
	 */
	void whileDrawing(Runnable lifecycle) throws Exception {
		final Field pause = AndroidGraphics.class.getDeclaredField("pause");
		final Field destroy = AndroidGraphics.class.getDeclaredField("destroy");
		pause.setAccessible(true);
		destroy.setAccessible(true);
		final AtomicBoolean done = new AtomicBoolean(false);
		Thread glThread = new Thread(() -> {
			try {
				while (!done.get()) {
					// Draws only while pause or destroy waits for a frame, not at 60 a second.
					if (pause.getBoolean(graphics) || destroy.getBoolean(graphics)) {
						graphics.onDrawFrame(GL);
					}
					Thread.sleep(1);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		glThread.start();
		try {
			lifecycle.run();
		} finally {
			done.set(true);
			glThread.join();
		}
	}
}
