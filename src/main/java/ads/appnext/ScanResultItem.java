package ads.appnext;

/**
 * One card of the scan result page: its type and the finding it shows. The type is kept as the
 * very reference it was given.
 */
public class ScanResultItem {

    private String type;
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
