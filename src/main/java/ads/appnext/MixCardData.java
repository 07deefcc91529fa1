package ads.appnext;

public class MixCardData extends CardData {
}
