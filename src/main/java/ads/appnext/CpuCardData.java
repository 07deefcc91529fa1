/*
 * CPU card data whose constructor hands its description straight to CardData.
 */
package ads.appnext;

public class CpuCardData extends CardData {

    public CpuCardData(String description) {
        super(description);
    }
}
