package com.solleto.impoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
