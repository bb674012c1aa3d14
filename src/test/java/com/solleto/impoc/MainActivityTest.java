package com.solleto.impoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFormFullScreenWithoutActionBar() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
        int[] ids = {R.id.etIPAddress, R.id.etPort, R.id.etType, R.id.etShortText,
                R.id.etDescription, R.id.tvPayloadPreview, R.id.etResponse, R.id.btnConnect,
                R.id.btnSend};
        for (int id : ids) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals("Connect", activity.btnConnect.getText().toString());
    }

    @Test
    public void previewShowsTheLineThatTheFieldsMake() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.etType.setText("E");
        assertEquals("E;1;;;APKSynch;APKSynch Description\\r\\n", activity.tvPayloadPreview.getText().toString());
        activity.etShortText.setText("Start");
        assertEquals("E;1;;;Start;APKSynch Description\\r\\n", activity.tvPayloadPreview.getText().toString());
        activity.etDescription.setText("Stimulus");
        assertEquals("E;1;;;Start;Stimulus\\r\\n", activity.tvPayloadPreview.getText().toString());
    }

    @Test
    public void sendWithoutConnectSendsAnMSEventThenMSStartsInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try (ServerSocket server = listen()) {
            MainActivity activity = startAt(server.getLocalPort());

            activity.btnSend.performClick();
            try (Socket first = server.accept()) {
                BufferedReader in = reader(first);
                String line = in.readLine();
                assertTrue(line, line.matches("E;1;MSEvent;1;;;;MSEvent;\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                long sent = utc.parse(line.substring(line.lastIndexOf(';') + 1)).getTime();
                assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60_000);
                assertNull(in.readLine());
            }
            activity.btnSend.performClick();
            try (Socket second = server.accept()) {
                assertTrue(reader(second).readLine().startsWith("E;1;MSStart;1;;;;MSStart;"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void sendAfterConnectWritesOverConnectsConnection() throws Exception {
        try (ServerSocket server = listen()) {
            MainActivity activity = startAt(server.getLocalPort());

            activity.btnConnect.performClick();
            try (Socket connection = server.accept()) {
                await(() -> activity.socket != null);
                activity.btnSend.performClick();
                assertTrue(reader(connection).readLine().startsWith("E;1;MSEvent;"));
            }
        }
    }

    @Test
    public void portThatIsNotANumberKeepsThePreviousPort() throws Exception {
        try (ServerSocket server = listen()) {
            MainActivity activity = startAt(server.getLocalPort());

            activity.etPort.setText("80a");
            activity.btnSend.performClick();
            try (Socket connection = server.accept()) {
                assertTrue(reader(connection).readLine().startsWith("E;1;MSEvent;"));
            }
        }
    }

    @Test
    public void failedConnectionsAreLoggedAndTheScreenStays() throws Exception {
        int port;
        try (ServerSocket closed = listen()) {
            port = closed.getLocalPort();
        }
        MainActivity activity = startAt(port);
        ShadowLog.clear();

        activity.btnConnect.performClick();
        await(() -> ShadowLog.getLogsForTag("MainActivity").size() == 1);
        activity.btnSend.performClick();
        await(() -> ShadowLog.getLogsForTag("MainActivity").size() == 2);
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(1).msg.contains("ConnectException"));

        activity.etPort.setText("70000");
        activity.btnConnect.performClick();
        await(() -> ShadowLog.getLogsForTag("MainActivity").size() == 3);
        activity.btnSend.performClick();
        await(() -> ShadowLog.getLogsForTag("MainActivity").size() == 4);
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(3).msg.contains("IllegalArgumentException"));
        assertFalse(activity.isFinishing());
    }

    private static ServerSocket listen() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10_000);
        return server;
    }

    private static MainActivity startAt(int port) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.etIPAddress.setText("127.0.0.1");
        activity.etPort.setText(String.valueOf(port));
        return activity;
    }

    private static BufferedReader reader(Socket socket) throws Exception {
        socket.setSoTimeout(10_000);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}
