/*
 * Shows captured messages as chat bubbles, followed by one footer row after the last message. Row
 * type 1 is a message and type 2 the footer, chosen by position and used both to create and to
 * bind holders. A shared FooterState decides whether the footer card is shown and what it says. It
 * also records which click action the card performs, and the footer's click handler later reads
 * that action back. Message taps are reported to the ItemClickListener by adapter position and
 * logged.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import applogic.code.ui.GetProVersionActivity;
import applogic.code.ui.SettingsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.common.CommonUtils;

import com.bumptech.glide.request.RequestOptions;

import app.listeners.ItemClickListener;

import model.FooterState;
import model.Message;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.unseen.messenger.R;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import me.himanshusoni.chatmessageview.ChatMessageView;

public class UnseenMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose elements are cast to Message when bound; its size also sets the footer's
     * position.
     */
    private final List messages;
    private final Activity activity;
    private final Context context;
    private final Resources resources;
    private FooterState footerState;
    private boolean isPremium;
    private final ItemClickListener listener;

    private final static String TAG_MESSAGE = "Message";
    private final static String TAG_FOOTER = "Footer";
    private final static String TAG_ERROR = "Error : ";
    private final static String SCREEN_NAME = "Unseen Messages Activity";

    public UnseenMessagesAdapter(Activity activity, Context context, List messages, boolean isPremium, ItemClickListener listener) {
        this.activity = activity;
        this.context = context;
        this.messages = messages;
        this.isPremium = isPremium;
        this.resources = context.getResources();
        this.listener = listener;
        // The "INIT" status keeps the footer hidden until setFooterState supplies a real state.
        this.footerState = new FooterState(isPremium, "INIT", "", 0, "", false);

    }

    /**
     * Only replaces the state; the footer shows it the next time it is bound.
     */
    public void setFooterState(FooterState footerState) {

        this.footerState = footerState;

    }

    @Override
    public int getItemCount() {

        // One extra row for the footer
        return messages.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {

        // With 3 messages the count is 4, and position 3 is the footer.
        if (position == messages.size()) {

            return 2;

        }

        return 1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MessageViewHolder) {

            bindMessage(holder, position);

        } else if (holder instanceof FooterViewHolder) {

            bindFooter(holder, position);

        } else {

            bindMessage(holder, position);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 2) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.footer_view, parent, false);
            return new FooterViewHolder(view);

        } else {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.unseen_messages_row, parent, false);
            return new MessageViewHolder(view);

        }

    }

    private void bindMessage(RecyclerView.ViewHolder holder, int position) {

        Message message = (Message) messages.get(position);

        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;

        String title = message.getTime();

        try {

            // Spaces become non-breaking space entities, which fromHtml renders, so a time such as
            // "10 05 AM" stays on one line. Any exception here leaves the original text in place.
            title = title.replace(" ", "&#160;");

        } catch (Exception ignored) {

        }

        messageViewHolder.timeView.setText(CommonUtils.fromHtml(title));

        if (message.hasSender()) {

            messageViewHolder.titleView.setText(CommonUtils.fromHtml(message.getText()));

        } else {

            // Without a sender field the text holds the sender inline. From
            // "<strong>Team</strong>:<br>Hi", the title keeps "Hi".
            messageViewHolder.titleView.setText(StringUtils.substringAfter(message.getText(), "</strong>").replaceAll(":<br>", ""));

        }

        // Both branches set visibility, arrow, margins and avatar, because a recycled holder may
        // carry over the previous row's layout.
        if (message.isContinuation()) {

            messageViewHolder.subtitleView.setVisibility(View.GONE);
            messageViewHolder.chatMessageView.setShowArrow(false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            messageViewHolder.container.setLayoutParams(layoutParams);
            // INVISIBLE rather than GONE keeps the avatar's space, so a continuation bubble lines
            // up under the first bubble of its group.
            messageViewHolder.avatar.setVisibility(View.INVISIBLE);

        } else {

            messageViewHolder.subtitleView.setVisibility(View.VISIBLE);
            messageViewHolder.chatMessageView.setShowArrow(true);

            if (message.hasSender()) {

                messageViewHolder.subtitleView.setText(message.getSender());

            } else {

                // Takes the inline sender name between the strong tags, for example "Team".
                messageViewHolder.subtitleView.setText(CommonUtils.substringBetween(message.getText(), "<strong>", "</strong>"));

            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-continuation row gets a top margin of 10 pixels to separate it from the
            // previous group.
            layoutParams.setMargins(0, 10, 0, 0);
            messageViewHolder.container.setLayoutParams(layoutParams);

            RequestBuilder builder;
            RequestOptions options = new RequestOptions().centerCrop();
            // ALL caches both the source image and the centre-cropped result.
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);

            String appPackage = message.getPackageName();

            // Packages in the supported-messengers list show this app's small icon. Any other
            // package shows its own installed app icon.
            if (CommonUtils.containsApp(CommonUtils.getSupportedMessengers(context), appPackage)) {

                builder = Glide.with(context).load(R.drawable.ic_small_app_icon);

            } else {

                builder = Glide.with(context).load(CommonUtils.getAppIcon(message.getPackageName(), context));

            }

            builder.apply(options).into(messageViewHolder.avatar);
            messageViewHolder.avatar.setVisibility(View.VISIBLE);

        }

    }

    private void bindFooter(RecyclerView.ViewHolder holder, int position) {

        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

        try {

            // The card is hidden while the status is INIT, when the footer is disabled, or once
            // every message counted in the total is already loaded.
            if (footerState.getStatus().equals("INIT")) {

                footerViewHolder.card.setVisibility(View.GONE);

            } else {

                if (footerState.isFooterDisabled()) {

                    footerViewHolder.card.setVisibility(View.GONE);

                } else {

                    if (messages.size() >= footerState.getTotalCount()) {

                        footerViewHolder.card.setVisibility(View.GONE);

                    } else {

                        // The threshold was fixed when this holder was created. For example, with
                        // a threshold of 150, 40 loaded and a total of 100, the card shows a
                        // settings prompt with "40" and "100". With a total of 200 it shows the
                        // pro prompt instead, unless the state is unlimited.
                        if (footerState.getTotalCount() < footerViewHolder.threshold) {

                            footerViewHolder.subtitle.setText(context.getResources().getString(R.string.sub_text_footer_logic, messages.size(), footerState.getTotalCount()));
                            footerViewHolder.label.setText(resources.getString(R.string.footer_title) + " " + footerState.getTitleSuffix());

                            // Stores the action in the shared state, where onFooterClicked reads
                            // it back.
                            footerState.setClickAction("footer_helper_settings_click");
                            footerViewHolder.card.setVisibility(View.VISIBLE);

                            CommonUtils.logEvent(SCREEN_NAME, TAG_FOOTER, "Showed");

                        } else {

                            if (!footerState.isUnlimited()) {

                                footerViewHolder.subtitle.setText(context.getResources().getString(R.string.sub_text_footer_logic, messages.size(), footerState.getTotalCount()));
                                footerViewHolder.label.setText(resources.getString(R.string.get_pro_affirmation_sub_title));
                                footerViewHolder.card.setVisibility(View.VISIBLE);
                                footerState.setClickAction("footer_helper_pro_version_click");

                                CommonUtils.logEvent(SCREEN_NAME, TAG_FOOTER, "Showed");

                            } else {

                                footerViewHolder.card.setVisibility(View.GONE);

                            }

                        }

                    }

                }
            }

        } catch (Exception exception) {

            // Any failure is only logged, and the card keeps whatever visibility it had before.
            CommonUtils.logEvent(SCREEN_NAME, TAG_FOOTER, TAG_ERROR + exception.getMessage());

        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView avatar;
        TextView titleView, subtitleView, timeView;
        ChatMessageView chatMessageView;
        RelativeLayout container, secondaryContainer;

        private MessageViewHolder(@NonNull View itemView) {

            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            titleView = itemView.findViewById(R.id.message_title);
            subtitleView = itemView.findViewById(R.id.message_text);
            timeView = itemView.findViewById(R.id.time_text_view);
            chatMessageView = itemView.findViewById(R.id.bubble);
            container = itemView.findViewById(R.id.message_container);
            secondaryContainer = itemView.findViewById(R.id.message_container_secondary);

            // Each clickable child receives its own taps, so every one of them gets a listener
            // that reports the same adapter position.
            itemView.setOnClickListener(this::onItemClicked);
            container.setOnClickListener(this::onContainerClicked);
            chatMessageView.setOnClickListener(this::onChatMessageClicked);
            secondaryContainer.setOnClickListener(this::onSecondaryClicked);
            titleView.setOnClickListener(this::onTitleClicked);

        }

        private void onItemClicked(View v) {

            listener.onItemClicked(getAdapterPosition());
            CommonUtils.logEvent(SCREEN_NAME, "Clicked", TAG_MESSAGE);

        }

        private void onContainerClicked(View v) {

            listener.onItemClicked(getAdapterPosition());
            CommonUtils.logEvent(SCREEN_NAME, "Clicked", TAG_MESSAGE);

        }

        private void onChatMessageClicked(View v) {

            listener.onItemClicked(getAdapterPosition());
            CommonUtils.logEvent(SCREEN_NAME, "Clicked", TAG_MESSAGE);

        }

        private void onSecondaryClicked(View v) {

            listener.onItemClicked(getAdapterPosition());
            CommonUtils.logEvent(SCREEN_NAME, "Clicked", TAG_MESSAGE);

        }

        private void onTitleClicked(View v) {

            listener.onItemClicked(getAdapterPosition());
            CommonUtils.logEvent(SCREEN_NAME, "Clicked", TAG_MESSAGE);

        }
    }


    private class FooterViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView label, subtitle;
        /**
         * Read from the footer state current at creation. An unlimited state gets a threshold
         * large enough that the settings branch covers every realistic total; otherwise, or on any
         * exception, the threshold is 150.
         */
        int threshold;

        private FooterViewHolder(@NonNull View itemView) {

            super(itemView);

            label = itemView.findViewById(R.id.message_title);
            subtitle = itemView.findViewById(R.id.time_info_text_view);
            card = itemView.findViewById(R.id.message_container);

            try {

                if (footerState.isUnlimited()) {

                    threshold = 99999999;

                } else {

                    threshold = 150;

                }


            } catch (Exception exception) {

                threshold = 150;

            }

            card.setOnClickListener(this::onFooterClicked);

        }

        private void onFooterClicked(View v) {

            String message;

            // Any action other than the pro-version click, including one never set, opens
            // Settings.
            if (footerState.getClickAction().equals("footer_helper_pro_version_click")) {

                activity.startActivity(new Intent(activity, GetProVersionActivity.class));
                message = "Opened Get Premium Version";

            } else {

                activity.startActivity(new Intent(activity, SettingsActivity.class));
                message = "Opened Settings";

            }

            CommonUtils.logEvent(SCREEN_NAME, TAG_FOOTER, message);

        }
    }
}
