package compat;

import android.app.Person;

/**
 * A person shown on a notification: its name and URI, turned into the platform's Person on API 28+.
 */
public class NotificationPerson {

    public CharSequence name;
    public String uri;

    /** Turns a NotificationPerson into android.app.Person (API 28). */
    public static final class PlatformConverter {

        public static Person toPlatformPerson(NotificationPerson person) {
            return new Person.Builder().setName(person.name).setUri(person.uri).build();
        }
    }
}
