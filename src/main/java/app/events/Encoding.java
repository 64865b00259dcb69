/*
 * Wraps a required name string as a value object; equality, hash code and text form depend on that
 * name alone, so two instances with equal names are interchangeable as map or set keys.
 */
package app.events;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        // structural equality
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        Encoding that = (Encoding) o;
        return this.name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        // structural hash code
        int h = 1;
        // The result is 1000003 ^ name.hashCode(); for name "a" (hash 97) that gives 999970.
        h *= 1000003;
        h ^= name.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "Encoding{"
                + "name=\"" + name + "\""
                + "}";
    }
}
