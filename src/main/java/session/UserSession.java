/*
 * Loads the stored user eagerly in the constructor and the history lazily on the first getHistory.
 * Both are then kept in memory, and every change is written back to "normal_data" with apply,
 * which returns before the disk write. loggedIn is set alongside userInfo wherever userInfo
 * changes.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmelin.ytj.bean.HistoryModel;
import com.calmelin.ytj.bean.UserInfo;
import com.calmelin.ytj.manager.HistoryListTypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The app's state for the current process: the switches and flags BaseApplication reads from the
 * "normal_data" preferences, the signed-in user and the parse history. The user and the history are
 * kept in the same preferences as JSON, so both survive a restart.
 */
public final class UserSession {

    private static final String PREFS = "normal_data";
    private static final String KEY_USER = "user_info";
    private static final String KEY_HISTORY = "history";

    /**
     * One Gson is reused for both the user and the history.
     */
    private final Gson gson = new Gson();

    public Context context;

    public boolean autoClip = true;

    public boolean autoSave;

    public boolean showPrivacyTip = true;

    public String deviceId;

    /**
     * True while a user is stored, kept in step by saveUserInfo and clear.
     */
    public boolean loggedIn;

    private UserInfo userInfo;

    private ArrayList<HistoryModel> history;

    public UserSession(Context context) {
        this.context = context;
        // An absent key gives null, leaving userInfo null and loggedIn false.
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            userInfo = gson.fromJson(json, UserInfo.class);
        }
        loggedIn = userInfo != null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        loggedIn = userInfo != null;
        // A null user is written as JSON null, which the constructor reads back as no user. Memory
        // is updated first, so getUserInfo sees the change before the write lands.
        prefs().edit().putString(KEY_USER, gson.toJson(userInfo)).apply();
    }

    /**
     * The signed-in user's token, or null when nobody is signed in.
     */
    public String getToken() {
        return userInfo != null ? userInfo.getToken() : null;
    }

    /**
     * Forgets the user, in memory and in the preferences.
     */
    public void clear() {
        userInfo = null;
        loggedIn = false;
        prefs().edit().remove(KEY_USER).apply();
    }

    public void logout() {
        // Identical to clear; the history is kept.
        clear();
    }

    /**
     * The parsed links, newest first. The same list is returned each time and kept up to date by
     * addHistory and clearHistory, so a list view over it only needs a change notification.
     */
    public ArrayList<HistoryModel> getHistory() {
        if (history == null) {
            String json = prefs().getString(KEY_HISTORY, null);
            // Stored JSON null also yields null, so both cases fall through to the empty list.
            history = json != null ? gson.fromJson(json, new HistoryListTypeToken().getType()) : null;
            if (history == null) {
                history = new ArrayList<>();
            }
        }
        return history;
    }

    /**
     * Puts the link first; an earlier entry with the same link is dropped.
     */
    public void addHistory(HistoryModel historyModel) {
        ArrayList<HistoryModel> history = getHistory();
        // Matching is by content only: history [b, a] plus a new a becomes [a, b], with the new
        // entry replacing the old one.
        history.removeIf(item -> item.getContent().equals(historyModel.getContent()));
        history.add(0, historyModel);
        // The whole list is written again on every add.
        prefs().edit().putString(KEY_HISTORY, gson.toJson(history)).apply();
    }

    public void clearHistory() {
        // Cleared in place, so a list already handed out by getHistory becomes empty too.
        getHistory().clear();
        prefs().edit().remove(KEY_HISTORY).apply();
    }
}
