package setup;

/**
 * The app-wide title bar style, set as TitleBar's default at start. The TitleBar in use draws every
 * bar the same way, so the style holds nothing it would read.
 */
public class TitleBarStyle {
}
