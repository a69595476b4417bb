package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.common.CommonUtils;
import applogic.code.listeners.AppMessagesListener;
import model.Message;

@RunWith(RobolectricTestRunner.class)
public class ListenerTest {
    private static final long T = 1_700_000_000_000L;
    private Context context;
    private AppMessagesListener listener;

    @Before
    public void setUp() {
        context = TestState.reset();
        listener = Robolectric.buildService(AppMessagesListener.class).create().get();
    }

    private static Notification.Builder chat(Context context, String title, String text) {
        return new Notification.Builder(context, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).setSortKey("1");
    }

    private static StatusBarNotification posted(String packageName, int id, Notification notification) {
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0, notification, Process.myUserHandle(), T + id);
    }

    private List<Message> stored() {
        return TestState.store().getAllMessages(context);
    }

    @Test
    public void storesAChatNotificationButNotOngoingBlankOrRepeatedOnes() {
        Notification ongoing = chat(context, "Ann", "busy").setOngoing(true).build();
        Notification unclearable = chat(context, "Ann", "stay").build();
        unclearable.flags |= Notification.FLAG_NO_CLEAR;
        listener.onNotificationPosted(posted("org.telegram.messenger", 1, ongoing));
        listener.onNotificationPosted(posted("org.telegram.messenger", 2, unclearable));
        listener.onNotificationPosted(posted("org.telegram.messenger", 3, chat(context, "Ann", " ").build()));
        listener.onNotificationPosted(posted("org.telegram.messenger", 4, chat(context, null, "no title").build()));
        assertEquals(0, stored().size());

        listener.onNotificationPosted(posted("org.telegram.messenger", 5, chat(context, "Ann", "hello").build()));
        listener.onNotificationPosted(posted("org.telegram.messenger", 6, chat(context, "Ann", "hello").build()));
        List<Message> messages = stored();
        assertEquals(1, messages.size());
        Message message = messages.get(0);
        assertEquals("org.telegram.messenger", message.getPackageName());
        assertEquals("Ann", message.getTitle());
        assertEquals("hello", message.getMessage());
        assertEquals(String.valueOf(T + 5), message.getDateAndTime());
        assertEquals("5", message.getMessageId());
        assertEquals("single_message", message.getStatus());
    }

    @Test
    public void storesWhatsAppGroupMessagesUnderTheGroupWithTheSender() {
        Notification conversation = chat(context, "Team (2 messages): Ann", "hi all").build();
        conversation.extras.putString(Notification.EXTRA_CONVERSATION_TITLE, "Team (2 messages)");
        listener.onNotificationPosted(posted("com.whatsapp", 1, conversation));
        Notification group = chat(context, "Family: Bob", "dinner?").build();
        group.extras.putBoolean("android.isGroupConversation", true);
        listener.onNotificationPosted(posted("com.whatsapp.w4b", 2, group));

        List<Message> messages = stored();
        assertEquals(2, messages.size());
        assertEquals("Team", messages.get(0).getTitle());
        assertEquals("<strong>Ann</strong>:<br>hi all", messages.get(0).getMessage());
        assertEquals("groud_message", messages.get(0).getStatus());
        assertEquals("Family", messages.get(1).getTitle());
        assertEquals("<strong>Bob</strong>:<br>dinner?", messages.get(1).getMessage());
    }

    @Test
    public void aDeletedWhatsAppMessageRaisesTheAlertInsteadOfBeingStored() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification group = chat(context, "Family: Bob", "This message was deleted").build();
        group.extras.putBoolean("android.isGroupConversation", true);
        listener.onNotificationPosted(posted("com.whatsapp", 1, group));
        assertEquals(context.getString(R.string.removed_group_message_title, "Bob", "Family"), alertTitle(manager));
        listener.onNotificationPosted(posted("com.whatsapp", 2, chat(context, "Ann", "This message was deleted").build()));
        assertEquals(context.getString(R.string.removed_message_title, "Ann"), alertTitle(manager));
        assertEquals(0, stored().size());

        Notification alert = shadowOf(manager).getNotification(356);
        assertEquals("Removed Message", alert.getChannelId());
        listener.onNotificationPosted(posted(context.getPackageName(), 356, alert));
        assertEquals(0, stored().size());
    }

    private static String alertTitle(NotificationManager manager) {
        return shadowOf(manager).getNotification(356).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void skipsWhatsAppNotificationsThatAreNotSingleMessages() {
        listener.onNotificationPosted(posted("com.whatsapp", 1, chat(context, "Ann", "sorted apart").setSortKey("2").build()));
        listener.onNotificationPosted(posted("com.whatsapp", 2, chat(context, "Ann", "summary").setGroup("g").setGroupSummary(true).build()));
        listener.onNotificationPosted(posted("com.whatsapp", 3, chat(context, null, "untitled").build()));
        Notification inbox = chat(context, "Mail", "2 new").setStyle(new Notification.InboxStyle().addLine("a")).build();
        listener.onNotificationPosted(posted("com.google.android.gm", 4, inbox));
        assertEquals(0, stored().size());
    }

    @Test
    public void storesWhatIsShowingWhenConnectedAndKeepsTheTapIntent() {
        Intent open = new Intent(Intent.ACTION_VIEW).setClassName("org.telegram.messenger", "org.telegram.Chat");
        Notification notification = chat(context, "Ann", "waiting")
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE)).build();
        shadowOf(listener).addActiveNotification(posted("org.telegram.messenger", 9, notification));
        listener.onListenerConnected();

        List<Message> messages = stored();
        assertEquals(1, messages.size());
        CommonUtils.openNotificationById(context, "org.telegram.messenger", messages.get(0).getId());
        assertEquals("org.telegram.Chat", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
