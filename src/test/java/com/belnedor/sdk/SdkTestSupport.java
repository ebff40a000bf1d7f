/*
 * Shared Robolectric helpers that let tests drive the SDK the way a user would. They start one
 * SdkServer and route HTTP to it through the JVM proxy properties. They clear the SDK's static
 * singletons so each test starts fresh, and they find views in every window by walking
 * WindowManagerGlobal's root views. The SDK posts its UI and callbacks to the main looper, so
 * nearly every helper idles it. waitFor also sleeps between checks so background HTTP work can
 * finish. Tests call startedGame or startedExample first, then click, typeInto and the wait
 * helpers in user order.
 */
package com.belnedor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.plugin.PluginCenter;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;
import java.util.concurrent.Callable;

/** Test helpers: run the main looper until a condition holds; reset the SDK's singletons. */
public final class SdkTestSupport {
	private SdkTestSupport() {
	}

	/**
	 * Static, so one server lives across all tests in the JVM, and any setting a test changes
	 * stays changed unless it is restored.
	 */
	private static SdkServer server;

	/** The server stand-in, started once and set as this JVM's proxy. */
	public static SdkServer standIn() throws Exception {
		// The server is only started once, but useAsProxy runs on every call so the proxy
		// properties return after noServer has cleared them.
		if (server == null)
			server = SdkServer.startAsProxy();
		server.useAsProxy();
		return server;
	}

	/** No server: the proxy settings are cleared, so the code's hosts can't be reached. */
	public static void noServer() {
		// Both the http and https proxy properties are cleared.
		for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
			System.clearProperty(key);
	}

