/*
 * Turns posted status-bar notifications into stored messages in MessageDatabase. Both
 * onNotificationPosted and onListenerConnected, which rescans notifications already showing, feed
 * saveNotification. saveNotification takes text from extractText, then for the two WhatsApp
 * packages runs buildMessage, and for other apps uses extractTitle. Any step that cannot produce
 * usable content puts a title or text marker string in its result, and saveNotification drops
 * every result containing either marker. The last saved package, title and text are kept in fields
 * to drop repeats, and buildMessage raises a separate alert with id 356 through
 * showRemovedNotification when DeletedMessageDetector flags the text.
 */
package applogic.code.listeners;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import applogic.code.ui.SplashScreenActivity;

import app.database.MessageDatabase;

import app.ads.DeletedMessageDetector;
import app.ads.NotificationHelper;

import java.util.ArrayList;
import java.util.Objects;

import model.NotificationData;
import model.ParsedMessage;
import model.Message;

import app.common.CommonUtils;

import app.res.StringRes;
import app.res.DrawableRes;

public class AppMessagesListener extends NotificationListenerService {
    /**
     * Set in onCreate; showRemovedNotification builds its intent and notification with it, so it
     * is only usable once onCreate has run.
     */
    Context appContext;
    String logTag = "Messages Listener";
    /**
     * The last saved title, text and package, all lowercased. saveNotification updates them only
     * after a successful insert and compares each new message against all three.
     */
    String lastTitle = "";
    String lastText = "";
    String lastPackage = "";
    public static int maxStoredMessages = 300;
    public static ArrayList pendingNotifications = new ArrayList<>();

    /**
     * Returns the trimmed EXTRA_TITLE. It returns the title marker when the title is missing or
     * blank, when reading the template throws, or for an InboxStyle notification from the one
     * package checked here.
     */
    private String extractTitle(Bundle extras, String packageName) {
        String fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
        CharSequence receivedCharTitle = extras.getCharSequence(Notification.EXTRA_TITLE);

        if (receivedCharTitle != null && !receivedCharTitle.toString().trim().isEmpty()) {
            fetchedTitle = receivedCharTitle.toString().trim();
        }

        if (fetchedTitle.isEmpty()) {
            fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        try {
            CharSequence receivedTemplate = extras.getCharSequence(Notification.EXTRA_TEMPLATE);

            if (receivedTemplate != null && !receivedTemplate.toString().trim().isEmpty()) {
                String fetchedTemplate = receivedTemplate.toString().trim();

                // An InboxStyle notification bundles several lines into one, so for this package
                // it is rejected rather than stored as a single message.
                if (fetchedTemplate.contains("InboxStyle")) {
                    if (packageName.equals("com.google.android.gm")) {
                        fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
                    }
                }
            }

        } catch (Exception e) {
            fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        return fetchedTitle;
    }

    /**
     * The first non-blank value among EXTRA_TEXT, tickerText and EXTRA_INFO_TEXT wins, trimmed. If
     * none is found, the text marker is used. Any EXTRA_BIG_TEXT is then merged in.
     */
    private String extractText(StatusBarNotification sbn, Bundle extras) {
        String resultText = "unseen_messenger_stop_desctiption_#$%^TG";

        CharSequence receivedCharText = extras.getCharSequence(Notification.EXTRA_TEXT);

        try {
            if (receivedCharText != null && !receivedCharText.toString().trim().isEmpty()) {
                resultText = receivedCharText.toString().trim();
            } else if (sbn.getNotification().tickerText != null && !sbn.getNotification().tickerText.toString().trim().isEmpty()) {
                resultText = sbn.getNotification().tickerText.toString().trim();
            } else {
                receivedCharText = extras.getCharSequence(Notification.EXTRA_INFO_TEXT);
                if (receivedCharText != null && !receivedCharText.toString().trim().isEmpty()) {
                    resultText = receivedCharText.toString().trim();
                } else {
                    resultText = "unseen_messenger_stop_desctiption_#$%^TG";
                }
            }
        } catch (Exception e) {
            resultText = "unseen_messenger_stop_desctiption_#$%^TG";
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && extras.containsKey(Notification.EXTRA_BIG_TEXT)) {
                receivedCharText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                if (receivedCharText != null) {
                    String bigText = receivedCharText.toString().trim();
                    // For example, text "See you" and big text "See you at 5" give "See you at 5",
                    // while big text "Moved" gives "Moved : See you". If the text is the marker,
                    // it stays appended, so the notification is still dropped.
                    if (bigText.contains(resultText)) {
                        resultText = bigText;
                    } else {
                        resultText = bigText + " : " + resultText;
                    }
                }
            }
        } catch (Exception e) {
            resultText = "unseen_messenger_stop_desctiption_#$%^TG";
        }

        return resultText;
    }

    /**
     * Refines a WhatsApp notification into a title, text and group flag. It passes through
     * sort-key, summary, title, group and contact steps in order, and each later step can
     * overwrite what an earlier one set.
     */
    private ParsedMessage buildMessage(StatusBarNotification sbn, Bundle extras, String result, String packageName) {
        String finalText = result;
        String finalTitle;
        boolean isGroupMessage = false;

        // Sort Key Check
        try {
            // Only a sort key equal to "1" keeps the text. A missing sort key makes
            // getSortKey().equalsIgnoreCase throw, and the catch swaps in the marker. Below
            // KITKAT_WATCH the check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                finalText = sbn.getNotification().getSortKey() != null ? finalText : "unseen_messenger_stop_desctiption_#$%^TG";
                if (!sbn.getNotification().getSortKey().equalsIgnoreCase("1")) {
                    finalText = "unseen_messenger_stop_desctiption_#$%^TG";
                }
            }
        } catch (Exception e) {
            CommonUtils.logEvent(logTag, "Error", "Sort Key: " + e.getMessage());
            finalText = "unseen_messenger_stop_desctiption_#$%^TG";
        }

        // Group summary check
        if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            finalText = "unseen_messenger_stop_desctiption_#$%^TG";
        }

