/*
 * Holds a bot token and proxy credentials, filled either by Firestore mapping or from
 * SharedPreferences through loadNewData. isValid accepts the data only when all four strings are
 * non-empty and the port parses to a number above zero.
 */
package io.lorbedex.beststickers.models;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

public class InfoApp {
    @PropertyName("botToken")
    public String botToken;

    @PropertyName("proxyHost")
    public String proxyHost;

    @PropertyName("proxyPassword")
    public String proxyPassword;

    @PropertyName("proxyPort")
    public String proxyPort;

    @PropertyName("proxyUsername")
    public String proxyUsername;

    @Exclude
    public boolean isValid() {
        return !TextUtils.isEmpty(botToken) && !TextUtils.isEmpty(proxyHost) && getPort() > 0 && !TextUtils.isEmpty(proxyPassword) && !TextUtils.isEmpty(proxyUsername);
    }

    /**
     * Any parse failure, including a null proxyPort, yields 0, so "8080" gives 8080 and "abc"
     * gives 0; a value such as "-1" parses to -1, which isValid rejects.
     */
    @Exclude
    public int getPort() {
        try {
            return Integer.parseInt(proxyPort);
        } catch (Exception ignored) {}
        return 0;
    }

    /**
     * Snapshots the five fields before overwriting them, because the comparison needs the earlier
     * values. A key missing from preferences sets its field to null, so values loaded earlier from
     * Firestore are dropped. Returns true if any field differs, for example when only proxyPort
     * goes from "80" to "8080".
     */
    public boolean loadNewData(SharedPreferences preferences) {

        String oldBotToken = botToken;
        String oldProxyHost = proxyHost;
        String oldProxyPort = proxyPort;
        String oldProxyUsername = proxyUsername;
        String oldProxyPassword = proxyPassword;

        botToken = preferences.getString("botToken", null);
        proxyHost = preferences.getString("proxyHost", null);
        proxyPort = preferences.getString("proxyPort", null);
        proxyUsername = preferences.getString("proxyUsername", null);
        proxyPassword = preferences.getString("proxyPassword", null);

        // TextUtils.equals counts two nulls as equal, so keys that stay missing are no change.
        return !TextUtils.equals(oldBotToken, botToken) || !TextUtils.equals(oldProxyHost, proxyHost) || !TextUtils.equals(oldProxyPort, proxyPort) || !TextUtils.equals(oldProxyUsername, proxyUsername) || !TextUtils.equals(oldProxyPassword, proxyPassword);
    }

    @Override
    public String toString() {
        return "InfoApp{" +
                "botToken='" + botToken + '\'' +
                ", proxyHost='" + proxyHost + '\'' +
                ", proxyPassword='" + proxyPassword + '\'' +
                ", proxyPort='" + proxyPort + '\'' +
                ", proxyUsername='" + proxyUsername + '\'' +
                '}';
    }
}
