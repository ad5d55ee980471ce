/*
 * Hands a person to Notification.Builder.addPerson, a call the platform offers from API 28.
 */
package compat;

import android.app.Notification;
import android.app.Person;

/**
 * Notification.Builder setters of API 28.
 */
public final class BuilderApi28 {

    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }
}
