package com.valbeto.ttclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.valbeto.ttclub.appinfo.ChannelManager;
import com.valbeto.ttclub.appinfo.DeviceInfoCollector;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.util.PrefsUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * The two network jobs of INIT_SERVICES: the channel audit and the content checksums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartJobsTest {

    private BackendServer server;
    private final List<Object> updates = new ArrayList<>();
    private final EventListener listener = new EventListener() {
        @Override
        public void notify(Event msg) {
            if (msg.obj == AppEvents.ContentType.ARTICLE) {
                updates.add(msg.obj);
            }
        }
    };

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", "xiaomi");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        PrefsUtils.init(app);
        // The event bus is made by FrameworkHost.init(activity); only the bus is needed here.
        Method initBus = EventBus.class.getDeclaredMethod("init", Context.class);
        initBus.setAccessible(true);
        initBus.invoke(null, app);
        ChannelManager.init(app);
        DeviceInfoCollector.init(app);
        server = BackendServer.start(0);
        System.setProperty("ttclub.backend", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("ttclub.backend");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void auditOfTheServedVersionPassesTheChannel() throws Exception {
        assertFalse(ChannelManager.getInstance().isAuditPassed());
        ChannelManager.getInstance().requestAudit();
        waitFor(() -> ChannelManager.getInstance().isAuditPassed());
        assertTrue(ChannelManager.getInstance().isAuditPassed());
    }

    @Test
    public void changedChecksumAnnouncesTheContentOnce() throws Exception {
        List<String> articles = new ArrayList<>(Collections.singletonList("first"));
        server.checksum("articleMd5", () -> articles);
        EventBus.getInstance().subscribe(listener, EventType.CONTENT_UPDATED);
        shadowOf(Looper.getMainLooper()).idle();

        AppEvents.getInstance().requestAppMd5();
        waitFor(() -> !updates.isEmpty());
        assertEquals(1, updates.size());
        String stored = PrefsUtils.getString("articleMd5", null);

        AppEvents.getInstance().handleArticleMd5(stored);
        assertEquals(1, updates.size());

        articles.add("second");
        AppEvents.getInstance().requestAppMd5();
        waitFor(() -> updates.size() > 1);
        assertEquals(2, updates.size());
        assertFalse(stored.equals(PrefsUtils.getString("articleMd5", null)));
    }
}
