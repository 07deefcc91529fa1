/*
 * Battery card data; its default constructor leaves the description null.
 */
package ads.appnext;

public class BatteryCardData extends CardData {
}
