/*
 * Carries a passport, a path and a log text for an exception log request, on top of BaseRequest's
 * fields. Each value is stored and returned unchanged.
 */
package com.fenletro.sdk.bean.request;

public class RequestExceptionLog extends BaseRequest{
	
    private String passport;
    private String path;
    private String log;

    public RequestExceptionLog() {
        super();
    }

    /**
     * Hands token, time, channelId and gameId to BaseRequest in that order.
     */
    public RequestExceptionLog(String token, String time, String channelId, String gameId, String passport, String path, String log) {
        super(token, time, channelId, gameId);
        this.passport = passport;
        this.path = path;
        this.log = log;
    }

    /**
     * Leaves the token, time, channelId and gameId values to BaseRequest's no-argument constructor
     * and sets only the three log values.
     */
    public RequestExceptionLog(String passport, String path, String log) {
        super();
        this.passport = passport;
        this.path = path;
        this.log = log;
    }

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}
}
