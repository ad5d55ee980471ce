// Stand-in for the shape widget library's drawable styleable interface, as imported from package styleable.
package styleable;

/**
 * The same styleable getters as {@link shapeattrs.ShapeAttrs}.
 */
public interface ShapeStyleable extends shapeattrs.ShapeAttrs {
}
