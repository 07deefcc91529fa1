/*
 * Subclass of CardData that adds no fields or methods of its own.
 */
package ads.appnext;

public class ProcessCardData extends CardData {
}