	/**
	 * Checks the condition first, so a condition that is already true returns at once. Otherwise
	 * it idles the main looper and sleeps 20 ms per round until the 20000 ms deadline, then fails.
	 * Exceptions thrown by the condition propagate unchanged.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Passing null as the target works only for static fields; an instance field name would make
	 * Field.set throw NullPointerException.
	 */
	public static void resetStatic(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The example game, started through PluginCenter against the stand-in with a fresh SDK. */
	public static com.belnedor.sdk.example.ExampleGameActivity startedExample() throws Exception {
		// The example activity records its own init answer in its answers list, and the helper
		// waits for it there.
		fresh();
		final com.belnedor.sdk.example.ExampleGameActivity game = Robolectric
				.buildActivity(com.belnedor.sdk.example.ExampleGameActivity.class).setup().get();
		waitFor(() -> game.answers.contains("init 1"));
		return game;
	}

	/** Plays the system's part for the SDK's bound service: binding hands out the service's binder. */
	public static void serviceHost() {
		// Robolectric does not bind services on its own, so this registers the GameResultService
		// binder to be handed to any bindService call for that component.
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		com.belnedor.sdk.util.GameResultService service = Robolectric
				.buildService(com.belnedor.sdk.util.GameResultService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(app, com.belnedor.sdk.util.GameResultService.class), service.onBind(null));
	}

	/**
	 * Order matters here. The proxy must be set and the service registered before the SDK starts,
	 * and the singletons, including each window class's instance, are cleared so nothing from an
	 * earlier test is reused.
	 */
	private static void fresh() throws Exception {
		standIn();
		serviceHost();
		resetStatic(GMcenter.class, "mCenter");
		resetStatic(PluginCenter.class, "pCenter");
		resetStatic(PluginCenter.class, "mGMcenter");
		for (Class<?> window : new Class<?>[] { com.belnedor.sdk.register.PayWebDialog.class,
				com.belnedor.sdk.register.FloatView.class, com.belnedor.sdk.register.ToolbarWebPopup.class,
				com.belnedor.sdk.register.WebPanel.class, com.belnedor.sdk.toast.CustomToast.class })
			resetStatic(window, "instance");
	}

	/** A fresh SDK (no singletons left from another test), started on a new game activity against the stand-in. */
	public static Activity startedGame(final List<String> answers) throws Exception {
		fresh();
		// A bare Activity is enough as the game hosting the SDK.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GMcenter center = GMcenter.getInstance(game);
		center.setInitListener(new InitListener() {
			@Override
			public void initSuccessed(String result) {
				answers.add("init " + result);
			}
		});
		center.setLoginListener(new LoginListener() {
			@Override
			public void loginSuccessed(String result) {
				answers.add("login " + result);
			}

			@Override
			public void logoutSuccessed(String result) {
				answers.add("logout " + result);
			}

			@Override
			public void logcancelSuccessed(String result) {
				answers.add("cancel " + result);
			}
		});
		// onCreate starts the SDK's init, and the helper returns only once the init listener has
		// answered 1.
		center.onCreate(game);
		waitFor(() -> answers.contains("init 1"));
		return game;
	}

	/** Every view in the windows on screen (activities, dialogs, popups), the newest window first. */
	public static List<View> viewsOnScreen() throws Exception {
		// Reads the hidden mViews list of WindowManagerGlobal through reflection; it holds the
		// root view of every added window and is copied here as a snapshot.
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field f = global.getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> roots = new ArrayList<View>((List<View>) f.get(instance));
		List<View> all = new ArrayList<View>();
		// Roots are appended as windows are added, so walking from the end puts the newest
		// window's views first; this is why get(0) on a result means the topmost window.
		for (int i = roots.size() - 1; i >= 0; i--)
			collect(roots.get(i), all);
		return all;
	}

	/**
	 * Depth-first, each parent is added before its children.
	 */
	private static void collect(View view, List<View> into) {
		into.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), into);
	}

	/**
	 * isShown drops views that are hidden themselves or sit under a hidden ancestor.
	 */
	public static <T extends View> List<T> onScreen(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		for (View v : viewsOnScreen())
			if (type.isInstance(v) && v.isShown())
				found.add(type.cast(v));
		return found;
	}

	/** Clicks the shown view whose text is the given one. */
	public static void click(String text) throws Exception {
		// Non-clickable views are moved to the end, so when a title and a button share a text, the
		// clickable button is the one clicked. The loop iterates over a copy because shown is
		// changed inside it.
		List<TextView> shown = onScreen(TextView.class);
		for (TextView v : new ArrayList<TextView>(shown))
			if (!v.isClickable()) {
				shown.remove(v);
				shown.add(v);
			}
		for (TextView v : shown)
			if (text.contentEquals(v.getText())) {
				v.performClick();
				// Idling lets the work the click posted run before the test's next step.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no view shows " + text);
	}

	/** Taps the close (or back) corner of the newest CornerButtonView window. */
	public static void tapCorner(boolean close) throws Exception {
		View corner = onScreen(com.belnedor.sdk.register.CornerButtonView.class).get(0);
		// Close sends an x far beyond any view's width and back sends x 1 near the left edge, both
		// at y 1. The events go straight to onTouchEvent, not through dispatch.
		float x = close ? 100000f : 1f;
		long now = android.os.SystemClock.uptimeMillis();
		corner.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 1f, 0));
		corner.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, 1f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the shown field whose hint is the given one. */
	public static void typeInto(String hint, String text) throws Exception {
		for (android.widget.EditText field : onScreen(android.widget.EditText.class))
			if (field.getHint() != null && hint.contentEquals(field.getHint())) {
				field.setText(text);
				return;
			}
		throw new AssertionError("no field hints " + hint);
	}

	/** Waits until a view shows the given text. */
	public static void waitForText(final String text) throws Exception {
		waitFor(() -> {
			for (TextView v : onScreen(TextView.class))
				if (text.contentEquals(v.getText()))
					return true;
			return false;
		});
	}

	public static void waitForToast(final String text) throws Exception {
		// Only the latest toast is compared. A toast from an earlier step with the same text
		// satisfies the wait at once, and a matching toast that is followed by another never does.
		waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the shown view drawn with the given drawable (icons without a text). */
	public static void clickDrawable(String name) throws Exception {
		// The name is resolved as a drawable in the SDK's package and matched against the resource
		// each view's background was created from.
		int id = org.robolectric.RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, "drawable", "com.belnedor.sdk");
		for (View v : onScreen(View.class))
			if (createdFrom(v.getBackground()) == id) {
				// A tap on an icon that takes no clicks reaches the view around it.
				while (!v.isClickable() && v.getParent() instanceof View)
					v = (View) v.getParent();
				v.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no view draws " + name);
	}

	/**
	 * Returns 0 when there is no background, and also when the shadow lookup throws
	 * NullPointerException.
	 */
	private static int createdFrom(android.graphics.drawable.Drawable drawable) {
		try {
			return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/**
	 * Plays the web page's part: fetches the page the shown web view loaded from the stand-in (an OAuth
	 * authorize page answers with its redirect) and hands the page the web view would go to next to the
	 * web view's client.
	 */
	public static void followRedirect() throws Exception {
		// The first WebView on screen is the newest window's. Redirects are not followed, so the
		// Location header can be read and handed to the client as the web view's next navigation.
		android.webkit.WebView web = onScreen(android.webkit.WebView.class).get(0);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				shadowOf(web).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		String next = c.getHeaderField("Location");
		c.disconnect();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
	}

	/**
	 * Plays the system's part for an activity that started another one for a result: runs the started
	 * activity and hands its result back to the first.
	 */
	public static void routeResult(Activity caller) throws Exception {
		// Takes the caller's next start-for-result, builds that activity by its component's class
		// name, runs it through setup, and returns whatever result code and intent it set.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
		Activity callee = Robolectric.buildActivity(screen, started.intent).setup().get();
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** A finger's tap on a view: touch down and up, as the screen delivers them. */
	public static void tap(View view) {
		// The up event comes 50 ms after the down event at point (1, 1). dispatchTouchEvent lets
		// child views and touch listeners see the tap, unlike tapCorner.
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the shown view with the given id name, once it is shown. */
	public static void clickId(Activity game, String id) throws Exception {
		// The view may appear only after async work, so the helper waits for an id match before
		// clicking the first one found.
		final int res = game.getResources().getIdentifier(id, "id", game.getPackageName());
		waitFor(() -> onScreen(View.class).stream().anyMatch(v -> v.getId() == res));
		onScreen(View.class).stream().filter(v -> v.getId() == res).findFirst().get().performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
