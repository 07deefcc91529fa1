package ads.appnext;

public class MessageLockCardData extends CardData {
}
