// Stand-in for the push SDK's user (the OneSignal-shaped push service can't be had here): tags,
// aliases, email and SMS channels and language are kept on the device, in memory for the process.
package push;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.user.PushUser;
import subscription.PushSubscription;

public class DevicePushUser implements PushUser {

    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Set<String> emails = new HashSet<>();
    private final Set<String> smsNumbers = new HashSet<>();
    private final DevicePushSubscription pushSubscription = new DevicePushSubscription();
    private String language;

    @Override
    public void removeTag(String key) {
        tags.remove(key);
    }

    @Override
    public void removeTags(Collection<String> keys) {
        tags.keySet().removeAll(keys);
    }

    @Override
    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    @Override
    public void addTags(Map<String, String> tags) {
        this.tags.putAll(tags);
    }

    @Override
    public Map<String, String> getTags() {
        return new HashMap<>(tags);
    }

    @Override
    public void addAlias(String label, String id) {
        aliases.put(label, id);
    }

    @Override
    public void addAliases(Map<String, String> aliases) {
        this.aliases.putAll(aliases);
    }

    @Override
    public void removeAlias(String label) {
        aliases.remove(label);
    }

    @Override
    public void removeAliases(Collection<String> labels) {
        aliases.keySet().removeAll(labels);
    }

    @Override
    public void addEmail(String email) {
        // Emails and SMS numbers only go into sets that nothing reads back, whereas the SDK it
        // imitates creates a channel subscription for each.
        emails.add(email);
    }

    @Override
    public void removeEmail(String email) {
        emails.remove(email);
    }

    @Override
    public void addSms(String sms) {
        smsNumbers.add(sms);
    }

    @Override
    public void removeSms(String sms) {
        smsNumbers.remove(sms);
    }

    @Override
    public void setLanguage(String language) {
        // The language is only stored and never read here, whereas the SDK it imitates sends it to
        // its service.
        this.language = language;
    }

    @Override
    public PushSubscription getPushSubscription() {
        return pushSubscription;
    }
}
