package com.solleto.impoc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * The start: Robolectric runs MainActivity and this does what a person at the screen would.
 * Run by the README as {@code mvn test -Dtest=Launcher -Dtype=E -Dtaps=connect,send,send}; also
 * takes -Dip, -Dport (127.0.0.1 and 8125 unless given), -DshortText and -Ddescription.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.etIPAddress.setText(System.getProperty("ip", "127.0.0.1"));
        activity.etPort.setText(System.getProperty("port", "8125"));
        type(activity.etType, "type");
        type(activity.etShortText, "shortText");
        type(activity.etDescription, "description");
        System.out.println("Payload preview: " + activity.tvPayloadPreview.getText());

        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            View button = tap.equals("connect") ? activity.btnConnect : activity.btnSend;
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            System.out.println("Tap: " + tap);
            button.performClick();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    thread.join(10_000);
                }
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/impoc.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/impoc.png");
    }

    private static void type(EditText field, String property) {
        String value = System.getProperty(property);
        if (value != null) {
            field.setText(value);
        }
    }
}
