/*
 * Holds an interactive driver written as a Robolectric test. start() boots the app, opens the
 * launch activity, then reads one command per line and passes each to run(), followed by settle().
 * Activities live in a stack of controllers: open() pushes a new one and pauses, then stops, the
 * one below it. settle() follows every startActivity the app makes, pops finished activities,
 * hands their result down and resumes the one underneath. Commands find views by id, text or hint
 * inside root(), which is the showing dialog or else the top activity, and touch them with motion
 * events dispatched from the window. Everything is reported on stdout: commands echoed with "> ",
 * errors with "! ", screen changes with "= ".
 */
package com.norritia.norritia_kaoxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import com.norritia.norritia_kaoxue.receiver.MyPushIntentService;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a unit test: starts the stand-in server, boots the Application and the MAIN/LAUNCHER activity (or -Dstart.activity=CLASS
 * with the string extras -Dstart.extra.KEY=VALUE, as its host opens it) under Robolectric, on a phone with external storage
 * mounted (brand -Ddevice.brand=NAME), then runs commands line by line from stdin (needs -DforkCount=0) or from the file
 * -Dcommands=path, until EOF.
 *   click ID [N] | clicktext TEXT [N] (or a linked word in a text) | item ID POS | row ID POS VIEWID | swipe ID | type FIELD TEXT
 *   | enter FIELD | back | close | launch | idle [MS] (real time: tasks and timers go on) | push JSON | notification
 *   | js BRIDGE.METHOD [ARG] | screen [NAME] | # comment
 * FIELD is an id or a hint. click, clicktext and row are finger taps on shown views; N names the Nth as screen lists them.
 * mic [SOUNDFILE]: the microphone hears that file from the start of each recording (no file: silence).
 * Name does not match surefire's default includes, so plain `mvn test` skips it.
 * PNGs show real pixels only with -Drobolectric.graphicsMode=NATIVE, which the pinned native runtime has on x86_64 Linux.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a typical phone's screen
public class StartApp {
    /**
     * The head is the top activity; the deque is empty once every activity has finished or after
     * close.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Taken once, so all output goes to the stream in place when the run began.
     */
    private final PrintStream out = System.out;
    /**
     * Last URL each WebView has been reported as loaded, so pageLoaded signals each new URL only
     * once; weak keys let destroyed WebViews drop out.
     */
    private final Map<WebView, String> loaded = new WeakHashMap<>();
    private Application app;
    /**
     * Counter that numbers the screen PNGs 01, 02, and so on.
     */
    private int shots;
    /**
     * Kept so the launch command can open the app again the same way.
     */
    private Intent launch;
    private boolean closed; // the app's task gone: the run goes on

