package app.start;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): launches the app and prints each screen it reaches, then runs the
 * input given in the system property start.input, one command a line or separated by ';':
 * "tap VIEW_ID", "press TEXT" (a finger on the shown text: list rows, dialog buttons), "type VIEW_ID TEXT", "sms VIEW_ID PHONE" (types the code the stand-in server's SMS
 * log shows for PHONE), "back", "wait" (until the screen or its dialog changes, 10 s at most), "photo" (the album or
 * camera hands back a picture), and the operator's "group TITLE USERNAME..." (the stand-in server makes
 * a group, the first user its owner). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // start.activity starts one activity instead of the launcher (e.g. while the launcher is out
        // of the build, see README).
        String activity = System.getProperty("start.activity", "");
        stubserver.ChatStubServer.start(Integer.getInteger("stub.server.port", 18321));
        AppDriver app = activity.isEmpty() ? new AppDriver().launch()
                : new AppDriver().launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity)));
        show(app);
        String input = System.getProperty("start.input", "");
        for (String line : input.split("[;\n]")) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            String[] words = command.split(" ", 3);
            System.out.println("> " + command);
            switch (words[0]) {
                case "tap": app.tap(words[1]); break;
                case "press": app.tapText(command.substring(6)); break;
                case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "sms": app.type(words[1], stubserver.ChatStubServer.smsCode(words[2])); break;
                case "back": app.back(); break;
                case "photo":
                    if (app.answerPhotoRequest() == null) System.out.println("the app asked for no picture");
                    break;
                case "group": {
                    String[] names = command.split(" +");
                    System.out.println("group " + stubserver.ChatStubServer.createGroup(names[1],
                            java.util.Arrays.copyOfRange(names, 2, names.length)));
                    app.settle();
                    break;
                }
                case "wait": { // until the screen or its dialog changes (e.g. a server's answer arrives), 10 s at most
                    String before = app.describe() + AppDriver.dialogTexts();
                    long end = System.currentTimeMillis() + 10_000;
                    do app.settle(); while (!app.closed() && (app.describe() + AppDriver.dialogTexts()).equals(before) && System.currentTimeMillis() < end);
                    break;
                }
                default: System.out.println("unknown command: " + words[0]); continue;
            }
            if (app.closed()) {
                System.out.println("The app closed.");
                return;
            }
            show(app);
        }
    }

    /** Prints the screen, the shown dialog's texts and the toasts shown since the last screen. */
    private static void show(AppDriver app) {
        System.out.println("SCREEN " + app.describe());
        java.util.List<String> dialog = AppDriver.dialogTexts();
        if (!dialog.isEmpty()) System.out.println("DIALOG " + dialog);
        for (String toast : app.newToasts()) System.out.println("TOAST " + toast);
    }
}
