package ads.appnext;

/**
 * A running app process, known by its package name.
 */
public class ProcessInfo {

    private final String packageName;

    public ProcessInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
