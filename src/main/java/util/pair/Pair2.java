/*
 * Has type parameters but no fields; toString appends two null values and always returns the text
 * Pair{null null}.
 */
package util.pair;

public final class Pair2<F, S> {
    @Override
    public final boolean equals(Object o) {
        if (o instanceof Pair2) {
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Pair{");
        sb.append((Object) null);
        sb.append(" ");
        sb.append((Object) null);
        sb.append("}");
        return sb.toString();
    }
}
