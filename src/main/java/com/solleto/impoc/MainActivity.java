package com.solleto.impoc;

import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {

    EditText etIPAddress;
    EditText etPort;
    EditText etType;
    EditText etShortText;
    EditText etDescription;
    TextView tvPayloadPreview;
    Button btnConnect;
    Button btnSend;
    EditText etResponse;
    Socket socket;
    private int clickCount = 0;

    private String iMotionsIpAddress = "192.168.1.9";
    private int iMotionsPort = 8125;
    private String type;
    private String shortText;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds on the current VM policy so earlier detections stay on, and adds reports for
        // Closeable objects, such as sockets and writers, that are dropped without close().
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder(StrictMode.getVmPolicy())
                .detectLeakedClosableObjects()
                .build();

        StrictMode.setVmPolicy(vmPolicy);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        etIPAddress = findViewById(R.id.etIPAddress);
        etIPAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Holds the raw field text on every edit, including partial or empty input;
                // nothing validates it as an address.
                iMotionsIpAddress = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPort = findViewById(R.id.etPort);
        etPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Integer.parseInt also throws for values beyond the int range, so those keep
                    // the previous port too; no 0–65535 check is made.
                    iMotionsPort = Integer.parseInt(charSequence.toString());
                } catch (NumberFormatException e) {
                    // Keep the previous port while the field is empty or not a number
                    Log.e("MainActivity", e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etType = findViewById(R.id.etType);
        etType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                type = charSequence.toString();
                // The "\\r\\n" here is a literal backslash sequence, so the preview shows the
                // characters \r\n as text. Typing E gives "E;1;;;APKSynch;APKSynch
                // Description\r\n".
                tvPayloadPreview.setText(String.format("%s;1;;;APKSynch;APKSynch Description\\r\\n", type));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etShortText = findViewById(R.id.etShortText);
        etShortText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                shortText = charSequence.toString();
                // If the type field was never edited, type is null and String.format prints it as
                // "null;1;;;...".
                tvPayloadPreview.setText(String.format("%s;1;;;%s;APKSynch Description\\r\\n", type, shortText));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etDescription = findViewById(R.id.etDescription);
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                description = charSequence.toString();
                tvPayloadPreview.setText(String.format("%s;1;;;%s;%s\\r\\n", type, shortText, description));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The watchers above dereference this view, so it must be set before any of those fields'
        // text changes after onCreate.
        tvPayloadPreview = findViewById(R.id.tvPayloadPreview);

        etResponse = findViewById(R.id.etResponse);
        btnSend = findViewById(R.id.btnSend);
        btnConnect = findViewById(R.id.btnConnect);

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Network calls run off the main thread because Android rejects socket I/O on the
                // UI thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InetSocketAddress inetSocketAddress = InetSocketAddress.createUnresolved(iMotionsIpAddress, iMotionsPort);
                            // This constructor blocks until connected or throws IOException. On
                            // failure the socket field keeps its previous value.
                            socket = new Socket(iMotionsIpAddress, iMotionsPort);
                            if(!socket.isConnected()) {
                                socket.connect(inetSocketAddress);
                            }
                        } catch (IOException | IllegalArgumentException e) {
                            Log.e("MainActivity", e.toString());
                        }
                    }
                });

                thread.start();

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts clicks, not successful sends, so a failed send still moves later sends to
                // MSStart.
                clickCount += 1;

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Reconnect when no usable socket is open, then send the event
                        if (socket == null || !socket.isConnected() || socket.isClosed()) {
                            try {
                                InetSocketAddress inetSocketAddress = InetSocketAddress.createUnresolved(iMotionsIpAddress, iMotionsPort);
                                socket = new Socket(iMotionsIpAddress, iMotionsPort);
                                if(!socket.isConnected()) {
                                    socket.connect(inetSocketAddress);
                                }
                                Date date = new Date();
                                // The trailing 'Z' is a literal, so the formatter must use UTC for
                                // the suffix to be true; Locale.US keeps the digits ASCII.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String currentDate = sdf.format(date);
                                String payload = "";

                                // First send is an MSEvent, every later one an MSStart
                                if (clickCount < 2) {
                                    payload = "E;1;MSEvent;1;;;;MSEvent;" + currentDate + "\r\n";
                                } else if (clickCount >= 2) {
                                    payload = "E;1;MSStart;1;;;;MSStart;" + currentDate + "\r\n";
                                }

                                // The payload carries its own "\r\n", so print adds no line
                                // separator; print does not autoflush, so flush sends it.
                                PrintWriter iMotionsWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                                iMotionsWriter.print(payload);
                                iMotionsWriter.flush();
                                // Closing the socket also closes its stream, so every later click
                                // takes the reconnect branch above.
                                socket.close();
                            } catch (IOException | IllegalArgumentException e) {
                                Log.e("MainActivity", e.toString());
                            }
                        } else {
                            // Reached only while a socket from Connect is still open and
                            // connected.
                            try {
                                Date date = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String currentDate = sdf.format(date);
                                String payload = "";

                                if (clickCount < 2) {
                                    payload = "E;1;MSEvent;1;;;;MSEvent;" + currentDate + "\r\n";
                                } else if (clickCount >= 2) {
                                    payload = "E;1;MSStart;1;;;;MSStart;" + currentDate + "\r\n";
                                }

                                PrintWriter iMotionsWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                                iMotionsWriter.print(payload);
                                iMotionsWriter.flush();
                                socket.close();
                            } catch (Exception e) {
                                Log.e("MainActivity", e.toString());
                            }
                        }
                    }
                });

                thread.start();

            }
        });
    }
}
