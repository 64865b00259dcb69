/*
 * Holds one shared table of twelve int ids as a public static constant array.
 */
package app.attrs;

public abstract class ThemeAttrs {

	public static final int[] attrIds = {
		16842948,
		16842987,
		16842993,
		2130903525,
		2130903526,
		2130903527,
		2130903528,
		2130903529,
		2130903687,
		2130904001,
		2130904062,
		2130904077
	};
}
