/*
 * Interface for the user side of push messaging: it adds and removes tags and aliases, singly or
 * in bulk, and reads the tags as a key-value map. It also adds or removes email and SMS entries,
 * sets a language and gives access to the user's push subscription.
 */
package app.user;

import java.util.Collection;
import java.util.Map;

import subscription.PushSubscription;

public interface PushUser {
    void removeTag(String key);

    void removeTags(Collection<String> keys);

    void addTag(String key, String value);

    void addTags(Map<String, String> tags);

    Map<String, String> getTags();

    void addAlias(String label, String id);

    void addAliases(Map<String, String> aliases);

    void removeAlias(String label);

    void removeAliases(Collection<String> labels);

    void addEmail(String email);

    void removeEmail(String email);

    void addSms(String sms);

    void removeSms(String sms);

    void setLanguage(String language);

    PushSubscription getPushSubscription();
}
