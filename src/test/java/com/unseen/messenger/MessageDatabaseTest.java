/*
 * Tests the message store and the deleted-text check under Robolectric. Each test fills rows
 * through the static message helper, then reads or deletes them through the MessageDatabase from
 * setUp. The tests rely on both writing to one database, so inserted rows show up in the store's
 * queries at once. Cases cover listing capped by the log size, counts that separate every row from
 * the chosen apps, grouping by title and app, deleting at four scopes, all-or-nothing JSON restore
 * and exact matching of the deleted-message text.
 */
package com.unseen.messenger;

import static com.unseen.messenger.TestState.choose;
import static com.unseen.messenger.TestState.message;
import static com.unseen.messenger.TestState.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ads.DeletedMessageDetector;
import app.common.CommonUtils;
import app.database.MessageDatabase;
import model.AppSummary;
import model.ContactInfo;
import model.Message;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {
    /**
     * Fixed base time in milliseconds; tests add small offsets to it so the newest row is known in
     * advance.
     */
    private static final long T = 1_700_000_000_000L;
    private Context context;
    private MessageDatabase db;

    @Before
    public void setUp() {
        // reset runs before every test and returns the context that the CommonUtils setters and
        // the count queries take.
        context = TestState.reset();
        db = store();
    }

    @Test
    public void listsNewestFirstCappedByTheLogSize() {
        // Twelve rows a second apart: text 1 is oldest at T+1000 and text 12 newest at T+12000.
        for (int i = 1; i <= 12; i++)
            message("com.whatsapp", "Ann", "text " + i, T + 1000L * i);
        CommonUtils.setLogSize(context, 10);
        List<Message> messages = db.getMessages(context, "package_name=?", new String[]{"com.whatsapp"});
        // With the cap at 10 and newest first, the list runs from text 12 down to text 3, and
        // texts 1 and 2 fall past the cap.
        assertEquals(10, messages.size());
        assertEquals("text 12", messages.get(0).getMessage());
        assertEquals("text 3", messages.get(9).getMessage());
    }

    @Test
    public void countsPerPackageAndForTheChosenAppsOnly() {
        choose("com.whatsapp", "org.telegram.messenger");
        message("com.whatsapp", "Ann", "a", T + 1);
        message("com.whatsapp", "Bob", "b", T + 2);
        message("org.telegram.messenger", "Cid", "c", T + 3);
        message("com.other", "Dan", "d", T + 4);
        assertEquals(2, db.getUnseenCount("com.whatsapp", context));
        // The all-packages key counts only the two chosen apps, 2 + 1 = 3, and leaves out the
        // unchosen package's row; getMessageCount counts every row, 4.
        assertEquals(3, db.getUnseenCount("unseen_messenger_all_packages", context));
        assertEquals(4, db.getMessageCount());
        List<AppSummary> apps = db.getAppSummaries(context);
        // One summary per chosen app, and none for the unchosen package.
        assertEquals(2, apps.size());
        for (AppSummary app : apps)
            assertEquals(app.getPackageKey().equals("com.whatsapp") ? 2 : 1, app.getUnseenCount());
    }

    @Test
    public void groupsConversationsByTitleAndApp() {
        message("com.whatsapp", "Ann", "first", T + 1);
        message("com.whatsapp", "Ann", "second", T + 5);
        message("org.telegram.messenger", "Ann", "third", T + 3);
        // Null selection and args list every conversation, so the same title in two apps yields
        // two entries.
        List<ContactInfo> contacts = db.getTitleSummaries(null, null);
        assertEquals(2, contacts.size());
        // The group holding the newest row, T+5, is expected first, and its count and newest
        // timestamp come back as strings.
        assertEquals("com.whatsapp", contacts.get(0).getPackageName());
        assertEquals("2", contacts.get(0).getCount());
        assertEquals(String.valueOf(T + 5), contacts.get(0).getTimestamp());
    }

    @Test
    public void deletesByIdConversationPackageAndAll() {
        // message returns the new row id, which is cast to int for deleteMessageById.
        long id = message("com.whatsapp", "Ann", "a", 1);
        message("com.whatsapp", "Ann", "b", 2);
        message("com.whatsapp", "Bob", "c", 3);
        message("org.telegram.messenger", "Cid", "d", 4);
        message("com.other", "Dan", "e", 5);
        // Each step removes a wider scope: one row leaves 4, the rest of that title in that app
        // leaves 3, the last row of that app leaves 2, and clearing leaves 0.
        db.deleteMessageById((int) id);
        assertEquals(4, db.getMessageCount());
        db.deleteMessageByTitleAndPackage("Ann", "com.whatsapp");
        assertEquals(3, db.getMessageCount());
        db.deleteMessagesByPackage("com.whatsapp");
        assertEquals(2, db.getMessageCount());
        db.deleteAllMessages();
        assertEquals(0, db.getMessageCount());
    }

    @Test
    public void restoresAllRowsOrNone() {
        String row = "{\"packageName\":\"com.whatsapp\",\"title\":\"Ann\",\"description\":\"hi\",\"messageId\":\"1\",\"timeStamp\":\"5\",\"smallIcon\":\"2\",\"status\":\"single_message\"}";
        assertTrue(db.insertMessagesFromJson("test", "{\"messages\":[" + row + "," + row + "]}", null, false));
        assertEquals(2, db.getMessageCount());
        // Removing the status field makes the second row invalid.
        String broken = row.replace(",\"status\":\"single_message\"", "");
        assertFalse(db.insertMessagesFromJson("test", "{\"messages\":[" + row + "," + broken + "]}", null, false));
        // The count stays at 2, so the valid first row of the failed batch was not kept either.
        assertEquals(2, db.getMessageCount());
    }

    @Test
    public void detectsOnlyExactDeletedTexts() {
        assertTrue(DeletedMessageDetector.isDeletedMessage("This message was deleted"));
        // Matching is exact, so a trailing period or a lowercase first letter is rejected, and
        // null gives false.
        assertFalse(DeletedMessageDetector.isDeletedMessage("This message was deleted."));
        assertFalse(DeletedMessageDetector.isDeletedMessage("this message was deleted"));
        assertFalse(DeletedMessageDetector.isDeletedMessage(null));
    }
}
