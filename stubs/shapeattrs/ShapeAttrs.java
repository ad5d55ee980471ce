// Stand-in for the shape widget library's drawable styleable interface (no registry serves the library):
// each getter names the styleable index of one shape attribute for the widget the implementer stands for.
package shapeattrs;

/**
 * Styleable indices of the shape drawable attributes (type, size, radii, solid, stroke, shadow, ring).
 */
public interface ShapeAttrs {

    int getHeight();
    int getLineGravity();
    int getRadius();
    int getRadiusInBottomEnd();
    int getRadiusInBottomLeft();
    int getRadiusInBottomRight();
    int getRadiusInBottomStart();
    int getRadiusInTopEnd();
    int getRadiusInTopLeft();
    int getRadiusInTopRight();
    int getRadiusInTopStart();
    int getRingInnerRadiusRatio();
    int getRingInnerRadiusSize();
    int getRingThicknessRatio();
    int getRingThicknessSize();
    int getShadowColor();
    int getShadowOffsetX();
    int getShadowOffsetY();
    int getShadowSize();
    int getShapeType();
    int getSolidColor();
    int getSolidDisabledColor();
    int getSolidFocusedColor();
    int getSolidGradientCenterColor();
    int getSolidGradientCenterX();
    int getSolidGradientCenterY();
    int getSolidGradientEndColor();
    int getSolidGradientOrientation();
    int getSolidGradientRadius();
    int getSolidGradientStartColor();
    int getSolidGradientType();
    int getSolidPressedColor();
    int getSolidSelectedColor();
    int getStrokeColor();
    int getStrokeDashGap();
    int getStrokeDashSize();
    int getStrokeDisabledColor();
    int getStrokeFocusedColor();
    int getStrokeGradientCenterColor();
    int getStrokeGradientEndColor();
    int getStrokeGradientOrientation();
    int getStrokeGradientStartColor();
    int getStrokePressedColor();
    int getStrokeSelectedColor();
    int getStrokeSize();
    int getWidth();
}