    @Test
    public void start() throws Exception {
        StandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> { // Robolectric's player knows no source: a file on the phone plays 1 s
            // The provider receives a DataSource, and its path is read from that object's
            // dataSource field by reflection.
            String path = ReflectionHelpers.getField(source, "dataSource");
            out.println("audio " + path + (new File(path).isFile() ? " plays" : ": no such file"));
            return new File(path).isFile() ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null;
        });
        app = RuntimeEnvironment.getApplication(); // Application from the manifest, onCreate already run
        // The brand is changed only when device.brand is given.
        if (System.getProperty("device.brand") != null) ShadowBuild.setBrand(System.getProperty("device.brand"));
        AppInfo.PHONE_BRAND = android.os.Build.BRAND; // the app reads it once at boot, before the brand above is set
        String hosted = System.getProperty("start.activity");
        // With start.activity set, an explicit component Intent is built; otherwise the package's
        // launcher Intent is used.
        launch = hosted != null ? new Intent().setClassName(app, hosted)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        for (String key : System.getProperties().stringPropertyNames()) {
            // substring(12) removes the 12-character prefix "start.extra.", so -Dstart.extra.id=5
            // becomes the string extra "id" = "5".
            if (key.startsWith("start.extra.")) launch.putExtra(key.substring(12), System.getProperty(key));
        }
        out.println("app " + app.getClass().getName());
        open(launch);
        String file = System.getProperty("commands");
        // Reads from the commands file when that property is set and not empty, else from stdin.
        BufferedReader in = new BufferedReader(new InputStreamReader(
                file == null || file.isEmpty() ? System.in : new FileInputStream(file), StandardCharsets.UTF_8));
        String line;
        // Stops at end of input, or when the app has finished its last activity by itself; after
        // close the loop keeps going, so launch can reopen the app.
        while ((line = in.readLine()) != null && (!stack.isEmpty() || closed)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                run(line);
            } catch (Throwable t) {
                out.println("! " + t);
            }
            // Runs after every command, failed ones too, so work the command started is carried
            // out and new screens are picked up.
            settle();
        }
        out.println("bye (" + (stack.isEmpty() ? "no activity left" : top().getClass().getName()) + ")");
    }

    private void run(String line) throws Exception {
        // A limit of 3 keeps spaces in the last word: "type name hello world" splits into type,
        // name and "hello world"; rest is everything after the command word.
        String[] w = line.split("\\s+", 3);
        String rest = line.substring(w[0].length()).trim();
        switch (w[0]) {
            // Without N the index is 0, which pick() reads as the topmost match.
            case "click": tap(view(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0)); break;
            case "clicktext": { // TEXT, or TEXT N when no view shows TEXT with the number
                // The trailing number is read as N only when no view shows the whole text and it
                // ends in a space and digits: "Next 2" looks for the second "Next" only if nothing
                // shows "Next 2".
                boolean nth = pick(shows(rest), 0) == null && rest.matches(".+\\s\\d+");
                String text = nth ? rest.replaceAll("\\s+\\d+$", "") : rest;
                View v = pick(shows(text), nth ? Integer.parseInt(rest.replaceAll(".*\\s", "")) : 0);
                if (v == null) throw new IllegalArgumentException("no shown view shows that text");
                // A view showing the whole text is tapped at its centre; any other match came in
                // through a linked word inside a longer text.
                if (text.equals(said(v))) { tap(v); break; }
                TextView t = (TextView) v;
                ClickableSpan word = link(t, text);
                Spanned s = (Spanned) t.getText(); // a linked word: the finger on its middle letter
                // mid is the offset halfway through the span, so a link over offsets 10 to 16 is
                // touched at 13, on the line that holds that offset.
                int mid = (s.getSpanStart(word) + s.getSpanEnd(word)) / 2, ln = t.getLayout().getLineForOffset(mid);
                tap(t, (int) t.getLayout().getPrimaryHorizontal(mid) + t.getTotalPaddingLeft() - t.getScrollX(),
                        (t.getLayout().getLineTop(ln) + t.getLayout().getLineBottom(ln)) / 2 + t.getTotalPaddingTop() - t.getScrollY());
                break;
            }
            case "item": {
                AdapterView<?> list = (AdapterView<?>) view(w[1]);
                int pos = Integer.parseInt(w[2]);
                // performItemClick skips the touch path, but the row is still looked up, scrolling
                // to it if needed, so the click gets a real view.
                list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
                break;
            }
            case "row": { // a finger tapping a view inside a list row
                AdapterView<?> list = (AdapterView<?>) view(w[1]);
                String[] a = w[2].split("\\s+");
                // a[0] is the row position and a[1] the id name of the view inside that row.
                tap(row(list, Integer.parseInt(a[0])).findViewById(id(a[1])));
                break;
            }
            case "swipe": swipeLeft(view(w[1])); break;
            // With no text given, the field is cleared.
            case "type": field(w[1]).setText(w.length > 2 ? w[2] : ""); break;
            case "enter": { // the key, to the focused field
                TextView f = field(w[1]);
                // Focus comes first, so the key reaches the field as it would the focused view.
                f.requestFocus();
                press(f::dispatchKeyEvent, KeyEvent.KEYCODE_ENTER);
                break;
            }
            // A showing dialog takes the back key ahead of the activity.
            case "back": press(dialog() != null ? dialog()::dispatchKeyEvent : top()::dispatchKeyEvent, KeyEvent.KEYCODE_BACK); break;
            case "idle": {
                // Real time and looper time move together: "idle 500" runs 25 rounds of 20 ms, and
                // with no argument 1000 ms is used.
                for (long end = System.currentTimeMillis() + (w.length > 1 ? Long.parseLong(w[1]) : 1000); System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                break;
            }
            case "push": { // as the push SDK hands a message to its service; the phone lists the app's task while it has one
                // With an activity open, the task list holds one task whose top and base are both
                // the top activity; with none, the list is empty.
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                if (!stack.isEmpty()) task.topActivity = task.baseActivity = top().getComponentName();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(stack.isEmpty() ? List.of() : List.of(task));
                // The message goes in as the body extra; startCommand(0, 1) passes no flags and
                // start id 1.
                Service s = Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", rest))
                        .create().startCommand(0, 1).get();
                // Waits until the service stops itself; AppDriver.until gives up quietly after
                // about 10 s.
                AppDriver.until(shadowOf(s)::isStoppedBySelf);
                for (Notification n : notifications().getAllNotifications())
                    out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                break;
            }
            case "notification": { // a finger on the app's notification: its intent starts and it goes away
                // Only the first notification is used; with none, get(0) throws and the loop
                // prints the error.
                notifications().getAllNotifications().get(0).contentIntent.send();
                app.getSystemService(NotificationManager.class).cancelAll();
                break;
            }
            case "js": { // a page's call into the object the app added to its WebView, on the bridge's own thread
                String[] call = w[1].split("\\.");
                // The bridge object is looked up by the name before the dot on the topmost shown
                // WebView.
                Object bridge = shadowOf((WebView) pick(v -> v instanceof WebView, 0)).getJavascriptInterface(call[0]);
                // At most one argument is passed, always as a string.
                Object[] args = w.length > 2 ? new Object[] {w[2]} : new Object[0];
                for (Method m : bridge.getClass().getMethods()) {
                    // Only methods carrying @JavascriptInterface with a matching parameter count
                    // qualify, and the first such method is called.
                    if (m.getName().equals(call[1]) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                        // The call runs on a separate thread named JavaBridge, and join() makes
                        // the command finish before settle() runs.
                        Thread t = new Thread(() -> {
                            try {
                                Object r = m.invoke(bridge, args);
                                if (r != null) out.println("js returned " + r);
                            } catch (ReflectiveOperationException e) {
                                // A failed call prints the exception thrown inside the bridge
                                // method rather than the reflection wrapper.
                                out.println("! " + e.getCause());
                            }
                        }, "JavaBridge");
                        t.start();
                        t.join();
                        return;
                    }
                }
                throw new IllegalArgumentException("the page's bridge has no such method");
            }
            case "close": { // the app's task gone (the system ended its activities, or the person swiped it away)
                while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
                closed = true;
                break;
            }
            // Closes anything still open, then opens the saved launch Intent.
            case "launch": run("close"); open(launch); break; // opened again from its icon
            case "mic": { // each recording hears the sound file (16 kHz 16-bit mono WAV or raw PCM) from its start, then silence
                if (rest.isEmpty()) { ShadowAudioRecord.clearSource(); break; }
                byte[] sound = java.nio.file.Files.readAllBytes(new File(rest).toPath());
                // ISO_8859_1 maps each byte to one char, so the index of "data" is a byte offset;
                // the samples start 8 bytes after it (chunk id plus size), so "data" at 36 means
                // samples from 44, and raw PCM starts at 0.
                int data = new String(sound, 0, Math.min(sound.length, 100), StandardCharsets.ISO_8859_1).indexOf("data"); // a WAV's samples follow its data chunk's header
                // Byte offsets reached, one per recording object, so each new recording starts
                // again from the first sample.
                Map<Object, Integer> heard = java.util.Collections.synchronizedMap(new WeakHashMap<>()); // how far each recording has got
                ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                        // n is the number of bytes still left, capped at the requested size; the
                        // rest is filled with zeros and size is always returned, so a recording
                        // never reaches an end.
                        int at = heard.getOrDefault(record, data < 0 ? 0 : data + 8), n = Math.max(0, Math.min(size, sound.length - at));
                        System.arraycopy(sound, at, b, off, n);
                        java.util.Arrays.fill(b, off + n, off + size, (byte) 0);
                        heard.put(record, at + n);
                        return size;
                    }
                });
                break;
            }
            case "screen": screen(w.length > 1 ? w[1] : null); break;
            default: throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** The link (a tappable span) over exactly that word of the text, if any. */
    private static ClickableSpan link(TextView t, String word) {
        // Plain, unstyled text has no spans and so no links.
        if (!(t.getText() instanceof Spanned)) return null;
        Spanned s = (Spanned) t.getText();
        for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // Compares the span's covered text with its outer spaces removed, and returns the
            // first span that matches.
            if (word.equals(s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().trim())) return c;
        }
        return null;
    }

    /** A key pressed and let go, as the device dispatches it. */
    private static void press(Predicate<KeyEvent> target, int code) {
        // Down, then up, both sent to the same target, which is a dialog or an activity's
        // dispatchKeyEvent.
        target.test(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        target.test(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    // ---- activities -------------------------------------------------------------------------

    private Activity top() { return stack.peek().get(); }

    /**
     * Shadow of the app's notification manager, shared by the push and notification commands.
     */
    private ShadowNotificationManager notifications() { return shadowOf(app.getSystemService(NotificationManager.class)); }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // Intents without a component are resolved through the package manager, and one that
        // matches no activity is only reported, never opened.
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) { out.println("(started outside the app: " + intent + ")"); return; }
            cls = ri.activityInfo.name;
        }
        // The lifecycle order follows a device: the old activity pauses before the new one is set
        // up and stops only after the new one has resumed.
        if (!stack.isEmpty()) stack.peek().pause();
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup();
        if (!stack.isEmpty()) stack.peek().stop();
        stack.push(c);
        // Opening any activity ends the closed state.
        closed = false;
        out.println("= " + cls);
    }

    /** Run posted work, follow startActivity(), drop finished activities. */
    private void settle() throws Exception {
        // At most 20 rounds, so activities that keep starting each other cannot stall the run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // startActivity calls made from any context are collected on the application's shadow.
            Intent next = shadowOf(app).getNextStartedActivity(); // every startActivity() lands here
            // continue goes back to idling, so work posted by the new activity also runs before
            // the next check.
            if (next != null) { open(next); continue; }
            if (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Activity child = done.get();
                done.pause();
                if (!stack.isEmpty()) {
                    try {
                        // The result is handed to the activity beneath; Robolectric throws when
                        // that activity did not start the child for result, and that case is
                        // ignored.
                        shadowOf(top()).receiveResult(child.getIntent(),
                                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                    } catch (RuntimeException notForResult) { /* was not started for result */ }
                    // restart() then resume() brings the activity below back to the front.
                    stack.peek().restart().resume();
                }
                // The finished activity is destroyed only after the one below has resumed.
                done.stop().destroy();
                Intent data = shadowOf(child).getResultIntent(); // what a host that started it for result gets
                out.println(stack.isEmpty() ? "= (finished, result " + shadowOf(child).getResultCode() + " "
                        + (data != null ? data.getExtras() : null) + ")" : "= " + top().getClass().getName());
                continue;
            }
            // Reached only once nothing is left to start or finish; page-load events are sent
            // last.
            if (!stack.isEmpty()) pageLoaded(top().getWindow().getDecorView());
            return;
        }
    }

    /** A WebView's client hears that its page has loaded, as on a device (Robolectric's WebView loads nothing). */
    private void pageLoaded(View v) {
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            // Skips a missing URL, javascript: URLs (scripts into the page, not navigations), a
            // URL already reported (put returns the previous value) and a WebView with no client;
            // the put records the URL even when there is no client.
            if (url == null || url.startsWith("javascript:") || url.equals(loaded.put(web, url)) || shadowOf(web).getWebViewClient() == null) return;
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pageLoaded(((ViewGroup) v).getChildAt(i));
        }
    }

    // ---- views ------------------------------------------------------------------------------

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is considered, and only while it is still showing.
        return d != null && d.isShowing() ? d : null;
    }

    /** Root of the window commands act on: a showing dialog, else the top activity. */
    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private int id(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // App ids are looked up first, then framework ids such as those of standard dialog
        // buttons; 0 means neither has the name.
        return id != 0 ? id : app.getResources().getIdentifier(idName, "id", "android");
    }

    /**
     * The topmost view with that id.
     */
    private View view(String idName) { return view(idName, 0); }

    private View view(String idName, int n) {
        int id = id(idName);
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        View v = pick(t -> t.getId() == id, n);
        if (v == null) throw new IllegalArgumentException("id " + idName + (n > 1 ? " shown fewer than " + n + " times" : " not shown"));
        return v;
    }

    /** A view showing that text (outer spaces left out), as `screen` prints it, or a text with that linked word. */
    private static Predicate<View> shows(String text) {
        // Whole-text matches use said(), so spaces around the text are ignored.
        return t -> text.equals(said(t)) || t instanceof TextView && link((TextView) t, text) != null;
    }

    /** A text view's text, else a placeholder button's word. */
    private static String said(View v) {
        return String.valueOf(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription()).trim();
    }

    /** Of the shown matches, those on screen first (not a pager's kept neighbour page, nor below the fold): the topmost, or the nth as `screen` lists them. */
    private View pick(Predicate<View> match, int n) {
        // all holds every shown match in screen order; on keeps only those with a visible
        // rectangle on screen.
        List<View> all = all(root(), match, new ArrayList<>()), on = new ArrayList<>(all);
        on.removeIf(v -> !v.getGlobalVisibleRect(new Rect()));
        // With n = 0, the result is the last visible match, else the last match of any kind, else
        // null.
        if (n == 0) return on.isEmpty() ? (all.isEmpty() ? null : all.get(all.size() - 1)) : on.get(on.size() - 1);
        all.removeAll(on);
        on.addAll(all);
        // With n of 1 or more, on-screen matches come before off-screen ones: for matches A, B, C
        // where B is off screen the order is A, C, B, so n = 3 gives B.
        return n > on.size() ? null : on.get(n - 1);
    }

    /** The list's row at pos, the list scrolled to it first as a finger would. */
    private View row(AdapterView<?> list, int pos) {
        // Only a position outside the visible range causes a scroll.
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays it out
        }
        // Children are indexed from the first visible row: first visible 5 and pos 7 give child 2.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static void tap(View v) {
        // A missing or hidden view is refused, and the command loop prints the error.
        if (v == null || !v.isShown()) throw new IllegalArgumentException("not shown");
        tap(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    /** A finger down and up at (x, y) of the view, dispatched from its window: the view that takes the touch there gets it. */
    private static void tap(View v, int x, int y) {
        // Asks the parents to scroll that one-pixel spot into sight before its window position is
        // read.
        v.requestRectangleOnScreen(new Rect(x, y, x + 1, y + 1), true); // scrolled into sight first
        int[] at = new int[2];
        // Turns view coordinates into window coordinates, because the events are dispatched at the
        // root.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // Both events share the down time, and the up comes 50 ms after the down.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** A text field by its id, or by its hint (views built in code have no ids). */
    private TextView field(String name) {
        // An id is preferred when the name resolves to one; otherwise the hint must match exactly.
        if (id(name) != 0) return (TextView) view(name);
        View v = pick(t -> t instanceof TextView && name.equals(String.valueOf(((TextView) t).getHint())), 0);
        if (v == null) throw new IllegalArgumentException("no field with id or hint " + name);
        return (TextView) v;
    }

    /** A finger moving from the right edge to the left across the view (the guide pages turn so). */
    private static void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // The finger moves at mid-height from 90 % to 10 % of the width, over 100 ms in total.
        float y = v.getHeight() / 2f, from = v.getWidth() * 0.9f, to = v.getWidth() * 0.1f;
        // Unlike tap(), these events go to the view itself, not to the window root.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, to, y, 0));
    }

    /** The shown matches, in the order `screen` lists them: the last is the topmost (later children are drawn over earlier ones). */
    private static List<View> all(View v, Predicate<View> match, List<View> into) {
        // Hidden subtrees are skipped whole; parents are added before their children.
        if (!v.isShown()) return into;
        if (match.test(v)) into.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), match, into);
        return into;
    }

    private void screen(String name) throws Exception {
        out.println("screen " + top().getClass().getName() + (dialog() != null ? " + dialog" : ""));
        dump(top().getWindow().getDecorView(), "  ");
        if (dialog() != null) { out.println("dialog:"); dump(dialog().getWindow().getDecorView(), "  "); }
        if (ShadowToast.getTextOfLatestToast() != null) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The file name is the shot number to two digits plus the given name or the activity's
        // name, so the third shot named login becomes target/screens/03-login.png.
        File f = new File("target/screens/" + String.format("%02d", ++shots) + "-"
                + (name != null ? name : top().getClass().getSimpleName()) + ".png");
        f.getParentFile().mkdirs();
        View root = top().getWindow().getDecorView();
        // The bitmap has the size of the activity's decor view, so the decor must already be laid
        // out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (dialog() != null) { // dim + dialog window centred
            View dv = dialog().getWindow().getDecorView();
            // A black layer at alpha 150 dims the activity beneath the dialog.
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            // Offsets the canvas so the dialog's decor view is drawn in the centre of the image.
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream o = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, o); }
        out.println("png " + f.getPath());
    }

    private void dump(View v, String indent) {
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids generated in code have no entry name, and such views are printed without one.
            try { id = "#" + v.getResources().getResourceEntryName(v.getId()) + " "; } catch (RuntimeException e) { /* generated id */ }
        }
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Shows the text, else the hint, else an empty pair of quotes.
            text = t.getText().length() > 0 ? "\"" + t.getText() + "\"" : t.getHint() != null ? "hint \"" + t.getHint() + "\"" : "\"\"";
        } else if (v.getContentDescription() != null) {
            text = "\"" + v.getContentDescription() + "\""; // a placeholder button's word
        }
        if (v instanceof WebView) text = "last loaded " + shadowOf((WebView) v).getLastLoadedUrl(); // the page, or the app's last script into it
        View pager = v.getParent() instanceof ViewPager ? (View) v.getParent() : null; // its pages: the current one and kept neighbours
        // The current page is the one whose left edge, minus the pager's padding, equals the
        // pager's scroll: with 360-pixel pages, the page at left 360 is current when scrollX is
        // 360.
        if (pager != null) text = (text != null ? text + " " : "") + (v.getLeft() - pager.getPaddingLeft() == pager.getScrollX() ? "[current page]" : "[page]");
        // A view is printed only if it has an id or something to show.
        if (!id.isEmpty() || text != null) out.println(indent + id + v.getClass().getSimpleName() + (text != null ? " " + text : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Indentation grows only under printed views, so containers that were not printed add
            // no level.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + (id.isEmpty() && text == null ? "" : "  "));
        }
    }
}
