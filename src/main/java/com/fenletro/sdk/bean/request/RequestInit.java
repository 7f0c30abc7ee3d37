/*
 * Carries device details for an init request, pushMedia, mac, deviceId and guid, on top of
 * BaseRequest's fields. The nine-argument constructor also fills BaseRequest's fields from token,
 * time, channelId and gameId.
 */
package com.fenletro.sdk.bean.request;

public class RequestInit extends BaseRequest {
	
	private String	pushMedia	;

    private String	mac	;

    private String	deviceId	;

    private String	guid;
    

    public String getPushMedia()
    {
        return pushMedia;
    }

    public void setPushMedia(String pushMedia)
    {
        this.pushMedia = pushMedia;
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }


    public RequestInit(){
        super();
    }

    /**
     * 初始化请求参数
     */
    public RequestInit(String token, String time, String channelId, String gameId, String pushMedia, String appId, String mac, String deviceId, String guid)
    {
        // The four leading arguments go to BaseRequest in the order shown, and then the device
        // values are copied into this object's fields.
        super(token, time, channelId, gameId);
        this.pushMedia = pushMedia;
        this.mac = mac;
        this.deviceId = deviceId;
        this.guid = guid;

    }

    /**
     * Sets the device values alone and leaves BaseRequest's fields as its no-argument constructor
     * sets them.
     */
    public RequestInit(String pushMedia, String appId, String mac, String deviceId, String guid) {
        super();
        this.pushMedia = pushMedia;
        this.mac = mac;
        this.deviceId = deviceId;
        this.guid = guid;
    }
}
