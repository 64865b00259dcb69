package app.resources;

/**
 * Holds an attribute id array for styled-attribute lookups.
 */
public abstract class ResourceAttrs {
    // Attribute resource ids
    public static final int[] attrs = {2130903468};
}
