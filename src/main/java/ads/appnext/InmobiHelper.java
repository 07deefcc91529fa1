/*
 * Holds process-wide InMobi SDK state: the app id last used to initialise the SDK, which the
 * InMobi adapters also use as their "initialised" flag.
 */
package ads.appnext;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

public class InmobiHelper {
	
	private static final Logger log = LoggerFactory.getLogger("AdInmobiHelper");

	private static String appId=null;
	
	/**
	 * Any parse failure, null included, gives -1; for example "12345" gives 12345 and "12a" gives
	 * -1.
	 */
	public static long parseAdId(String adId){
		long id = -1;
		try {
			id = Long.parseLong(adId);
		} catch (Exception e) {
		}
		return id;
	}
	
	public static void initSdk(Context context ,String appId){
		try {
			if(!StringUtils.isEmpty(appId)){
				if(!appId.equals(InmobiHelper.appId)){
					InMobiSdk.init(context, appId);
					InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
					// Recorded only after init returns, so an init that throws leaves isInited
					// unchanged; a repeat call with the same id skips init.
					InmobiHelper.appId = appId;
					log.debug("init finish:"+appId);
				}
			}
		} catch (Exception e) {
			log.warn("init" ,e);
		}
	}
	
	public static boolean isInited(){
		return appId != null;
	}

}
