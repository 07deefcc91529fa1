package ads.appnext;

/**
 * Data of a home or result card that may carry one description; null leaves the layout's text.
 */
public class CardData {

    private String description;

    public CardData() {
    }

    public CardData(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
