package app.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.ixretro.presentation.service.WebSocketService;
import app.ixretro.presentation.ui.launcher.SplashActivity;
import stubserver.ChatStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android would: the Application from the manifest, then the
 * launcher activity, and every activity that one starts. It types, taps and reads the screen the
 * way a person does, by the view ids of the layouts.
 */
public final class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ServiceController<WebSocketService> webSocketService;
    /** The intents the app started for other apps, oldest first. */
    public final List<Intent> leftApp = new ArrayList<>();
    private int toastsRead;

    /**
     * Starts the stand-in server (once) and the manifest's launcher activity, and follows it to the
     * first screen that stays.
     */
    public AppDriver launch() {
        try {
            ChatStubServer.start(Integer.getInteger("stub.server.port", 18321));
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server did not start", e);
        }
        Context context = RuntimeEnvironment.getApplication();
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public AppDriver launch(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        // A device plays the app's raw sounds; Robolectric's media player knows no media by itself.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // The user has allowed the camera and storage (the system's permission dialog is not the app's).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, WebSocketService.class), new Binder());
        start(intent);
        settle();
        // The splash reads the stored session on a background thread before it moves on (at most 10 s).
        long end = System.currentTimeMillis() + 10_000;
        while (current() instanceof SplashActivity && System.currentTimeMillis() < end) settle();
        return this;
    }

    private void start(Intent intent) {
        String className = intent.getComponent().getClassName();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // A service bound in onCreate is up before the looper delivers onServiceConnected.
            hostBoundService();
            stack.add(controller.start().postCreate(null).resume().visible().topActivityResumed(true));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity " + className, e);
        }
    }

    /** Lets the main looper run (timers included) and follows the activities that get started. */
    public AppDriver settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitForBackground();
            Intent next = null;
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                ShadowActivity shadow = shadowOf(controller.get());
                Intent started = shadow.getNextStartedActivity();
                // An intent for another app (e.g. the share chooser) leaves the app: kept for reading.
                if (started != null && started.getComponent() == null) leftApp.add(started);
                else if (started != null) next = started;
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    stack.remove(controller);
                }
            }
            hostBoundService();
            if (next != null) start(next);
            else if (round > 4) break;
        }
        return this;
    }

    /** Turns the device to landscape: the activity in front gets the new configuration. */
    public AppDriver rotate() {
        RuntimeEnvironment.setQualifiers("+land");
        stack.get(stack.size() - 1).configurationChange();
        return settle();
    }

    /**
     * Android creates a bound service on bindService (BIND_AUTO_CREATE) and destroys it on the last
     * unbind; Robolectric only records the binding (handing the client an empty Binder, as the
     * service's own onBind does), so the driver creates and destroys WebSocketService.
     */
    private void hostBoundService() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        boolean bound = !application.getBoundServiceConnections().isEmpty();
        if (bound && webSocketService == null) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class);
            webSocketService = Robolectric.buildService(WebSocketService.class, intent).create();
            webSocketService.get().onBind(intent);
        } else if (!bound && webSocketService != null) {
            webSocketService.destroy();
            webSocketService = null;
        }
    }

    private static void waitForBackground() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Destroys the activities still open, as Android does when the task ends. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        stack.clear();
        if (webSocketService != null) webSocketService.destroy();
        webSocketService = null;
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** True once the app's last activity has finished. */
    public boolean closed() {
        return stack.isEmpty();
    }

    /**
     * Answers the app's last request for a picture (the album's ACTION_GET_CONTENT or the camera's
     * ACTION_IMAGE_CAPTURE) with a small picture, as the device's album or camera does. Gives the
     * request it answered, or null when the app asked for none.
     */
    public Intent answerPhotoRequest() throws IOException {
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = leftApp.size() - 1; i >= 0; i--) {
            Intent request = leftApp.get(i);
            Intent result = new Intent();
            if (Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
                File file = File.createTempFile("album", ".png");
                ImageIO.write(picture, "png", file);
                result.setData(Uri.fromFile(file));
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                // The camera writes its photo where the app asked (its FileProvider).
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    ImageIO.write(picture, "png", out);
                }
            } else {
                continue;
            }
            shadowOf(current()).receiveResult(request, Activity.RESULT_OK, result);
            settle();
            return request;
        }
        return null;
    }

    /** The texts of the shown dialog (title, message, list items, buttons); none without one. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        View dialog = shownDialog();
        if (dialog != null) collect(dialog, texts);
        return texts;
    }

    /** The view of the latest dialog while it is shown, on top of the activity; null without one. */
    private static View shownDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (Toast toast : shown.subList(toastsRead, shown.size())) {
            if (toast.getView() != null) collect(toast.getView(), texts);
        }
        toastsRead = shown.size();
        return texts;
    }

    public View find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        // A shown popup (e.g. the chat page's "+" menu) is a window of its own.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (view == null && id != 0 && popup != null && popup.isShowing()) view = popup.getContentView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("No view '" + idName + "' on " + describe());
        return view;
    }

    public AppDriver tap(String idName) {
        find(idName).performClick();
        return settle();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest alert dialog. */
    public AppDriver tapDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        return settle();
    }

    /** Taps the middle of the shown text, as a finger does: the touch goes to whichever view takes it there. */
    public AppDriver tapText(String text) {
        // A shown dialog is on top of the activity; its buttons are texts too.
        View root = shownDialog();
        View view = root == null ? null : findText(root, text);
        if (view == null) view = findText(root = current().getWindow().getDecorView(), text);
        if (view == null) throw new IllegalArgumentException("No text '" + text + "' on " + describe());
        // The middle of the part the parents show (the host's fonts can make a text taller than its row).
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public AppDriver type(String idName, String text) {
        View view = find(idName);
        // A compound input widget (e.g. WidgetSingleLineTextInputBox) takes the text in its edit field.
        if (!(view instanceof TextView) && view instanceof ViewGroup) view = firstEditText((ViewGroup) view);
        ((TextView) view).setText(text);
        return settle();
    }

    private static View firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return child;
            if (child instanceof ViewGroup) {
                View found = firstEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    public AppDriver back() {
        current().onBackPressed();
        return settle();
    }

    /** The navigation destination shown in the current activity, or "" without one. */
    public String destination() {
        if (!(current() instanceof FragmentActivity)) return "";
        for (Fragment fragment : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) {
                NavDestination destination = ((NavHostFragment) fragment).getNavController().getCurrentDestination();
                if (destination != null) {
                    return current().getResources().getResourceEntryName(destination.getId());
                }
            }
        }
        return "";
    }

    /** The texts a person sees: every shown text view, edit fields with their hint. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            texts.add("[" + edit.getText() + "|" + (edit.getHint() == null ? "" : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public String describe() {
        String destination = destination();
        return current().getClass().getSimpleName() + (destination.isEmpty() ? "" : " > " + destination)
                + " " + texts();
    }
}
