package compat;

/**
 * An action button of a notification; the IM service's notification carries none.
 */
public class NotificationAction {
}
