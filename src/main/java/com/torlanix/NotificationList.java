/*
 * Keeps received push messages in a private SharedPreferences file as one JSON array string and
 * shows them newest first. The static save appends an object with title, message and arrival time.
 * onCreate reads that array once and hands it to an inline RecyclerView adapter that counts from
 * the end, so the last saved message is row 0. Messages saved while the screen is open appear only
 * when it is created again.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

/**
 * The push messages that MessagingService showed, newest first. They are kept on the device.
 */
public class NotificationList extends BaseActivity {

    /**
     * File name and key are shared by save and onCreate; both must match or stored messages are no
     * longer found.
     */
    private static final String PREFS = "notifications";
    private static final String KEY = "list";

    /**
     * Keeps a message that was shown, with the time it came.
     */
    public static synchronized void save(Context context, String title, String message) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // The save is a read, append and write of the whole array; synchronized stops two
            // saves from both reading the old array, where the second write would lose the first
            // message. A missing key reads as "[]", so the first save starts a new array.
            JSONArray list = new JSONArray(prefs.getString(KEY, "[]"));
            list.put(new JSONObject().put("title", title).put("message", message).put("time", System.currentTimeMillis()));
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next read sees the new message.
            prefs.edit().putString(KEY, list.toString()).apply();
        } catch (Exception e) {
            // If the stored text is not a JSON array, the new message is dropped and the old text
            // stays.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);
        toolbardesign(getString(R.string.notification_txt));
        JSONArray stored;
        try {
            // Stored text that cannot be parsed is shown as an empty list rather than failing the
            // screen.
            stored = new JSONArray(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY, "[]"));
        } catch (Exception e) {
            stored = new JSONArray();
        }
        final JSONArray messages = stored;
        findViewById(R.id.txt_nodata).setVisibility(messages.length() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Reverses the order: with 3 messages, position 0 reads index 2 and position 2
                // reads index 0.
                JSONObject message = messages.optJSONObject(messages.length() - 1 - position);
                ((TextView) holder.itemView.findViewById(R.id.txt_title)).setText(message.optString("title"));
                ((TextView) holder.itemView.findViewById(R.id.txt_message)).setText(message.optString("message"));
                ((TextView) holder.itemView.findViewById(R.id.txt_time)).setText(DateFormat.getDateTimeInstance().format(new Date(message.optLong("time"))));
            }

            @Override
            public int getItemCount() {
                return messages.length();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backToHome("profile");
    }
}
