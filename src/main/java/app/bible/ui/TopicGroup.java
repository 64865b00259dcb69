/*
 * Plain holder pairing a title with an untyped list of its topics. Both fields start as null.
 */
package app.bible.ui;

import java.util.ArrayList;

public final class TopicGroup {
	public String title;
	public ArrayList topics;
}
