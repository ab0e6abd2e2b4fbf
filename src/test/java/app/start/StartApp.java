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
 * log shows for PHONE), "back", "wait" (until the screen changes, 10 s at most). Not a test: surefire runs it only when named.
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
        System.out.println("SCREEN " + app.describe());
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
                case "wait": { // until the screen changes (e.g. a server's answer arrives), 10 s at most
                    String before = app.describe();
                    long end = System.currentTimeMillis() + 10_000;
                    do app.settle(); while (app.describe().equals(before) && System.currentTimeMillis() < end);
                    break;
                }
                default: System.out.println("unknown command: " + words[0]); continue;
            }
            System.out.println("SCREEN " + app.describe());
        }
    }
}
