/*
 * Lists conversation contacts, each row with a title, source app name, message count, last-message
 * preview and avatar, and opens a messages screen on tap. Entries come from an untyped List and
 * are cast to ContactInfo at bind time and at tap time. isSingleMode decides the avatar request.
 * In normal mode the request uses the source app's icon as its placeholder; in single mode it uses
 * a fixed drawable chosen by contact type. A tap packs the contact's fields into a Bundle under
 * "bundle_transfer" and starts MessagesActivity from the stored Activity.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applogic.code.ui.MessagesActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import app.ads.DeletedMessageDetector;

import app.common.CommonUtils;

import model.ContactInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class ContactsHomeAdapter extends RecyclerView.Adapter  {
    private Activity activity;
    private String title;
    private Context context;
    private Resources resources;
    /**
     * Untyped list; every element is cast to ContactInfo, so any other element type throws
     * ClassCastException on bind or tap.
     */
    private List contacts;
    private boolean isSingleMode;


    public ContactsHomeAdapter(Activity activity,Context context,List contacts,String title,
                               Boolean isSingleMode) {
        this.activity = activity;
        this.context = context;
        this.contacts = contacts;
        this.resources = context.getResources();
        this.title = title;
        this.isSingleMode = isSingleMode;
    }

    /**
     * Always returns 2, so every row uses one view type and onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {

       return 2;
    }

    private void bindContact(RecyclerView.ViewHolder holder, int position){
        ContactInfo contactInfo = (ContactInfo)contacts.get(position);
        ContactViewHolder vh = (ContactViewHolder)holder;
        String title = contactInfo.getTitle();
        // The count is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException. For example, "150" is shown as a fixed HTML entity rendered
        // through fromHtml, while "42" is shown as is.
        String count = Integer.parseInt(contactInfo.getMessageCount())>99?
                "&#8734;":contactInfo.getMessageCount();

        vh.nameView.setText(title);

        vh.appNameView.setText(contactInfo.getAppName());
        vh.countView.setText(CommonUtils.fromHtml(count));
        // A message the detector flags is replaced by the deleted-message string. Each "<br>"
        // becomes a space before fromHtml renders the rest of the markup.
        String message = DeletedMessageDetector.isDeletedMessage(contactInfo.getLastMessage())?
                context.getResources().getString(StringRes.deletedMessageText):contactInfo.getLastMessage();
        vh.messageView.setText(CommonUtils.fromHtml(message.replace("<br>"," ")));


        RequestBuilder requestBuilder;
        // The RequestBuilder type differs by mode, but both paths use centerCrop and cache all
        // disk data.
        if (!isSingleMode) {
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(CommonUtils.getAppIcon(contactInfo.getPackageName(), context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder = Glide.with(context).load("").apply(requestOptions);
        } else {
            // single contacts icon go here
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Only the type "single_message" gets singleContactIcon; every other type gets
            // multiContactIcon.
            int resourceId = contactInfo.getType().equals("single_message")?
                    DrawableRes.singleContactIcon:DrawableRes.multiContactIcon;
            requestBuilder = Glide.with(context).load(resourceId).apply(requestOptions);
        }


        // Starting a new Glide request into the same ImageView replaces any earlier request on it,
        // which matters when a recycled row is rebound.
        requestBuilder.into(vh.avatar);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact(holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.contactItem, parent, false);
        RecyclerView.ViewHolder vh = new ContactViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView messageView;
        TextView appNameView;
        TextView countView;
        ImageView avatar;
        LinearLayout row;

        private ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.itemTitle);
            messageView = itemView.findViewById(IdRes.contactMessage);
            appNameView = itemView.findViewById(IdRes.contactName);
            countView = itemView.findViewById(IdRes.messageCount);
            row = itemView.findViewById(IdRes.itemRow);
            avatar = itemView.findViewById(IdRes.itemIcon);
            // Set once per holder. openMessages reads the position at tap time, so the listener
            // stays correct after the row is rebound.
            row.setOnClickListener(view -> {
                openMessages(view);
            });
        }

        private void openMessages(View v){
            int position = getAdapterPosition();
            Intent intent = new Intent(activity, MessagesActivity.class);
            ContactInfo contactInfo = (ContactInfo)contacts.get(position);
            Bundle bundleTransfer = new Bundle();
            bundleTransfer.putString("sender","sender_contacts_home");
            bundleTransfer.putString("sender_contacts_home_contact_name",contactInfo.getTitle());
            bundleTransfer.putString("sender_contacts_home_package_name",contactInfo.getPackageName());
            bundleTransfer.putString("sender_contacts_home_app_name",CommonUtils.getAppLabelOrPackage(contactInfo.getPackageName(),context));
            // is_single_contact uses the same "single_message" test as the avatar choice.
            bundleTransfer.putBoolean("is_single_contact",contactInfo.getType().equals("single_message"));
            // Sends the real count parsed as a long, not the capped display text. For example,
            // "150" arrives as 150.
            bundleTransfer.putLong("sender_total_messages", Long.parseLong(contactInfo.getMessageCount()));
            intent.putExtra("bundle_transfer", bundleTransfer);
            activity.startActivity(intent);
        }

    }
}
