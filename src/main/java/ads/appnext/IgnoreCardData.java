/*
 * Card model of type IgnoreCard. It exposes a title, a title resource, a summary and an icon
 * resource through read-only getters, and has no setters or constructor arguments.
 */
package ads.appnext;

import com.ixvidex.security.view.card.model.BaseCardData;

public class IgnoreCardData extends BaseCardData {

    private String summary;
    private  String title;
    private  int titleRes;
    private  int iconRes;

    @Override
    public CardType getType() {
        return CardType.IgnoreCard;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getIconRes() {
        return iconRes;
    }

}
