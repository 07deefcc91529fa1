/*
 * Declares a CardData subtype with no members of its own, so only its class sets it apart.
 */
package ads.appnext;

public class WifiCardData extends CardData {
}