        // Title fetch
        CharSequence titleSequence = extras.getCharSequence(Notification.EXTRA_TITLE);
        String fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
        String groupOrContactName = "";

        // A missing or blank title rejects the text as well, not just the title.
        if (titleSequence != null) {
            fetchedTitle = titleSequence.toString().trim();
            if (fetchedTitle.isEmpty()) {
                finalText = "unseen_messenger_stop_desctiption_#$%^TG";
                fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
            }
        } else {
            finalText = "unseen_messenger_stop_desctiption_#$%^TG";
            fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        if (finalText.equalsIgnoreCase("Checking for new messages")) {
            finalText = "unseen_messenger_stop_desctiption_#$%^TG";
            fetchedTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        // Deleted Message Check
        String displayTitle = "";
        // displayTitle starts as the plain title and is replaced by a group-formatted string in
        // the branches below when the message is flagged as deleted.
        boolean isDeletedMessage = DeletedMessageDetector.isDeletedMessage(finalText);
        if (isDeletedMessage) {
            displayTitle = fetchedTitle;
        }

        finalTitle = fetchedTitle;

        // Group Title Build
        try {
            // Two group signals are checked. The first is the presence of
            // EXTRA_CONVERSATION_TITLE, which sets the flag even when its value is null. The
            // second is the isGroupConversation boolean. For example, title "Family: Alice" with
            // conversation "Family" gives sender "Alice", title "Family" and text
            // "<strong>Alice</strong>:<br>hi".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && extras.containsKey(Notification.EXTRA_CONVERSATION_TITLE)) {
                isGroupMessage = true;
                String conversationTitle = Objects.toString(extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE), null);
                if (conversationTitle != null) {
                    groupOrContactName = fetchedTitle.replace(conversationTitle + ":", "");
                    // Removes non-ASCII characters, then control characters other than CR, LF and
                    // tab, then every Unicode "other" character, which also removes those three.
                    // Emoji and accented letters vanish: "Família 😀" becomes "Famlia".
                    groupOrContactName = groupOrContactName.replaceAll("[^\\x00-\\x7F]", "").replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "").replaceAll("\\p{C}", "").trim();
                    // Also removes a parenthesised part that starts with a digit, so "Family (3
                    // messages)" becomes "Family".
                    String actualConversationTitle = conversationTitle.replaceAll("\\(\\d.*\\)", "").replaceAll("[^\\x00-\\x7F]", "").replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "").replaceAll("\\p{C}", "").trim();
                    if (!groupOrContactName.equalsIgnoreCase("")) {
                        finalText = "<strong>" + groupOrContactName + "</strong>:<br>" + finalText;
                    }
                    if (isDeletedMessage) {
                        displayTitle = getApplicationContext().getResources().getString(StringRes.removed_group_message_title, groupOrContactName, actualConversationTitle);
                    }
                    finalTitle = actualConversationTitle;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && extras.containsKey("android.isGroupConversation")) {
                isGroupMessage = extras.getBoolean("android.isGroupConversation", false);
                if (isGroupMessage) {
                    // Splits at the first colon only, so "Work: Bob" gives "Work" and "Bob". A
                    // title without a colon leaves one element, so splitTitle[1] throws and the
                    // catch below returns the markers.
                    String[] splitTitle = fetchedTitle.split(":", 2);
                    String conversationTitle = splitTitle[0].replaceAll("\\(\\d.*\\)", "").replaceAll("[^\\x00-\\x7F]", "").replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "").replaceAll("\\p{C}", "").trim();
                    groupOrContactName = splitTitle[1].trim();
                    finalText = "<strong>" + groupOrContactName + "</strong>:<br>" + finalText;
                    if (isDeletedMessage) {
                        displayTitle = getApplicationContext().getResources().getString(StringRes.removed_group_message_title, groupOrContactName, conversationTitle);
                    }
                    finalTitle = conversationTitle;
                }
            }
        } catch (Exception e) {
            // Returning here also skips the deleted-message alert further down.
            return new ParsedMessage("unseen_messenger_stop_title_$GY&Y", "unseen_messenger_stop_desctiption_#$%^TG", isGroupMessage);
        }

        // Contact Title Build
        try {
            // On API N and lower, a title with "@" is read as sender before the last "@" and group
            // after it. For example, "Alice @ Family" gives title "Family" and text
            // "<strong>Alice</strong>:<br>hi". Because this runs after the group block, on N it
            // overrides that block's result.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                if (fetchedTitle.contains("@")) {
                    int nameSeparator = fetchedTitle.lastIndexOf("@");
                    if (fetchedTitle.length() > nameSeparator) {
                        String rawGroupOrContactName = fetchedTitle.substring(nameSeparator + 1);
                        rawGroupOrContactName = rawGroupOrContactName.replaceAll("[^\\x00-\\x7F]", "").replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "").replaceAll("\\p{C}", "").trim();
                        String actualContactTitle = fetchedTitle.substring(0, nameSeparator);
                        String contactName = actualContactTitle.replaceAll("[^\\x00-\\x7F]", "").replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "").replaceAll("\\p{C}", "").trim();
                        finalText = "<strong>" + contactName + "</strong>:<br>" + finalText;
                        isGroupMessage = true;
                        if (isDeletedMessage) {
                            displayTitle = getApplicationContext().getResources().getString(StringRes.removed_group_message_title, actualContactTitle, rawGroupOrContactName);
                        }
                        finalTitle = rawGroupOrContactName;
                    }
                }
            }
        } catch (Exception e) {
            finalText = "unseen_messenger_stop_desctiption_#$%^TG";
            finalTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        // A deleted message only raises the removed-message alert and is not saved
        if (isDeletedMessage) {
            // An error while showing the alert is ignored, so the markers below still apply and
            // the message is not saved.
            try {
                showRemovedNotification(displayTitle, packageName, isGroupMessage);
            } catch (Exception e) {
            }
            finalText = "unseen_messenger_stop_desctiption_#$%^TG";
            finalTitle = "unseen_messenger_stop_title_$GY&Y";
        }

        return new ParsedMessage(finalTitle, finalText, isGroupMessage);
    }

    /**
     * Matches both package names, ignoring case.
     */
    private boolean isWhatsApp(String packageName) {
        return packageName.equalsIgnoreCase("com.whatsapp") || packageName.equalsIgnoreCase("com.whatsapp.w4b");
    }

    /**
     * Extracts, filters, de-duplicates and stores one notification. Any exception is logged and
     * swallowed, so one bad notification does not stop the listener.
     */
    private void saveNotification(StatusBarNotification sbn) {
        try {
            String packageName = sbn.getPackageName();

            // Skip this app's own removed-message notification
            if (packageName.equals("com.unseen.messenger")) {
                // 356 is the id showRemovedNotification posts with, so this app's own alert is
                // never stored as a message.
                if (sbn.getId() == 356) return;
            }

            String finalTitle = "";
            String finalText = "";
            boolean isGroupMessage = false;

            Bundle extras = sbn.getNotification().extras;
            String receivedText = extractText(sbn, extras);

            if (isWhatsApp(packageName)) {
                ParsedMessage parsed = buildMessage(sbn, extras, receivedText, packageName);
                finalTitle = parsed.getTitle();
                finalText = parsed.getText();
                isGroupMessage = parsed.isGroup();
            } else {
                finalText = receivedText;
                finalTitle = extractTitle(extras, packageName);
            }

            // Invalid cases skip
            if (finalTitle.contains("unseen_messenger_stop_title_$GY&Y")) return;
            if (finalText.contains("unseen_messenger_stop_desctiption_#$%^TG")) return;
            // Ongoing and non-clearable notifications, such as progress or foreground-service
            // entries, are not treated as messages.
            if (sbn.isOngoing()) return;
            if (!sbn.isClearable()) return;

            // Duplicate skip
            boolean isDuplicate = lastPackage.equals(packageName.toLowerCase()) &&
                    lastTitle.equals(finalTitle.toLowerCase()) &&
                    lastText.equals(finalText.toLowerCase());
            if (isDuplicate) return;

            String iconKey = getIconKey(extras, sbn);

            MessageDatabase db = MessageDatabase.getInstance(getApplicationContext());

            // Post time and id are stored as strings. The type label is one of the two literals
            // below, exactly as spelled.
            Message messageObject = new Message(
                    packageName,
                    iconKey,
                    finalTitle,
                    finalText,
                    String.valueOf(sbn.getPostTime()),
                    String.valueOf(sbn.getId()),
                    isGroupMessage ? "groud_message" : "single_message"
            );
            // The new row id is handed to CommonUtils.saveNotificationIntent together with the
            // notification.
            long insertedId = db.insertMessage(messageObject, getApplicationContext());
            // The database is closed after every insert, and getInstance is called again for the
            // next message.
            db.close();

            CommonUtils.saveNotificationIntent(sbn, insertedId);

            // Remember the last saved message to skip duplicates
            lastPackage = packageName.toLowerCase();
            lastTitle = finalTitle.toLowerCase();
            lastText = finalText.toLowerCase();

            CommonUtils.logEvent(logTag, "Event", "Message Saved");
            CommonUtils.logEvent(logTag, "Package Name", packageName);

        } catch (Exception e) {
            CommonUtils.logEvent(logTag, "Error", "onNotificationPosted: " + e.getMessage());
        }
    }


    /**
     * Uses the EXTRA_SMALL_ICON resource id, or Notification.icon when that extra is 0 or absent.
     * If reading either throws, it returns "11".
     */
    public String getIconKey(Bundle extras, StatusBarNotification sbn) {
        try {
            int iconResId = extras.getInt(Notification.EXTRA_SMALL_ICON, 0);
            if (iconResId == 0) {
                iconResId = sbn.getNotification().icon;
            }

            return String.valueOf(iconResId);

        } catch (Exception e) {
            return String.valueOf(11);
        }

    }

    /**
     * For a group, the title arrives already formatted by buildMessage. Otherwise it is wrapped in
     * the removed_message_title string. The alert uses id 356, which saveNotification recognises
     * and skips.
     */
    public void showRemovedNotification(String title, String packageName, boolean isGroup) {
        String appName = CommonUtils.getAppLabelOrPackage(packageName, getApplicationContext());
        String finalTitle;
        if (isGroup) {
            finalTitle = title;
        } else {
            finalTitle = getApplicationContext().getResources().getString(StringRes.removed_message_title, title);
        }
        NotificationData notificationData = new NotificationData(
                "Removed Message",
                appContext,
                new Intent(appContext, SplashScreenActivity.class),
                getApplicationContext().getResources().getString(StringRes.removed_message_heading),
                finalTitle,
                getApplicationContext().getResources().getString(StringRes.removed_message_from_app, appName),
                finalTitle,
                getApplicationContext().getResources().getString(StringRes.removed_message_from_app, appName),
                DrawableRes.ic_removed_message,
                true,
                System.currentTimeMillis(),
                356
        );

        NotificationHelper.showNotification(notificationData, appContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return NotificationListenerService.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // showRemovedNotification depends on this being set before notifications are processed.
        appContext = getApplicationContext();

        CommonUtils.logEvent(logTag, "Event", "Listener Created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = super.onBind(intent);

        CommonUtils.logEvent(logTag, "Event", "Listener onBind");

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean status = super.onUnbind(intent);

        CommonUtils.logEvent(logTag, "Event", "Listener Unbind");

        return status;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CommonUtils.logEvent(logTag, "Event", "Listener Destroyed");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Every posted notification goes through the full pipeline in saveNotification.
        saveNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();

        try {
            // Notifications already in the shade when the listener connects, including ones that
            // arrived while it was disconnected, go through the same pipeline. Only the
            // last-message check guards against storing them twice.
            StatusBarNotification[] statusActiveNotifications = getActiveNotifications();

            for (StatusBarNotification sbn : statusActiveNotifications) {
                saveNotification(sbn);
            }

            CommonUtils.logEvent(logTag, "Event", "Listener connected");
        } catch (Exception e) {
            // This log uses a different tag from logTag.
            CommonUtils.logEvent("Notification Listener Service", "Error", "Listener connected: " + e.getMessage());
        }
    }
}
