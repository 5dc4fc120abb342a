/*
 * Drives two start-up network jobs against the harness's server and checks what they leave behind:
 * the channel audit flag turning true, and a CONTENT_UPDATED event for content whose checksum
 * changed. In the checksum test the server's article answer is held behind a latch, and
 * startAndListen opens that latch only after subscribing. This means the event cannot be posted
 * before the listener exists. The stored articleMd5 pref is kept from one start to the next within
 * a test, so the second start compares against the first.
 */
package com.valbeto.ttclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.valbeto.ttclub.appinfo.ChannelManager;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two network jobs of the start's INIT_SERVICES: the channel audit and the content checksums.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private StartHarness start;
    private final List<Object> updates = new ArrayList<>();
    /**
     * Records only each event's obj, so the assertions compare content types rather than whole
     * events.
     */
    private final EventListener listener = event -> updates.add(event.obj);

    @Before
    public void setUp() throws Exception {
        start = new StartHarness();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void auditOfTheServedVersionPassesTheChannel() throws Exception {
        // The flag starts false, so the later wait proves that the launch itself set it.
        assertFalse(ChannelManager.getInstance().isAuditPassed());
        start.launch();
        StartHarness.waitFor(() -> ChannelManager.getInstance().isAuditPassed());
    }

    /** A start whose checksums the server answers once the test listens to the start's bus. */
    private void startAndListen(CountDownLatch listening) throws InterruptedException {
        updates.clear();
        start.launch();
        EventBus.getInstance().subscribe(listener, EventType.CONTENT_UPDATED);
        listening.countDown();
        StartHarness.waitFor(() -> !updates.isEmpty());
        // The extra idle lets any further, unwanted CONTENT_UPDATED events arrive, so the
        // exact-list check after the second start would catch a duplicate.
        StartHarness.idleFor(100);
    }

    @Test
    public void aStartAnnouncesTheContentWhoseChecksumChanged() throws Exception {
        List<String> articles = new ArrayList<>(Collections.singletonList("first"));
        // Held in an array so the server callback, a lambda that can only capture effectively
        // final variables, sees the new latch that the second start puts in slot 0.
        CountDownLatch[] listening = {new CountDownLatch(1)};
        start.server.checksum("articleMd5", () -> {
            try {
                listening[0].await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return articles;
        });

        startAndListen(listening[0]);
        assertEquals(1, Collections.frequency(updates, AppEvents.ContentType.ARTICLE));
        String stored = PrefsUtils.getString("articleMd5", null);

        // The next start, after the articles changed and nothing else: only they are announced.
        articles.add("second");
        listening[0] = new CountDownLatch(1);
        startAndListen(listening[0]);
        // The list holds exactly one ARTICLE entry: content whose checksum did not change posts
        // nothing.
        assertEquals(List.of(AppEvents.ContentType.ARTICLE), updates);
        assertNotEquals(stored, PrefsUtils.getString("articleMd5", null));
    }
}
