// Stand-in for the shape widget library's text color styleable interface (no registry serves the library).
package shapeattrs;

/**
 * Styleable indices of the text color attributes (state colors, gradient, stroke) of the Shape* text widgets.
 */
public interface ShapeAttrsExtra {

    int getTextCenterColor();
    int getTextColor();
    int getTextDisabledColor();
    int getTextEndColor();
    int getTextFocusedColor();
    int getTextGradientOrientation();
    int getTextPressedColor();
    int getTextSelectedColor();
    int getTextStartColor();
    int getTextStrokeColor();
    int getTextStrokeSize();
}
